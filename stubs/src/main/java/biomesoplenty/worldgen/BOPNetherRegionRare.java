// Stand-in for the biome mod's BOPNetherRegionRare: its rare nether region.
package biomesoplenty.worldgen;

import net.minecraft.resources.ResourceLocation;
import terrablender.api.Region;
import terrablender.api.RegionType;

public class BOPNetherRegionRare extends Region {
    public BOPNetherRegionRare(int weight) { super(new ResourceLocation("biomesoplenty", "nether_rare"), RegionType.NETHER, weight); }
}
