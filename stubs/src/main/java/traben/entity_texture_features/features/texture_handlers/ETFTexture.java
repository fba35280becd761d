// Stand-in for the entity texture mod's ETFTexture: the texture loaded for an identifier.
package traben.entity_texture_features.features.texture_handlers;

import net.minecraft.resources.ResourceLocation;

public class ETFTexture {
    public final ResourceLocation identifier;

    public ETFTexture(ResourceLocation identifier) { this.identifier = identifier; }
}
