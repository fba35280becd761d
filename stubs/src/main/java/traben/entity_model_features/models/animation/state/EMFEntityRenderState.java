// Stand-in for the entity model mod's EMFEntityRenderState: the entity being rendered, its UUID and type.
package traben.entity_model_features.models.animation.state;

import java.util.UUID;
import traben.entity_model_features.utils.EMFEntity;

public record EMFEntityRenderState(EMFEntity emfEntity, UUID uuid, String typeString) {
}
