package cn.renralia.afop.mixin;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.Optional;
import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiSection;
import net.minecraft.world.level.chunk.storage.SectionStorage;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Generic because SectionStorage is. Compaction only acts when the instance is a PoiManager.
 */
@Mixin(SectionStorage.class)
public abstract class SectionStorageMixin<R> {
    @Unique
    private static final int MCA_MARRY$POI_COMPACT_INTERVAL = 200;

    @Unique
    private static final int MCA_MARRY$POI_COMPACT_MIN_SIZE = 2048;

    @Unique
    private static final int MCA_MARRY$POI_COMPACT_MAX_EMPTIED = 8192;

    @Shadow
    @Final
    private Long2ObjectMap<Optional<R>> f_63774_;

    @Unique
    private int afop$poiCompactCooldown;

    @Inject(method = "tick", at = @At("TAIL"))
    private void afop$compactEmptyPoiSections(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        if (!((Object) this instanceof PoiManager)) {
            return;
        }

        // Maps with fewer than 2048 sections are left alone.
        if (this.f_63774_.size() < MCA_MARRY$POI_COMPACT_MIN_SIZE) {
            return;
        }

        // The counter only advances while the map is large. Compaction runs on every 200th such
        // tick.
        if (++this.afop$poiCompactCooldown < MCA_MARRY$POI_COMPACT_INTERVAL) {
            return;
        }
        this.afop$poiCompactCooldown = 0;

        // Entries are never removed: a lookup of a missing section reads its whole column from disk
        // over the newer unsaved sections beside it. A recordless section is emptied in place.
        int emptied = 0;
        var iterator = this.f_63774_.long2ObjectEntrySet().iterator();
        // A pass empties at most 8192 sections. The next pass starts from the map's beginning, so
        // a very large map is trimmed over several passes.
        while (iterator.hasNext() && emptied < MCA_MARRY$POI_COMPACT_MAX_EMPTIED) {
            Long2ObjectMap.Entry<Optional<R>> entry = iterator.next();
            Optional<R> optional = entry.getValue();
            // Empty sections are already as small as they get.
            if (optional.isEmpty()) {
                continue;
            }

            R value = optional.get();
            if (value instanceof PoiSection poiSection) {
                PoiSectionAccessor section = (PoiSectionAccessor) poiSection;
                // Only a valid section with no records is emptied. Invalid sections are kept.
                if (section.afop$invokeIsValid() && section.afop$getRecords().isEmpty()) {
                    entry.setValue(Optional.empty());
                    emptied++;
                }
            }
        }
    }
}
