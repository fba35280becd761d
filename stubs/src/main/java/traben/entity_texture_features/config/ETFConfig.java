// Stand-in for the entity texture mod's ETFConfig: the option the mod reads.
package traben.entity_texture_features.config;

public class ETFConfig {
    public boolean logTextureDataInitialization;
}
