// Stand-in for the entity texture mod's ETFEntityRenderState: the rendered entity's UUID and position.
package traben.entity_texture_features.features.state;

import java.util.UUID;
import net.minecraft.core.BlockPos;

public record ETFEntityRenderState(UUID uuid, BlockPos blockPos) {
}
