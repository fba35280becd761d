/*
 * Exposes three LevelChunk fields: the map of game-event listener registries keyed by int, and
 * setters for the post-load processor and the full-status supplier. The setters write the fields
 * directly, bypassing any logic in the class's own methods.
 */
package cn.renralia.afop.mixin;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.function.Supplier;

import net.minecraft.server.level.FullChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEventListenerRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LevelChunk.class)
public interface LevelChunkAccessor {
    @Accessor("gameEventListenerRegistrySections")
    Int2ObjectMap<GameEventListenerRegistry> afop$getGameEventListenerRegistrySections();

    @Accessor("postLoad")
    void afop$setPostLoad(LevelChunk.PostLoadProcessor postLoad);

    @Accessor("fullStatus")
    void afop$setFullStatus(Supplier<FullChunkStatus> fullStatus);
}
