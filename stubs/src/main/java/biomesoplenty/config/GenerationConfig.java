// Stand-in for the biome mod's GenerationConfig: the configured weights of its regions.
package biomesoplenty.config;

public class GenerationConfig {
    public int bopPrimaryOverworldRegionWeight;
    public int bopSecondaryOverworldRegionWeight;
    public int bopOverworldRareRegionWeight;
    public int bopNetherRegionWeight;
    public int bopNetherRareRegionWeight;
}
