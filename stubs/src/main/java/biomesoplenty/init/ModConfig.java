// Stand-in for the biome mod's ModConfig: its loaded generation config.
package biomesoplenty.init;

import biomesoplenty.config.GenerationConfig;

public class ModConfig {
    public static GenerationConfig generation = new GenerationConfig();
}
