/*
 * Replaces TerraBlender's region lookups with cached versions. get builds an immutable list per
 * region type from the shadowed regions map and keeps it in an EnumMap. getIndex finds a region's
 * position by walking that type's insertion-ordered map and stores the answer in the shadowed
 * indices map. Hooks at the end of both register methods and remove drop the cached list for the
 * affected type. The ordered register and remove also clear that type's stored indices, so the
 * next call recomputes from the current map.
 */
package cn.renralia.afop.mixin;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;

@Mixin(Regions.class)
public abstract class TBRegionsMixin {
    @Shadow
    private static Map<RegionType, LinkedHashMap<ResourceLocation, Region>> regions;

    @Shadow
    private static Map<RegionType, Map<ResourceLocation, Integer>> indices;

    @Unique
    private static Map<RegionType, List<Region>> MCA_MARRY$REGION_LIST_CACHE;

    @Unique
    private static Map<RegionType, List<Region>> afop$getRegionListCache() {
        // The cache is created lazily on first use, so every reader goes through this method
        // rather than the field.
        if (MCA_MARRY$REGION_LIST_CACHE == null) {
            MCA_MARRY$REGION_LIST_CACHE = new EnumMap<>(RegionType.class);
        }
        return MCA_MARRY$REGION_LIST_CACHE;
    }

    /**
     * Returns an immutable snapshot of the regions of a type, cached per region type until the regions change.
     */
    @Overwrite(remap = false)
    public static List<Region> get(RegionType regionType) {
        Map<RegionType, List<Region>> cache = afop$getRegionListCache();
        List<Region> cached = cache.get(regionType);
        if (cached != null) {
            return cached;
        }

        // The copy keeps the map's insertion order and is not affected by later registrations; it
        // can only go stale if the hooks below stop clearing it.
        List<Region> resolved = List.copyOf(regions.get(regionType).values());
        cache.put(regionType, resolved);
        return resolved;
    }

    /**
     * Returns the registration-order index of a region, caching each index once it has been found.
     */
    @Overwrite(remap = false)
    public static int getIndex(RegionType regionType, ResourceLocation name) {
        Map<ResourceLocation, Region> byName = regions.get(regionType);
        Map<ResourceLocation, Integer> cachedIndices = indices.get(regionType);

        Integer cached = cachedIndices.get(name);
        if (cached != null) {
            return cached;
        }

        if (!byName.containsKey(name)) {
            throw new RuntimeException("Unregistered region " + name);
        }

        // The index is the key's position in the map's iteration order: with keys a, b, c, looking
        // up c gives 2.
        int index = 0;
        for (ResourceLocation key : byName.keySet()) {
            if (key.equals(name)) {
                cachedIndices.put(name, index);
                return index;
            }
            index++;
        }

        throw new RuntimeException("Unregistered region " + name);
    }

    @Inject(method = "register(Lnet/minecraft/resources/ResourceLocation;Lterrablender/api/Region;)V", at = @At("TAIL"), remap = false)
    private static void afop$invalidateRegister(ResourceLocation name, Region region, CallbackInfo ci) {
        // A plain register only drops the list and leaves stored indices as they are.
        afop$getRegionListCache().remove(region.getType());
    }

    @Inject(method = "register(Lnet/minecraft/resources/ResourceLocation;ILterrablender/api/Region;)V", at = @At("TAIL"), remap = false)
    private static void afop$invalidateOrderedRegister(ResourceLocation name, int index, Region region, CallbackInfo ci) {
        afop$getRegionListCache().remove(region.getType());
        // An ordered register inserts at a given position, which can shift regions already
        // indexed, so every stored index for the type is cleared; the null check covers a type
        // with no index map.
        Map<ResourceLocation, Integer> cachedIndices = indices.get(region.getType());
        if (cachedIndices != null) {
            cachedIndices.clear();
        }
    }

    @Inject(method = "remove", at = @At("TAIL"), remap = false)
    private static void afop$invalidateRemove(RegionType regionType, ResourceLocation name, CallbackInfo ci) {
        // Removing a region can shift every later index down by one, so both the list and all of
        // this type's indices are discarded.
        afop$getRegionListCache().remove(regionType);
        Map<ResourceLocation, Integer> cachedIndices = indices.get(regionType);
        if (cachedIndices != null) {
            cachedIndices.clear();
        }
    }
}
