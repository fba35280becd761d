// Stand-in for the game's ChunkAccess: a 16x16 column of the world.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.levelgen.NoiseChunk;

public class ChunkAccess {
    public final int x;
    public final int z;
    public final Map<BlockPos, CompoundTag> pendingBlockEntities = new HashMap<>();
    public NoiseChunk noiseChunk;
    public BiomeGenerationSettings carverBiomeSettings;

    /**
     * Only coordinates; the game's chunk also takes sections and height.
     */
    public ChunkAccess(int x, int z) { this.x = x; this.z = z; }
}
