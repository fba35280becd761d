// Stand-in for the entity texture mod's ETFTextureVariator: picks an entity's variant of one texture.
package traben.entity_texture_features.features.texture_handlers;

import net.minecraft.resources.ResourceLocation;
import traben.entity_texture_features.features.ETFManager;
import traben.entity_texture_features.features.state.ETFEntityRenderState;

public class ETFTextureVariator {
    private final ResourceLocation identifier;

    private ETFTextureVariator(ResourceLocation identifier) { this.identifier = identifier; }

    public static ETFTextureVariator of(ResourceLocation identifier) { return new ETFTextureVariator(identifier); }

    /** No resource pack supplies variants here, so every entity gets the base texture, from the manager's cache. */
    public ETFTexture getVariantOf(ETFEntityRenderState state) { return ETFManager.getInstance().getETFTextureNoVariation(identifier); }
}
