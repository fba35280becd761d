// Stand-in for the game's Biome: here only the type that biome registry keys name.
package net.minecraft.world.level.biome;

public class Biome {
}
