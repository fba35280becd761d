// Stand-in for TerraBlender's RegionType: the dimension a region's biomes go to.
package terrablender.api;

public enum RegionType { OVERWORLD, NETHER }
