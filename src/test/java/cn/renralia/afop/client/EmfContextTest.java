/*
 * Drives EMFAnimationEntityContext through setCurrentEntityIteration and checks the static state
 * each call changes: flags, the render count, the debug-print target, and the variants and resets
 * of model roots. Every render uses one UUID and the type name "player", even for the plain mob,
 * so both roots registered under "player" see every render. The second test checks the pause and
 * vanilla-model answers, which come from listener lists and UUID sets and hold only while an
 * entity is current.
 */
package cn.renralia.afop.client;

import static org.junit.jupiter.api.Assertions.*;
import static traben.entity_model_features.models.animation.EMFAnimationEntityContext.*;

import java.util.*;
import java.util.function.Function;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import traben.entity_model_features.*;
import traben.entity_model_features.config.EMFConfig;
import traben.entity_model_features.models.animation.state.EMFEntityRenderState;
import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.utils.EMFEntity;

class EmfContextTest {
    private final UUID uuid = UUID.randomUUID();
    private final EMFEntity mob = new EMFEntity() {};
    private final Player player = new Player(new Level(Level.f_46428_), "Steve");
    private final EMFConfig config = EMF.config().getConfig();

    /**
     * The fixed UUID lets entityForDebugPrint, entitiesPaused and entitiesToForceVanillaModel
     * target the rendered entity.
     */
    private void render(EMFEntity entity) { setCurrentEntityIteration(new EMFEntityRenderState(entity, uuid, "player")); }

    @Test
    void newEntityCountsResetsSetsVariantsAndPrintsOnce() {
        EMFManager manager = EMFManager.getInstance();
        EMFModelPartRoot a = new EMFModelPartRoot(2), b = new EMFModelPartRoot(3);
        manager.rootPartsPerEntityTypeForVariation.put("player", Set.of(a, b));
        config.debugOnRightClick = config.resetPlayerModelEachRender_v2 = true;
        // With onlyClientPlayerModel on, the first player render leaves both roots at variant 0
        // rather than the 2 and 3 they show later.
        config.onlyClientPlayerModel = isFirstPersonHand = true;
        setLodFrameSkipping(true);
        // This UUID matches no render, so the first render must not announce models.
        manager.entityForDebugPrint = UUID.randomUUID();
        int count = manager.entityRenderCount;
        render(player);
        assertFalse(isFirstPersonHand || isAnnouncingModels());
        assertTrue(Float.isNaN(getShadowSize()) && getLodFrameSkipping() == null);
        assertEquals(List.of(0, 0, 1, 1), List.of(a.variant, b.variant, a.vanillaPartResets, b.vanillaPartResets));
        // Debug print once; each root's own check; no part reset for non-players or with the option off.
        manager.entityForDebugPrint = uuid;
        render(mob);
        assertTrue(isAnnouncingModels() && manager.entityForDebugPrint == null);
        config.onlyClientPlayerModel = config.resetPlayerModelEachRender_v2 = false;
        render(player);
        assertEquals(List.of(2, 3, 1, 1), List.of(a.variant, b.variant, a.vanillaPartResets, b.vanillaPartResets));
        setCurrentEntityIteration(null);
        // One count per setCurrentEntityIteration call, the null one included: three renders plus
        // the reset give 4.
        assertEquals(count + 4, manager.entityRenderCount);
    }

    @Test
    void pauseAndVanillaModelFollowListenersAndUuids() {
        Function<EMFEntity, Boolean> throwing = e -> { throw new IllegalStateException(); };
        render(mob);
        pauseListeners.addAll(List.of(throwing, e -> null));
        // A throwing listener and one returning null both leave the entity not paused.
        assertFalse(isEntityAnimPaused());
        pauseListeners.add(e -> true);
        // The true listener comes after the throwing one, so a throw does not end the pause check.
        assertTrue(isEntityAnimPaused());
        pauseListeners.clear();
        entitiesPaused.add(uuid);
        // A throw ends the vanilla-model listeners.
        forceVanillaModelListeners.addAll(List.of(throwing, e -> true));
        assertFalse(isEntityForcedToVanillaModel());
        entitiesToForceVanillaModel.add(uuid);
        assertTrue(isEntityAnimPaused() && isEntityForcedToVanillaModel());
        setCurrentEntityIteration(null);
        assertFalse(isEntityAnimPaused() || isEntityForcedToVanillaModel());
        forceVanillaModelListeners.clear();
    }
}
