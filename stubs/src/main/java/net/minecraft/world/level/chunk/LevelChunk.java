// Stand-in for the game's LevelChunk: a chunk loaded in a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, int x, int z) { super(x, z); this.level = level; }
}
