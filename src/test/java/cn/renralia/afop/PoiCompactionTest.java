/*
 * Checks a compaction pass that PoiManager ticks run over their sections. On the 200th tick, when
 * the manager holds at least 2048 entries, sections built with true that hold no record, along
 * with null entries, are emptied in place, so get returns Optional.empty for them. The tick helper
 * drives the storage with an always-true condition, and kept counts how many of positions 0 to n -
 * 1 still hold a section. The tests fix the tick count, the size threshold, the cap of 8192 per
 * pass, and that a plain SectionStorage is never compacted.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Optional;
import java.util.stream.LongStream;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.entity.ai.village.poi.PoiSection;
import net.minecraft.world.level.chunk.storage.SectionStorage;
import org.junit.jupiter.api.Test;

class PoiCompactionTest {
    static <R> void tick(SectionStorage<R> storage, int times) {
        for (int i = 0; i < times; i++) storage.tick(() -> true);
    }

    static long kept(SectionStorage<?> storage, int sections) {
        return LongStream.range(0, sections).filter(pos -> storage.get(pos).isPresent()).count();
    }

    @Test
    void the200thTickOfALargePoiManagerEmptiesRecordlessValidSectionsInPlace() {
        PoiManager poi = new PoiManager();
        poi.put(0, null);
        poi.put(1, new PoiSection(true));
        poi.put(2, new PoiSection(false));
        PoiSection withRecord = new PoiSection(true);
        withRecord.add((short) 0, new PoiRecord());
        poi.put(3, withRecord);
        for (long pos = 4; pos < 2048; pos++) poi.put(pos, new PoiSection(false));
        // After 199 ticks, one short of the pass, only position 0, put as null, is missing from
        // the count.
        tick(poi, 199);
        assertEquals(2047, kept(poi, 2048));
        tick(poi, 1);
        assertEquals(Optional.empty(), poi.get(0));
        assertEquals(Optional.empty(), poi.get(1));
        assertEquals(Optional.of(withRecord), poi.get(3));
        // Position 2, built with false, and position 3, which holds a record, both survive. Only
        // positions 0 and 1 are gone, which leaves 2048 - 2 = 2046.
        assertEquals(2046, kept(poi, 2048));
        // A record added after the last save survives a lookup of a compacted section of its column.
        PoiSection added = new PoiSection(true);
        added.add((short) 0, new PoiRecord());
        poi.put(5, added);
        assertEquals(Optional.empty(), poi.getOrLoad(1));
        assertEquals(Optional.empty(), poi.getOrLoad(0));
        // The expected value is the very object put at 5, so position 5 still holds the section
        // added after compaction.
        assertEquals(Optional.of(added), poi.get(5));
    }

    @Test
    void aPassEmptiesAtMost8192AndSmallOrNonPoiStoragesAreLeftAlone() {
        PoiManager big = new PoiManager();
        for (long pos = 0; pos < 9000; pos++) big.put(pos, new PoiSection(true));
        tick(big, 200);
        // All 9000 sections qualify, but a pass empties at most 8192, which leaves 9000 - 8192 =
        // 808. The pass at tick 400 empties those too.
        assertEquals(808, kept(big, 9000));
        tick(big, 200);
        assertEquals(0, kept(big, 9000));
        PoiManager small = new PoiManager();
        SectionStorage<PoiSection> other = new SectionStorage<>();
        for (long pos = 0; pos < 2047; pos++) small.put(pos, new PoiSection(true));
        for (long pos = 0; pos < 2048; pos++) other.put(pos, new PoiSection(true));
        tick(small, 400);
        tick(other, 400);
        // small holds 2047 entries, one under the 2048 needed, and other is a plain
        // SectionStorage. Neither loses a section in 400 ticks.
        assertEquals(2047, kept(small, 2047));
        assertEquals(2048, kept(other, 2048));
    }
}
