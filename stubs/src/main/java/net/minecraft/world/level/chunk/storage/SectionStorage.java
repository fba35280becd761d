// Stand-in for the game's SectionStorage: data kept per chunk section of a level, by packed section position.
package net.minecraft.world.level.chunk.storage;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.Optional;
import java.util.function.BooleanSupplier;

public class SectionStorage<R> {
    private final Long2ObjectMap<Optional<R>> f_63774_ = new Long2ObjectOpenHashMap<>();
    private final LongSet dirty = new LongOpenHashSet();
    /** What was last saved of each section; no region files here. */
    private final Long2ObjectMap<Optional<R>> saved = new Long2ObjectOpenHashMap<>();

    /** Puts a section (null: one known to hold nothing) and marks it for saving. */
    public void put(long pos, R section) { f_63774_.put(pos, Optional.ofNullable(section)); dirty.add(pos); }
    public Optional<R> get(long pos) { return f_63774_.get(pos); }

    /** The section; one not held reads its whole column (sections -4 to 19 at its x and z) from the saved data. */
    public Optional<R> getOrLoad(long pos) {
        if (!f_63774_.containsKey(pos)) {
            for (long y = -4; y < 20; y++) {
                long section = pos & ~0xFFFFFL | y & 0xFFFFFL;
                f_63774_.put(section, saved.getOrDefault(section, Optional.empty()));
            }
        }
        return f_63774_.get(pos);
    }

    /** Saves changed sections while the tick has time left. */
    public void tick(BooleanSupplier hasTimeLeft) {
        for (LongIterator it = dirty.iterator(); it.hasNext() && hasTimeLeft.getAsBoolean(); it.remove()) {
            long pos = it.nextLong();
            saved.put(pos, f_63774_.get(pos));
        }
    }
}
