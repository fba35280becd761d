/*
 * Exercises ChatAI's idle timers through the strategies map, read by reflection, and the level's
 * game time. Two villagers get an echo strategy, and the clock is stepped to show that a
 * conversation is still found 1200 ticks after the player's last answer but not 1201, and that a
 * strategy idle for more than 54000 ticks is removed at the next getVillagerForConversation call.
 */
package cn.renralia.afop.mca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import forge.net.mca.entity.VillagerEntityMCA;
import forge.net.mca.entity.ai.chatAI.ChatAI;
import forge.net.mca.entity.ai.chatAI.ChatAIStrategy;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ChatAITest {
    @Test
    @SuppressWarnings("unchecked")
    void idleConversationsAndStrategiesAreDroppedAtTheNextCall() throws Exception {
        Field field = ChatAI.class.getDeclaredField("strategies");
        field.setAccessible(true);
        // The map is static, so get takes null.
        Map<UUID, ChatAIStrategy> strategies = (Map<UUID, ChatAIStrategy>) field.get(null);
        ServerLevel level = new MinecraftServer().m_129783_();
        ServerPlayer player = new ServerPlayer(level, "Steve");
        VillagerEntityMCA ann = new VillagerEntityMCA(level, "Ann"), bob = new VillagerEntityMCA(level, "Bob");
        level.m_7967_(ann);
        level.m_7967_(bob);
        ChatAIStrategy echo = (p, v, msg) -> Optional.of(v.m_7755_().getString() + ": " + msg);
        // Seeding the map keeps answer from creating an OpenAIChatAI through computeIfAbsent.
        strategies.put(ann.m_20148_(), echo);
        strategies.put(bob.m_20148_(), echo);

        level.setGameTime(100);
        assertEquals(Optional.of("Ann: hi"), ChatAI.answer(player, ann, "hi"));
        level.setGameTime(1300);
        // No villager is named "and you?", so Ann is found as the one the player last talked with.
        assertEquals(Optional.of(ann), ChatAI.getVillagerForConversation(player, "and you?"));
        level.setGameTime(1301);
        assertEquals(Optional.empty(), ChatAI.getVillagerForConversation(player, "and you?"));

        level.setGameTime(54100);
        ChatAI.answer(player, bob, "hey");
        // Ann's last talk was at tick 100, exactly 54000 ticks ago, so her strategy stays.
        assertTrue(strategies.containsKey(ann.m_20148_()));
        level.setGameTime(54101);
        ChatAI.getVillagerForConversation(player, "");
        assertFalse(strategies.containsKey(ann.m_20148_()));
        assertTrue(strategies.containsKey(bob.m_20148_()));

        // A cleared strategy's time goes with it, so a new strategy is not dropped for the old talk.
        ChatAI.clearStrategy(bob.m_20148_());
        strategies.put(bob.m_20148_(), echo);
        // This is 54001 ticks after Bob's talk at 54100.
        level.setGameTime(108101);
        ChatAI.getVillagerForConversation(player, "");
        assertTrue(strategies.containsKey(bob.m_20148_()));
    }
}
