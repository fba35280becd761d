// Stand-in for the entity model mod's EMF: the holder of its config.
package traben.entity_model_features;

import traben.entity_model_features.config.EMFConfig;

public class EMF {
    private static final EMF CONFIG = new EMF();
    private final EMFConfig config = new EMFConfig();

    public static EMF config() { return CONFIG; }
    public EMFConfig getConfig() { return config; }
}
