/*
 * Caps the two texture caches of the entity-texture manager. getETFTextureVariant and
 * getOrCreateETFTexture keep their lookups. After each new entry, they call a trim helper. Once a
 * map passes its maximum, the helper removes entries in the map's iteration order until the map is
 * down to a lower target. The gap between maximum and target means a trim happens only after
 * roughly 256 or 1024 further insertions, not on every one.
 */
package cn.renralia.afop.mixin;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ReferenceOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import traben.entity_texture_features.ETF;
import traben.entity_texture_features.ETFApi;
import traben.entity_texture_features.features.ETFManager;
import traben.entity_texture_features.features.state.ETFEntityRenderState;
import traben.entity_texture_features.features.texture_handlers.ETFTexture;
import traben.entity_texture_features.features.texture_handlers.ETFTextureVariator;
import traben.entity_texture_features.utils.ETFUtils2;

@Mixin(ETFManager.class)
public abstract class ETFManagerMixin {
    /**
     * Variators are trimmed above 2048 back to 1792; textures above 8192 back to 7168.
     */
    private static final int MCA_MARRY$MAX_VARIATORS = 2048;
    private static final int MCA_MARRY$MAX_TEXTURES = 8192;
    private static final int MCA_MARRY$TRIM_TARGET_VARIATORS = 1792;
    private static final int MCA_MARRY$TRIM_TARGET_TEXTURES = 7168;

    @Shadow(remap = false)
    public Object2ReferenceOpenHashMap<ResourceLocation, ETFTexture> ETF_TEXTURE_CACHE;

    @Shadow(remap = false)
    private Object2ObjectOpenHashMap<ResourceLocation, ETFTextureVariator> VARIATOR_MAP;

    @Shadow(remap = false)
    public abstract ETFTexture getETFTextureNoVariation(ResourceLocation identifier);

    private void afop$trimVariatorCache() {
        if (VARIATOR_MAP.size() <= MCA_MARRY$MAX_VARIATORS) {
            return;
        }

        // Entries go in hash iteration order, not by age or use, so the key just inserted may
        // itself be removed; example: 2049 entries lose 257 to reach 1792.
        ObjectIterator<ResourceLocation> iterator = VARIATOR_MAP.keySet().iterator();
        while (VARIATOR_MAP.size() > MCA_MARRY$TRIM_TARGET_VARIATORS && iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    private void afop$trimTextureCache() {
        if (ETF_TEXTURE_CACHE.size() <= MCA_MARRY$MAX_TEXTURES) {
            return;
        }

        // Same scheme as the variator trim: 8193 entries lose 1025 to reach 7168.
        ObjectIterator<ResourceLocation> iterator = ETF_TEXTURE_CACHE.keySet().iterator();
        while (ETF_TEXTURE_CACHE.size() > MCA_MARRY$TRIM_TARGET_TEXTURES && iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    // Same lookup as ETF, but trims the variator cache after each insertion.
    @Overwrite(remap = false)
    public ETFTexture getETFTextureVariant(ResourceLocation identifier, ETFEntityRenderState entityState) {
        // The plain texture is used, and no variator is created or cached, in three cases: there
        // is no entity state, the UUID is the generic one, or the block position is the zero
        // vector and the UUID's least significant bits differ from the constant.
        if (entityState == null || entityState.uuid() == ETFApi.ETF_GENERIC_UUID ||
                (entityState.blockPos().equals(Vec3i.f_123288_) && entityState.uuid().getLeastSignificantBits() != 53021371281465L)) {
            return getETFTextureNoVariation(identifier);
        } else {
            ETFTextureVariator etfTextureVariator = VARIATOR_MAP.get(identifier);
            if (etfTextureVariator == null) {
                // Identifiers whose m_135815_ value is etf_skin never get a variator, so each call
                // for one goes to getETFTextureNoVariation.
                if ("etf_skin".equals(identifier.m_135815_())) {
                    return getETFTextureNoVariation(identifier);
                }
                etfTextureVariator = ETFTextureVariator.of(identifier);
                VARIATOR_MAP.put(identifier, etfTextureVariator);
                // The trim may evict the entry just stored, but the local variable still holds it,
                // so this call still returns a variant.
                afop$trimVariatorCache();
                if (ETF.config().getConfig().logTextureDataInitialization) {
                    ETFUtils2.logMessage("Total texture variations: " + VARIATOR_MAP.size());
                    ETFUtils2.logMessage("Total textures: " + ETF_TEXTURE_CACHE.size());
                }
            }
            return etfTextureVariator.getVariantOf(entityState);
        }
    }

    // Same lookup as ETF, but trims the texture cache after each insertion.
    @Overwrite(remap = false)
    private ETFTexture getOrCreateETFTexture(ResourceLocation identifier) {
        // An ArrayIndexOutOfBoundsException anywhere in the lookup or construction falls back to a
        // fresh texture that is not cached.
        try {
            ETFTexture cachedTexture = ETF_TEXTURE_CACHE.get(identifier);
            if (cachedTexture != null) {
                return cachedTexture;
            }

            ETFTexture newTexture = new ETFTexture(identifier);
            ETF_TEXTURE_CACHE.put(identifier, newTexture);
            afop$trimTextureCache();
            return newTexture;
        } catch (ArrayIndexOutOfBoundsException ignored) {
            return new ETFTexture(identifier);
        }
    }
}
