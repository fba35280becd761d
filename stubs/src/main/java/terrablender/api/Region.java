// Stand-in for TerraBlender's Region: a named area of biomes of one type, picked by weight.
package terrablender.api;

import net.minecraft.resources.ResourceLocation;

public class Region {
    private final ResourceLocation name;
    private final RegionType type;
    private final int weight;

    public Region(ResourceLocation name, RegionType type, int weight) {
        this.name = name;
        this.type = type;
        this.weight = weight;
    }

    public ResourceLocation getName() { return name; }
    public RegionType getType() { return type; }
    public int getWeight() { return weight; }
}
