/*
 * Checks that starting a server through Game constructs the AFoP mod, registers its handlers on
 * the Forge bus, and hands the server to the proposal manager. It proves the manager holds that
 * server by posting the interaction of a sneaking player holding a ring and then finding the
 * propose command in that server's performed list. Last, it checks that the player combat mixin
 * was applied.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.MixinService;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void loaderConstructsTheModWhoseHandlersThenActOnForgeBusEvents() throws Exception {
        MinecraftServer server = Game.startServer();
        List<Object> registered = MinecraftForge.EVENT_BUS.getRegistered();
        // The three handler objects must be registered in exactly this order. NetherDatapackFixer
        // is one of them even though it has no handlers.
        assertEquals(List.of(ProposalManager.class, NetherDatapackFixer.class, LateinosCombatHandler.class),
                registered.stream().map(Object::getClass).toList());
        // The registered manager must be the same instance that AFoP returns, because ProposalTest
        // reaches the manager's state through getProposalManager.
        assertTrue(registered.contains(AFoP.getProposalManager()));
        // The manager took this server from ServerStartingEvent: the next interaction runs its command there.
        Item ring = ForgeRegistries.ITEMS.register(new ResourceLocation("mca", "wedding_ring"), new Item());
        ServerPlayer proposer = new ServerPlayer(server.m_129783_(), "Starter");
        ServerPlayer target = new ServerPlayer(server.m_129783_(), "Started");
        // The proposer is crouching and holds a wedding ring in the main hand, as ProposalTest's
        // proposals also require.
        proposer.m_20124_(Pose.CROUCHING);
        proposer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ring));
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(proposer, InteractionHand.MAIN_HAND, target));
        // The command runs as the proposer and names the target: /mca propose followed by the
        // target's name.
        assertEquals(List.of(new Commands.Performed("Starter", "/mca propose Started")), server.m_129892_().performed);
        assertTrue(MixinService.APPLIED.stream().anyMatch(m -> m.contains("PlayerLateinosCombatMixin")));
    }
}
