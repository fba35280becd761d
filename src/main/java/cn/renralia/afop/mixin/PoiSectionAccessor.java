/*
 * Exposes a POI section's records map and its isValid check. SectionStorageMixin uses both to
 * empty valid sections that have no records.
 */
package cn.renralia.afop.mixin;

import it.unimi.dsi.fastutil.shorts.Short2ObjectMap;

import net.minecraft.world.entity.ai.village.poi.PoiRecord;
import net.minecraft.world.entity.ai.village.poi.PoiSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(PoiSection.class)
public interface PoiSectionAccessor {
    @Accessor("records")
    Short2ObjectMap<PoiRecord> afop$getRecords();

    @Invoker("isValid")
    boolean afop$invokeIsValid();
}
