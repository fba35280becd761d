// Stand-in for the biome mod's ModBiomes: registers its regions with TerraBlender at their configured weights.
package biomesoplenty.init;

import biomesoplenty.worldgen.BOPNetherRegionCommon;
import biomesoplenty.worldgen.BOPNetherRegionRare;
import biomesoplenty.worldgen.BOPOverworldRegionPrimary;
import biomesoplenty.worldgen.BOPOverworldRegionRare;
import biomesoplenty.worldgen.BOPOverworldRegionSecondary;
import terrablender.api.Regions;

/**
 * Registers the biome mod's five regions, three overworld and two nether, each at its weight from
 * ModConfig.generation.
 */
public class ModBiomes {
    public static void setupTerraBlender() {
        Regions.register(new BOPOverworldRegionPrimary(ModConfig.generation.bopPrimaryOverworldRegionWeight));
        Regions.register(new BOPOverworldRegionSecondary(ModConfig.generation.bopSecondaryOverworldRegionWeight));
        Regions.register(new BOPOverworldRegionRare(ModConfig.generation.bopOverworldRareRegionWeight));
        Regions.register(new BOPNetherRegionCommon(ModConfig.generation.bopNetherRegionWeight));
        Regions.register(new BOPNetherRegionRare(ModConfig.generation.bopNetherRareRegionWeight));
    }
}
