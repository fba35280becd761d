// Stand-in for the game's ServerLevel: keeps its entities and loaded chunks, and records the particles and sounds sent to players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    public record Particle(ParticleOptions type, double x, double y, double z, int count) { }
    public record Sound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source) { }

    private final MinecraftServer server;
    public final List<Entity> entities = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final Map<Long, LevelChunk> chunks = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
        server.levels.put(dimension, this);
    }

    public MinecraftServer m_7654_() { return server; }

    /**
     * Adds even an entity whose UUID is already present, which the game rejects.
     */
    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Always returns 1 and ignores spread and speed, where the game returns how many players
        // received the particles.
        particles.add(new Particle(type, x, y, z, count));
        return 1;
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new Sound(except, x, y, z, sound, source));
    }

    /** Loads the chunk at chunk coordinates x, z. */
    public LevelChunk m_6325_(int x, int z) {
        // Puts x in the high and z in the low 32 bits, the reverse of the game's ChunkPos.asLong.
        return chunks.computeIfAbsent(((long) x << 32) | (z & 0xffffffffL), k -> new LevelChunk(this, x, z));
    }

    public void unload(LevelChunk chunk) {
        chunks.values().remove(chunk);
    }
}
