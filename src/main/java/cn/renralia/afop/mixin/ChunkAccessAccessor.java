/*
 * Exposes three ChunkAccess fields: a getter for the pending block-entity map and setters for the
 * noise chunk and carver biome settings. The getter returns the field's own map, so changes to it
 * affect the chunk.
 */
package cn.renralia.afop.mixin;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.NoiseChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChunkAccess.class)
public interface ChunkAccessAccessor {
    @Accessor("pendingBlockEntities")
    Map<BlockPos, CompoundTag> afop$getPendingBlockEntities();

    @Accessor("noiseChunk")
    void afop$setNoiseChunk(NoiseChunk noiseChunk);

    @Accessor("carverBiomeSettings")
    void afop$setCarverBiomeSettings(BiomeGenerationSettings carverBiomeSettings);
}
