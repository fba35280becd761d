// Stand-in for the villager mod's ChatAI: a chat strategy per villager and the villager each player talks with.
package forge.net.mca.entity.ai.chatAI;

import forge.net.mca.entity.VillagerEntityMCA;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class ChatAI {
    private record ConversationEntry(UUID villager, long lastInteractionTime) { }

    private static final Map<UUID, ChatAIStrategy> strategies = new HashMap<>();
    private static final Map<UUID, ConversationEntry> currentConversations = new HashMap<>();

    public static Optional<String> answer(ServerPlayer player, VillagerEntityMCA villager, String msg) throws IOException {
        currentConversations.put(player.m_20148_(), new ConversationEntry(villager.m_20148_(), player.m_284548_().m_46467_()));
        return strategies.computeIfAbsent(villager.m_20148_(), id -> new OpenAIChatAI()).answer(player, villager, msg);
    }

    /** The villager of that name in the player's level, else the one the player is talking with. */
    public static Optional<VillagerEntityMCA> getVillagerForConversation(ServerPlayer player, String targetName) {
        ConversationEntry talk = currentConversations.get(player.m_20148_());
        List<VillagerEntityMCA> villagers = player.m_284548_().entities.stream()
                .filter(VillagerEntityMCA.class::isInstance).map(VillagerEntityMCA.class::cast).toList();
        return villagers.stream().filter(v -> v.m_7755_().getString().equals(targetName)).findFirst()
                .or(() -> villagers.stream().filter(v -> talk != null && v.m_20148_().equals(talk.villager())).findFirst());
    }

    public static void clearStrategy(UUID villager) { strategies.remove(villager); }
}
