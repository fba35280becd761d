/*
 * Replaces the biome mod's TerraBlender setup with one that builds five regions, three overworld
 * and two nether, each from its weight in the generation config. It registers a region only when
 * that weight is above zero, so a config weight of 0 keeps that region out of world generation.
 */
package cn.renralia.afop.mixin;

import biomesoplenty.config.GenerationConfig;
import biomesoplenty.init.ModBiomes;
import biomesoplenty.init.ModConfig;
import biomesoplenty.worldgen.BOPNetherRegionCommon;
import biomesoplenty.worldgen.BOPNetherRegionRare;
import biomesoplenty.worldgen.BOPOverworldRegionPrimary;
import biomesoplenty.worldgen.BOPOverworldRegionRare;
import biomesoplenty.worldgen.BOPOverworldRegionSecondary;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import terrablender.api.Region;
import terrablender.api.Regions;

@Mixin(ModBiomes.class)
public abstract class BOPModBiomesMixin {
    // Registers only the regions whose configured weight is positive.
    @Overwrite(remap = false)
    public static void setupTerraBlender() {
        // Read once; the generation config must already be loaded, since a null here fails on the
        // first field access.
        GenerationConfig generation = ModConfig.generation;
        afop$registerIfWeighted(new BOPOverworldRegionPrimary(generation.bopPrimaryOverworldRegionWeight));
        afop$registerIfWeighted(new BOPOverworldRegionSecondary(generation.bopSecondaryOverworldRegionWeight));
        afop$registerIfWeighted(new BOPOverworldRegionRare(generation.bopOverworldRareRegionWeight));
        afop$registerIfWeighted(new BOPNetherRegionCommon(generation.bopNetherRegionWeight));
        afop$registerIfWeighted(new BOPNetherRegionRare(generation.bopNetherRareRegionWeight));
    }

    /**
     * Registration follows the order of the calls above; a region with weight 0 or below is built
     * and then discarded.
     */
    private static void afop$registerIfWeighted(Region region) {
        if (region.getWeight() > 0) {
            Regions.register(region);
        }
    }
}
