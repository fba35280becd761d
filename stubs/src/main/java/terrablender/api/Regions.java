// Stand-in for TerraBlender's Regions: the registered regions of each type, in registration order.
package terrablender.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Regions {
    private static Map<RegionType, LinkedHashMap<ResourceLocation, Region>> regions = new EnumMap<>(RegionType.class);
    private static Map<RegionType, Map<ResourceLocation, Integer>> indices = new EnumMap<>(RegionType.class);

    static {
        for (RegionType type : RegionType.values()) {
            regions.put(type, new LinkedHashMap<>());
            indices.put(type, new HashMap<>());
        }
    }

    public static void register(Region region) { register(region.getName(), region); }

    public static void register(ResourceLocation name, Region region) { regions.get(region.getType()).put(name, region); }

    /** Inserts the region at the given position of its type's order. */
    public static void register(ResourceLocation name, int index, Region region) {
        LinkedHashMap<ResourceLocation, Region> byName = regions.get(region.getType());
        List<Map.Entry<ResourceLocation, Region>> entries = new ArrayList<>(byName.entrySet());
        entries.add(index, Map.entry(name, region));
        byName.clear();
        entries.forEach(e -> byName.put(e.getKey(), e.getValue()));
    }

    public static void remove(RegionType type, ResourceLocation name) { regions.get(type).remove(name); }

    public static List<Region> get(RegionType type) { return new ArrayList<>(regions.get(type).values()); }

    public static int getIndex(RegionType type, ResourceLocation name) {
        int index = 0;
        for (ResourceLocation key : regions.get(type).keySet()) {
            if (key.equals(name)) return index;
            index++;
        }
        throw new RuntimeException("Unregistered region " + name);
    }
}
