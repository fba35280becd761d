/*
 * Bounds the growth of two static maps in the chat AI. Each answer records the villager's last
 * access time in afop$strategyAccessTimes. Both answer and getVillagerForConversation first prune
 * open conversations idle for more than 1200 ticks and strategies unused for more than 54000.
 * clearStrategy drops the tracked time so the two maps stay aligned. Only strategies whose
 * villager has been tracked here can be pruned.
 */
package cn.renralia.afop.mixin;

import forge.net.mca.entity.VillagerEntityMCA;
import forge.net.mca.entity.ai.chatAI.ChatAI;
import forge.net.mca.entity.ai.chatAI.ChatAIStrategy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChatAI.class)
public abstract class ChatAIMixin {
    @Shadow(remap = false)
    @Final
    private static Map<UUID, ChatAIStrategy> strategies;

    @Shadow(remap = false)
    @Final
    private static Map<UUID, Object> currentConversations;

    /**
     * 20 × 60 = 1200 ticks, one minute at 20 ticks per second.
     */
    @Unique
    private static final long MCA_MARRY_CONVERSATION_TIMEOUT_TICKS = 20L * 60L;

    /**
     * 20 × 60 × 45 = 54000 ticks, forty-five minutes.
     */
    @Unique
    private static final long MCA_MARRY_STRATEGY_TIMEOUT_TICKS = 20L * 60L * 45L;

    @Unique
    private static final Map<UUID, Long> afop$strategyAccessTimes = new ConcurrentHashMap<>();

    @Inject(method = "answer", at = @At("HEAD"), remap = false)
    private static void afop$trackAnswer(ServerPlayer player, VillagerEntityMCA villager, String message, CallbackInfoReturnable<Optional<String>> cir) {
        long gameTime = player.m_284548_().m_46467_();
        // Pruning runs before the put, so a villager last seen at 0 and answered at 54001 loses
        // its strategy and is then tracked again from 54001.
        afop$pruneCaches(gameTime);
        afop$strategyAccessTimes.put(villager.m_20148_(), gameTime);
    }

    @Inject(method = "getVillagerForConversation", at = @At("HEAD"), remap = false)
    private static void afop$pruneConversationLookups(ServerPlayer player, String targetName, CallbackInfoReturnable<Optional<VillagerEntityMCA>> cir) {
        afop$pruneCaches(player.m_284548_().m_46467_());
    }

    @Inject(method = "clearStrategy", at = @At("TAIL"), remap = false)
    private static void afop$clearTrackedStrategy(UUID villagerId, CallbackInfo ci) {
        afop$strategyAccessTimes.remove(villagerId);
    }

    @Unique
    private static void afop$pruneCaches(long gameTime) {
        // Keys are collected first and removed afterwards, so the map is not changed while its
        // entries are being iterated.
        List<UUID> expiredConversations = new ArrayList<>();
        for (Map.Entry<UUID, Object> entry : currentConversations.entrySet()) {
            if (afop$isConversationExpired(entry.getValue(), gameTime)) {
                expiredConversations.add(entry.getKey());
            }
        }
        for (UUID playerId : expiredConversations) {
            currentConversations.remove(playerId);
        }

        List<UUID> expiredStrategies = new ArrayList<>();
        for (Map.Entry<UUID, Long> entry : afop$strategyAccessTimes.entrySet()) {
            Long lastAccess = entry.getValue();
            // The limit is strict: an entry exactly 54000 ticks old is kept.
            if (lastAccess == null || gameTime - lastAccess > MCA_MARRY_STRATEGY_TIMEOUT_TICKS) {
                expiredStrategies.add(entry.getKey());
            }
        }
        for (UUID villagerId : expiredStrategies) {
            strategies.remove(villagerId);
            afop$strategyAccessTimes.remove(villagerId);
        }
    }

    @Unique
    private static boolean afop$isConversationExpired(Object openConversation, long gameTime) {
        if (openConversation == null) {
            return true;
        }

        try {
            // The conversation type is not known here, so its lastInteractionTime method is found
            // and called by reflection on each check.
            Method accessor = openConversation.getClass().getDeclaredMethod("lastInteractionTime");
            accessor.setAccessible(true);
            Object value = accessor.invoke(openConversation);
            // A missing method, a failed call or a value that is not a Long all count as expired,
            // so the conversation is dropped.
            if (!(value instanceof Long lastInteractionTime)) {
                return true;
            }
            return gameTime - lastInteractionTime > MCA_MARRY_CONVERSATION_TIMEOUT_TICKS;
        } catch (ReflectiveOperationException ignored) {
            return true;
        }
    }
}
