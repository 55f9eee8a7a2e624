/*
 * The life-cycle states an AdSlot moves through while loading and showing.
 */
package unnamed;

/**
 * States of an ad slot.
 */
public enum AdState {
    NO_ADS,
    ADS_LOADING,
    ADS_LOADED,
    ADS_SHOW,
    ADS_REUSE
}
