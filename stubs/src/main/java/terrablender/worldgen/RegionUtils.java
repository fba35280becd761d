// Stand-in for TerraBlender's RegionUtils: the climate parameter points of the game's vanilla biomes.
package terrablender.worldgen;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

public class RegionUtils {
    /**
     * Five fixed points stand in for vanilla's climate table here, while TerraBlender collects
     * every vanilla biome's points from the game's overworld biome builder.
     */
    private static final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> VANILLA_POINTS = List.of(
            point(0.2F, 0.0F, "plains"), point(0.4F, 0.2F, "plains"), point(1.0F, -0.8F, "desert"),
            point(-0.8F, 0.0F, "snowy_plains"), point(0.2F, 0.5F, "forest"));
    private static Map<ResourceKey<Biome>, List<Climate.ParameterPoint>> biomeParameterPointCache = new HashMap<>();

    private static Pair<Climate.ParameterPoint, ResourceKey<Biome>> point(float temperature, float humidity, String biome) {
        return new Pair<>(new Climate.ParameterPoint(temperature, humidity), ResourceKey.create(new ResourceLocation("worldgen/biome"), new ResourceLocation(biome)));
    }

    public static List<Climate.ParameterPoint> getVanillaParameterPoints(ResourceKey<Biome> biome) {
        List<Climate.ParameterPoint> points = new ArrayList<>();
        for (Pair<Climate.ParameterPoint, ResourceKey<Biome>> point : VANILLA_POINTS) {
            if (point.getSecond() == biome) points.add(point.getFirst());
        }
        return points;
    }
}
