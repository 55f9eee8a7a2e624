package unnamed;

/**
 * What AdSlotLookup hands out for a slot id; every AdSlot is one.
 */
public interface AdHolder {
}
