// Stand-in for the game's PoiSection: the points of interest of one chunk section, by packed position in it.
package net.minecraft.world.entity.ai.village.poi;

import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;
import it.unimi.dsi.fastutil.shorts.Short2ObjectOpenHashMap;

public class PoiSection {
    private final Short2ObjectMap<PoiRecord> records = new Short2ObjectOpenHashMap<>();
    private final boolean valid;

    /** valid: whether the section's records are known to match its blocks. */
    public PoiSection(boolean valid) { this.valid = valid; }

    public void add(short pos, PoiRecord record) { records.put(pos, record); }
    boolean isValid() { return valid; }
}
