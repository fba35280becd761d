/*
 * Drives the Kakuriyo portal block directly to check where an entity lands when it goes into
 * Kakuriyo and when it comes back. The enter helper winds down the portal cooldown, moves the
 * entity, calls entityInside, and then returns the entity's level and coordinates, which the tests
 * compare as one list. The return trip goes by a position kept in the entity's persistent data
 * under afop_urushi_return. The second test reads that same tag after the outbound trip.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.*;

import com.iwaliner.urushi.DimensionRegister;
import com.iwaliner.urushi.block.KakuriyoPortalBlock;
import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.ITeleporter;
import org.junit.jupiter.api.Test;

class KakuriyoPortalTest {
    final ServerLevel overworld = new MinecraftServer().m_129783_(), kakuriyo = new ServerLevel(overworld.m_7654_(), DimensionRegister.KakuriyoKey);

    static void inside(Entity entity) {
        new KakuriyoPortalBlock().entityInside(new BlockState(), entity.m_9236_(), entity.m_20183_(), entity);
    }

    static List<Object> enter(Entity entity, double x, double y, double z) {
        // Three hundred cooldown ticks come before each entry, so a cooldown left over from an
        // earlier trip no longer holds the entity back.
        for (int i = 0; i < 300; i++) entity.tickPortalCooldown();
        entity.m_6034_(x, y, z);
        inside(entity);
        return List.of(entity.m_9236_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    @Test
    void returnLandsAboveTheSavedPosition() {
        Entity entity = new Entity(overworld);
        assertEquals(List.of(kakuriyo, -16.3, 70.0, 33.8), enter(entity, -16.3, 70, 33.8));
        // The landing spot is the block centre above the saved position: floor(-16.3) + 0.5 =
        // -16.5, floor(33.8) + 0.5 = 33.5, and y is 70 + 1.1 = 71.1. The coordinates the entity
        // stood at, (5, 90, 5), play no part.
        assertEquals(List.of(overworld, -16.5, 71.1, 33.5), enter(entity, 5, 90, 5));
        // The saved position lies in chunk (-2, 2), because floor(-16.3 / 16) is -2 and floor(33.8
        // / 16) is 2. The overworld must have loaded that chunk for the landing.
        assertTrue(overworld.chunks.values().stream().anyMatch(c -> c.x == -2 && c.z == 2));
    }

    @Test
    void cooldownWrapsTheTripAndOnlyAnOverworldTagIsUsed() {
        Entity[] arrived = new Entity[1];
        Entity entity = new Entity(overworld) {
            @Override public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
                // m_20092_ must already be true while changeDimension runs, so the cooldown is set
                // before the trip. The arriving entity is then checked for it as well.
                assertTrue(m_20092_());
                return arrived[0] = new Entity(destination);
            }
        };
        enter(entity, 1, 2, 3);
        assertTrue(arrived[0].m_20092_());
        arrived[0] = null;
        // A second touch right after, with no cooldown ticks in between, must not teleport the
        // entity again.
        inside(entity);
        assertNull(arrived[0]);

        Entity untagged = new Entity(kakuriyo), elsewhere = new Entity(kakuriyo);
        var saved = entity.getPersistentData().m_128469_("afop_urushi_return");
        saved.m_128359_("dimension", "minecraft:the_nether");
        elsewhere.getPersistentData().m_128365_("afop_urushi_return", saved);
        // An entity with no tag, and one whose saved dimension is not the overworld, both come
        // back to the overworld at exactly the spot they entered from. No saved position is used
        // for either.
        for (Entity back : List.of(untagged, elsewhere)) assertEquals(List.of(overworld, 7.5, 80.0, 9.5), enter(back, 7.5, 80, 9.5));
    }
}
