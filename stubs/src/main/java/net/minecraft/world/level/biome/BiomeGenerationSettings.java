// Stand-in for the game's BiomeGenerationSettings: a biome's carvers and features.
package net.minecraft.world.level.biome;

public class BiomeGenerationSettings {
}
