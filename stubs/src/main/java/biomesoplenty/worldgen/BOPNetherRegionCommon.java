// Stand-in for the biome mod's BOPNetherRegionCommon: its common nether region.
package biomesoplenty.worldgen;

import net.minecraft.resources.ResourceLocation;
import terrablender.api.Region;
import terrablender.api.RegionType;

public class BOPNetherRegionCommon extends Region {
    public BOPNetherRegionCommon(int weight) { super(new ResourceLocation("biomesoplenty", "nether_common"), RegionType.NETHER, weight); }
}
