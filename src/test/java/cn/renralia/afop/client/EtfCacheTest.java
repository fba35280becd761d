/*
 * Checks ETFManager.getETFTextureVariant against the lines it writes to ETFUtils2.LOGGED while
 * texture data logging is on. Lookups with no variant files return the id unchanged; one test
 * floods 8193 ids to see the caches trimmed, and the other shows which states and ids are passed
 * over with nothing logged.
 */
package cn.renralia.afop.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import traben.entity_texture_features.*;
import traben.entity_texture_features.features.ETFManager;
import traben.entity_texture_features.features.state.ETFEntityRenderState;
import traben.entity_texture_features.utils.ETFUtils2;

class EtfCacheTest {
    private final ETFManager manager = ETFManager.getInstance();
    private final BlockPos pos = new BlockPos(5, 70, 5), origin = new BlockPos(0, 0, 0);
    private final List<String> log = ETFUtils2.LOGGED;

    {
        ETF.config().getConfig().logTextureDataInitialization = true;
        // This runs for each test instance, so every test starts with logging on and an empty log.
        log.clear();
    }

    @Test
    void variantLookupsTrimBothCaches() {
        manager.ETF_TEXTURE_CACHE.clear();
        ETFEntityRenderState state = new ETFEntityRenderState(UUID.randomUUID(), pos);
        // Ids 0 to 8192 make 8193 distinct lookups, all with one random UUID.
        for (int i = 0; i <= 8192; i++) {
            ResourceLocation id = new ResourceLocation("afop", "trim/" + i);
            assertEquals(id, manager.getETFTextureVariant(id, state).identifier);
        }
        assertTrue(log.contains("Total texture variations: 1792") && !log.contains("Total texture variations: 2049"));
        // 7168 entries remain of the 8193 ids looked up, and the logged total reaches 1792 but
        // never 2049.
        assertEquals(7168, manager.ETF_TEXTURE_CACHE.size());
    }

    @Test
    void noStateGenericUuidOriginAndSkinsGetNoVariator() {
        ResourceLocation id = new ResourceLocation("afop", "cow.png"), skin = new ResourceLocation("afop", "etf_skin");
        for (ETFEntityRenderState state : Arrays.asList(null, new ETFEntityRenderState(ETFApi.ETF_GENERIC_UUID, pos),
                new ETFEntityRenderState(UUID.randomUUID(), origin))) {
            assertEquals(id, manager.getETFTextureVariant(id, state).identifier);
        }
        assertEquals(skin, manager.getETFTextureVariant(skin, new ETFEntityRenderState(UUID.randomUUID(), pos)).identifier);
        assertEquals(List.of(), log);
        // At the origin, one fixed UUID tail varies.
        manager.getETFTextureVariant(id, new ETFEntityRenderState(new UUID(1L, 53021371281465L), origin));
        assertEquals(2, log.size());
    }
}
