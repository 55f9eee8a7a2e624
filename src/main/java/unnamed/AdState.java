package unnamed;

/**
 * States of an ad slot. AdsFetcher.run dispatches on the ordinal, so the order must stay.
 */
public enum AdState {
    NO_ADS,
    ADS_LOADING,
    ADS_LOADED,
    ADS_SHOW,
    ADS_REUSE
}
