// Stand-in for the biome mod's BOPOverworldRegionRare: its rare overworld region.
package biomesoplenty.worldgen;

import net.minecraft.resources.ResourceLocation;
import terrablender.api.Region;
import terrablender.api.RegionType;

public class BOPOverworldRegionRare extends Region {
    public BOPOverworldRegionRare(int weight) { super(new ResourceLocation("biomesoplenty", "overworld_rare"), RegionType.OVERWORLD, weight); }
}
