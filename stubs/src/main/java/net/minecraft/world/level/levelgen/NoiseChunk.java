// Stand-in for the game's NoiseChunk: the terrain noise a chunk is generated from.
package net.minecraft.world.level.levelgen;

public class NoiseChunk {
}
