package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void loaderConstructsTheModWhichRegistersItsHandlersOnTheForgeBus() throws Exception {
        MinecraftServer server = Game.startServer();
        ProposalManager manager = AFoP.getProposalManager();
        assertNotNull(manager);
        List<Class<?>> registered = MinecraftForge.EVENT_BUS.getRegistered().stream().<Class<?>>map(Object::getClass).toList();
        assertTrue(registered.containsAll(List.of(ProposalManager.class, NetherDatapackFixer.class, LateinosCombatHandler.class)));
        assertTrue(MinecraftForge.EVENT_BUS.getRegistered().contains(manager));
        // The manager acts on the next event: a logout for a player with no proposal posts cleanly and cancels nothing.
        ServerPlayer player = new ServerPlayer(server.m_129783_(), "Solo");
        assertEquals(false, MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player)));
    }
}
