// Stand-in for the game's LevelChunk: a chunk loaded in a level.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.function.Supplier;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEventListenerRegistry;

public class LevelChunk extends ChunkAccess {
    /** Work run on the chunk once it is in its level. */
    public interface PostLoadProcessor { void run(LevelChunk chunk); }

    private final Level level;
    public final Int2ObjectMap<GameEventListenerRegistry> gameEventListenerRegistrySections = new Int2ObjectOpenHashMap<>();
    public PostLoadProcessor postLoad;
    public Supplier<FullChunkStatus> fullStatus;

    public LevelChunk(Level level, int x, int z) { super(x, z); this.level = level; }
}
