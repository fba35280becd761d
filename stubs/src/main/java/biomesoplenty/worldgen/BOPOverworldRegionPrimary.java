// Stand-in for the biome mod's BOPOverworldRegionPrimary: its primary overworld region.
package biomesoplenty.worldgen;

import net.minecraft.resources.ResourceLocation;
import terrablender.api.Region;
import terrablender.api.RegionType;

public class BOPOverworldRegionPrimary extends Region {
    public BOPOverworldRegionPrimary(int weight) { super(new ResourceLocation("biomesoplenty", "overworld_primary"), RegionType.OVERWORLD, weight); }
}
