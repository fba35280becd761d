// Stand-in for the entity model mod's EMFConfig: the options the mod reads.
package traben.entity_model_features.config;

public class EMFConfig {
    public boolean onlyClientPlayerModel;
    public boolean resetPlayerModelEachRender_v2;
    public boolean debugOnRightClick;
}
