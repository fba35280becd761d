// Stand-in for the game's ChunkAccess: a 16x16 column of the world.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
    public final int x;
    public final int z;

    public ChunkAccess(int x, int z) { this.x = x; this.z = z; }
}
