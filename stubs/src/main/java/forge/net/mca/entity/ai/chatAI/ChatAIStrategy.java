// Stand-in for the villager mod's ChatAIStrategy: how a villager answers a player's chat line.
package forge.net.mca.entity.ai.chatAI;

import forge.net.mca.entity.VillagerEntityMCA;
import java.io.IOException;
import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;

public interface ChatAIStrategy {
    Optional<String> answer(ServerPlayer player, VillagerEntityMCA villager, String msg) throws IOException;
}
