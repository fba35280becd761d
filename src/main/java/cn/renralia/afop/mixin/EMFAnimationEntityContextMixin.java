/*
 * Replaces three static methods of the entity-model animation context. setCurrentEntityIteration
 * resets the per-entity statics and hands the new state to newEntity. It then sets a model variant
 * on every root part of the entity's type, using isEntityForcedToVanillaModel to choose.
 * isEntityAnimPaused and isEntityForcedToVanillaModel both read the static emfState, answer false
 * while it is null, and otherwise consult listener functions and per-UUID sets. All of this state
 * is static, so these methods handle one entity at a time.
 */
package cn.renralia.afop.mixin;

import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import traben.entity_model_features.EMF;
import traben.entity_model_features.EMFManager;
import traben.entity_model_features.config.EMFConfig;
import traben.entity_model_features.models.animation.EMFAnimationEntityContext;
import traben.entity_model_features.models.animation.state.EMFEntityRenderState;
import traben.entity_model_features.models.parts.EMFModelPartRoot;
import traben.entity_model_features.utils.EMFEntity;

@Mixin(EMFAnimationEntityContext.class)
public abstract class EMFAnimationEntityContextMixin {

    @Shadow(remap = false)
    private static EMFEntityRenderState emfState;

    @Shadow(remap = false)
    public static List<Function<EMFEntity, Boolean>> pauseListeners;

    @Shadow(remap = false)
    public static List<Function<EMFEntity, Boolean>> forceVanillaModelListeners;

    @Shadow(remap = false)
    public static ObjectSet<UUID> entitiesPaused;

    @Shadow(remap = false)
    public static ObjectSet<UUID> entitiesToForceVanillaModel;

    @Shadow(remap = false)
    public static boolean isFirstPersonHand;

    @Shadow(remap = false)
    private static Function<ResourceLocation, RenderType> layerFactory;

    @Shadow(remap = false)
    private static float shadowSize;

    @Shadow(remap = false)
    private static float shadowOpacity;

    @Shadow(remap = false)
    private static float leashX;

    @Shadow(remap = false)
    private static float leashY;

    @Shadow(remap = false)
    private static float leashZ;

    @Shadow(remap = false)
    private static float shadowX;

    @Shadow(remap = false)
    private static float shadowZ;

    @Shadow(remap = false)
    private static Boolean lodFrameSkipping;

    @Shadow(remap = false)
    private static boolean announceModels;

    @Shadow(remap = false)
    private static void newEntity(EMFEntityRenderState newEntity) {
    }

    @Overwrite(remap = false)
    public static boolean isEntityAnimPaused() {
        if (emfState == null) return false;
        EMFEntity entity = emfState.emfEntity();
        // Listeners come before the UUID set; a listener returning null or false does not pause,
        // and one that throws is skipped while the rest are still tried.
        if (entity != null && !pauseListeners.isEmpty()) {
            for (Function<EMFEntity, Boolean> listener : pauseListeners) {
                try {
                    if (Boolean.TRUE.equals(listener.apply(entity))) {
                        return true;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return entitiesPaused.contains(emfState.uuid());
    }

    @Overwrite(remap = false)
    public static boolean isEntityForcedToVanillaModel() {
        if (emfState == null) return false;
        // The UUID set is checked before any listener, so a listed entity skips the listener
        // calls.
        if (entitiesToForceVanillaModel.contains(emfState.uuid())) {
            return true;
        }
        EMFEntity entity = emfState.emfEntity();
        if (entity != null && !forceVanillaModelListeners.isEmpty()) {
            // The try wraps the whole loop, so an exception from one listener ends the scan and
            // the remaining listeners are not consulted; the config check below still runs.
            try {
                for (Function<EMFEntity, Boolean> listener : forceVanillaModelListeners) {
                    if (Boolean.TRUE.equals(listener.apply(entity))) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        EMFConfig config = EMF.config().getConfig();
        // With onlyClientPlayerModel set, any Player for which m_7578_() is false is forced to the
        // vanilla model; other entity types are never forced by this rule.
        return config.onlyClientPlayerModel && entity instanceof Player player && !player.m_7578_();
    }

    @Overwrite(remap = false)
    public static void setCurrentEntityIteration(EMFEntityRenderState newState) {
        isFirstPersonHand = false;
        EMFManager emfManager = EMFManager.getInstance();
        // Counted on every call, including when newState is null.
        emfManager.entityRenderCount += 1;

        layerFactory = null;

        // These resets happen before newEntity runs, so no shadow or leash value from the
        // previously processed entity carries over; size and opacity go to NaN, the offsets to 0.
        shadowSize = Float.NaN;
        shadowOpacity = Float.NaN;
        leashX = 0;
        leashY = 0;
        leashZ = 0;
        shadowX = 0;
        shadowZ = 0;

        // isEntityForcedToVanillaModel below reads the static emfState, so it sees whatever state
        // this call leaves behind.
        newEntity(newState);

        if (newState != null) {
            Set<EMFModelPartRoot> rootParts = emfManager.rootPartsPerEntityTypeForVariation.get(newState.typeString());
            EMFConfig config = EMF.config().getConfig();
            if (rootParts != null && !rootParts.isEmpty()) {
                boolean forceVanillaModel = isEntityForcedToVanillaModel();

                // A forced entity puts every root at variant 0; otherwise each root runs its own
                // variant check.
                if (forceVanillaModel) {
                    for (EMFModelPartRoot root : rootParts) {
                        root.setVariantStateTo(0);
                    }
                } else {
                    for (EMFModelPartRoot root : rootParts) {
                        root.doVariantCheck();
                    }
                }


                EMFEntity entity = newState.emfEntity();
                // Runs after the variant choice, so the default reset applies to the roots as just
                // configured.
                if (
                        config.resetPlayerModelEachRender_v2 &&
                        entity instanceof Player
                ) {
                    for (EMFModelPartRoot modelPartRoot : rootParts) {
                        modelPartRoot.resetVanillaPartsToDefaults();
                    }
                }
            }

            // Clearing entityForDebugPrint after the match makes the announcement fire for one
            // render only, until it is set again.
            if (config.debugOnRightClick && newState.uuid().equals(emfManager.entityForDebugPrint)) {
                announceModels = true;
                emfManager.entityForDebugPrint = null;
            }
        }
        // Reset at the end of every call, whether or not newState is null.
        lodFrameSkipping = null;
    }
}
