// Stand-in for the entity texture mod's ETF: the holder of its config.
package traben.entity_texture_features;

import traben.entity_texture_features.config.ETFConfig;

public class ETF {
    private static final ETF CONFIG = new ETF();
    private final ETFConfig config = new ETFConfig();

    public static ETF config() { return CONFIG; }
    public ETFConfig getConfig() { return config; }
}
