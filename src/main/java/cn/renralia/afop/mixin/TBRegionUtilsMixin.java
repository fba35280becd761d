/*
 * Replaces the region helper's lookup of vanilla climate points for a biome with a cached version.
 * The first call for a biome scans every pair in VANILLA_POINTS and keeps those whose key is that
 * biome. It then stores an immutable copy in biomeParameterPointCache and returns it. Later calls
 * return the stored list.
 */
package cn.renralia.afop.mixin;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import terrablender.worldgen.RegionUtils;

@Mixin(RegionUtils.class)
public abstract class TBRegionUtilsMixin {
    @Shadow
    @Final
    private static List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> VANILLA_POINTS;

    @Shadow
    private static Map<ResourceKey<Biome>, List<Climate.ParameterPoint>> biomeParameterPointCache;

    @Overwrite(remap = false)
    public static List<Climate.ParameterPoint> getVanillaParameterPoints(ResourceKey<Biome> biome) {
        List<Climate.ParameterPoint> cached = biomeParameterPointCache.get(biome);
        if (cached != null) {
            return cached;
        }

        ArrayList<Climate.ParameterPoint> points = new ArrayList<>();
        for (Pair<Climate.ParameterPoint, ResourceKey<Biome>> point : VANILLA_POINTS) {
            // Keys are compared by reference with ==, not with equals.
            if (point.getSecond() == biome) {
                points.add(point.getFirst());
            }
        }

        // An empty result is cached too, so a biome with no vanilla points is scanned only once.
        List<Climate.ParameterPoint> resolved = ImmutableList.copyOf(points);
        biomeParameterPointCache.put(biome, resolved);
        return resolved;
    }
}
