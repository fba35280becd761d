/*
 * After the server level unloads a chunk, clears the chunk's pending block entities and game event
 * listener sections. It also nulls the noise chunk, carver biome settings, post-load and full
 * status fields through the two accessors. Running at TAIL lets the original unload steps finish
 * before these references are dropped.
 */
package cn.renralia.afop.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class ServerLevelChunkUnloadMixin {
    @Inject(method = "unload", at = @At("TAIL"))
    private void afop$releaseChunkEdgeCaches(LevelChunk chunk, CallbackInfo ci) {
        ChunkAccessAccessor chunkAccess = (ChunkAccessAccessor) chunk;
        chunkAccess.afop$getPendingBlockEntities().clear();
        chunkAccess.afop$setNoiseChunk(null);
        chunkAccess.afop$setCarverBiomeSettings(null);

        LevelChunkAccessor levelChunk = (LevelChunkAccessor) chunk;
        levelChunk.afop$getGameEventListenerRegistrySections().clear();
        levelChunk.afop$setPostLoad(null);
        levelChunk.afop$setFullStatus(null);
    }
}
