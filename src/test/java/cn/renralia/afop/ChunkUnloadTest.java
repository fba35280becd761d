/*
 * Checks that unloading a chunk removes it from the level's chunk map and clears the generation
 * and event data it held. Each field is given a non-empty value first, so every null, empty or
 * zero check after the unload shows that the unload cleared the field, not that it was never set.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEventListenerRegistry;
import net.minecraft.world.level.levelgen.NoiseChunk;
import org.junit.jupiter.api.Test;

class ChunkUnloadTest {
    @Test
    void anUnloadedChunkLetsGoOfItsGenerationAndEventData() {
        ServerLevel level = new MinecraftServer().m_129783_();
        LevelChunk chunk = level.m_6325_(3, -2);
        // The pending block entity lies inside chunk (3, -2): a chunk spans 16 blocks, so block x
        // 48 is 48 / 16 = 3 and block z -32 is -32 / 16 = -2.
        chunk.pendingBlockEntities.put(new BlockPos(48, 64, -32), new CompoundTag());
        chunk.noiseChunk = new NoiseChunk();
        chunk.carverBiomeSettings = new BiomeGenerationSettings();
        chunk.gameEventListenerRegistrySections.put(4, new GameEventListenerRegistry() { });
        chunk.postLoad = loaded -> { };
        chunk.fullStatus = () -> FullChunkStatus.FULL;
        level.unload(chunk);
        assertFalse(level.chunks.containsValue(chunk));
        assertTrue(chunk.pendingBlockEntities.isEmpty());
        assertNull(chunk.noiseChunk);
        assertNull(chunk.carverBiomeSettings);
        assertEquals(0, chunk.gameEventListenerRegistrySections.size());
        assertNull(chunk.postLoad);
        assertNull(chunk.fullStatus);
    }
}
