// Stand-in for the game's Climate: the climate parameters that place biomes.
package net.minecraft.world.level.biome;

public class Climate {
    public record ParameterPoint(float temperature, float humidity) {
    }
}
