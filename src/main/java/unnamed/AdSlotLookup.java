package unnamed;

/*
 * 按 slot id 查找广告
 */
public interface AdSlotLookup {
    /**
     * Returns the holder registered for slot_id.
     */
    AdHolder get(String slot_id);
}
