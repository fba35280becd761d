// Stand-in for the entity texture mod's ETFManager: the texture and variator caches.
package traben.entity_texture_features.features;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ReferenceOpenHashMap;
import net.minecraft.resources.ResourceLocation;
import traben.entity_texture_features.ETFApi;
import traben.entity_texture_features.features.state.ETFEntityRenderState;
import traben.entity_texture_features.features.texture_handlers.ETFTexture;
import traben.entity_texture_features.features.texture_handlers.ETFTextureVariator;

public class ETFManager {
    private static final ETFManager INSTANCE = new ETFManager();
    public Object2ReferenceOpenHashMap<ResourceLocation, ETFTexture> ETF_TEXTURE_CACHE = new Object2ReferenceOpenHashMap<>();
    private Object2ObjectOpenHashMap<ResourceLocation, ETFTextureVariator> VARIATOR_MAP = new Object2ObjectOpenHashMap<>();

    public static ETFManager getInstance() { return INSTANCE; }

    public ETFTexture getETFTextureNoVariation(ResourceLocation identifier) { return getOrCreateETFTexture(identifier); }

    public ETFTexture getETFTextureVariant(ResourceLocation identifier, ETFEntityRenderState state) {
        if (state == null || state.uuid() == ETFApi.ETF_GENERIC_UUID || "etf_skin".equals(identifier.m_135815_())) {
            return getETFTextureNoVariation(identifier);
        }
        return VARIATOR_MAP.computeIfAbsent(identifier, ETFTextureVariator::of).getVariantOf(state);
    }

    private ETFTexture getOrCreateETFTexture(ResourceLocation identifier) { return ETF_TEXTURE_CACHE.computeIfAbsent(identifier, ETFTexture::new); }
}
