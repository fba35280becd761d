// Stand-in for the entity model mod's EMFAnimationEntityContext: the static state of the entity being rendered.
package traben.entity_model_features.models.animation;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import traben.entity_model_features.models.animation.state.EMFEntityRenderState;
import traben.entity_model_features.utils.EMFEntity;

public class EMFAnimationEntityContext {
    private static EMFEntityRenderState emfState;
    public static List<Function<EMFEntity, Boolean>> pauseListeners = new ArrayList<>();
    public static List<Function<EMFEntity, Boolean>> forceVanillaModelListeners = new ArrayList<>();
    public static ObjectSet<UUID> entitiesPaused = new ObjectOpenHashSet<>();
    public static ObjectSet<UUID> entitiesToForceVanillaModel = new ObjectOpenHashSet<>();
    public static boolean isFirstPersonHand;
    private static Function<ResourceLocation, RenderType> layerFactory;
    private static float shadowSize, shadowOpacity, leashX, leashY, leashZ, shadowX, shadowZ;
    private static Boolean lodFrameSkipping;
    private static boolean announceModels;

    private static void newEntity(EMFEntityRenderState newEntity) { emfState = newEntity; }

    public static void setCurrentEntityIteration(EMFEntityRenderState newState) { newEntity(newState); }

    public static boolean isEntityAnimPaused() {
        return emfState != null && (pauseListeners.stream().anyMatch(l -> Boolean.TRUE.equals(l.apply(emfState.emfEntity())))
                || entitiesPaused.contains(emfState.uuid()));
    }

    public static boolean isEntityForcedToVanillaModel() {
        return emfState != null && (entitiesToForceVanillaModel.contains(emfState.uuid())
                || forceVanillaModelListeners.stream().anyMatch(l -> Boolean.TRUE.equals(l.apply(emfState.emfEntity()))));
    }

    public static float getShadowSize() { return shadowSize; }
    public static Boolean getLodFrameSkipping() { return lodFrameSkipping; }
    public static void setLodFrameSkipping(Boolean skipping) { lodFrameSkipping = skipping; }
    public static boolean isAnnouncingModels() { return announceModels; }
}
