// Stand-in for the entity model mod's EMFManager: the render count, the model roots by entity type and the debug target.
package traben.entity_model_features;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import traben.entity_model_features.models.parts.EMFModelPartRoot;

public class EMFManager {
    private static final EMFManager INSTANCE = new EMFManager();
    public int entityRenderCount;
    public Map<String, Set<EMFModelPartRoot>> rootPartsPerEntityTypeForVariation = new HashMap<>();
    public UUID entityForDebugPrint;

    public static EMFManager getInstance() { return INSTANCE; }
}
