/*
 * Drives the proposal manager through Forge bus events to check the mca proposal flow: a sneaking
 * ring holder proposes, the proposed player accepts or is refused, pending proposals expire, and
 * logout or server stop drops them. JUnit makes a new test instance per method, so each test
 * starts its own server on its first player call. Indexes into performed therefore count only the
 * commands run in that test. Pending state shows in two places: the mca_proposal_from_ tag on the
 * proposed player, and the manager's private proposalMap, which age rewrites by reflection to fake
 * an old proposal. The last tests cover procreate, which a sneaking empty-handed player triggers
 * beside a sleeper.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.*;

import cn.renralia.formless.item.ModItems;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands.Performed;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class ProposalTest {
    static final Item RING = ForgeRegistries.ITEMS.register(new ResourceLocation("mca", "wedding_ring"), new Item());
    static final Item RING_RG = ForgeRegistries.ITEMS.register(new ResourceLocation("mca", "wedding_ring_rg"), new Item());
    /**
     * The counter is shared by every test and incremented before use, so every name is unique. The
     * second of two players made in a row ends in id and the first ends in id - 1.
     */
    static int id;
    MinecraftServer server;
    List<Performed> performed;

    /** A sneaking player holding a wedding ring. */
    ServerPlayer player(String name) throws Exception {
        if (server == null) { server = Game.startServer(); performed = server.m_129892_().performed; }
        ServerPlayer p = new ServerPlayer(server.m_129783_(), name + ++id);
        p.m_20124_(Pose.CROUCHING);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(RING));
        return p;
    }

    /**
     * Returns what post returns, which is true when a handler cancelled the interaction.
     */
    static boolean click(ServerPlayer a, ServerPlayer b) { return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(a, InteractionHand.MAIN_HAND, b)); }
    static Performed cmd(ServerPlayer by, String command, ServerPlayer named) { return new Performed(by.m_7755_().getString(), "/mca " + command + " " + named.m_7755_().getString()); }
    static String said(ServerPlayer p) { return p.messages.get(p.messages.size() - 1).getString(); }
    static List<Integer> counts(ServerPlayer a, ServerPlayer b) { return List.of(a.messages.size(), b.messages.size()); }
    void tick(TickEvent.Phase phase) { MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(phase, server)); }

    /** Puts in place of b's pending proposal from a one made 120001 ms ago. */
    @SuppressWarnings("unchecked")
    static void age(ServerPlayer a, ServerPlayer b) throws Exception {
        // proposalMap is keyed by the proposed player's UUID, as the put below shows.
        Field map = ProposalManager.class.getDeclaredField("proposalMap");
        map.setAccessible(true);
        ((Map<UUID, ProposalData>) map.get(AFoP.getProposalManager())).put(b.m_20148_(), new ProposalData(a, b) {
            // 120001 ms is 1 ms past two minutes, so the replaced proposal reads as expired.
            @Override public long getTimeSinceProposal() { return 120_001; }
        });
    }

    @Test
    void sneakingRingHolderProposesOncePerPendingPair() throws Exception {
        ServerPlayer a = player("Ann"), b = player("Ben"), c = player("Cid"), d = player("Dan");
        b.m_20124_(Pose.STANDING);
        // b is standing. Only the proposer's pose and item matter for proposing, and the click is
        // cancelled.
        assertTrue(click(a, b));
        assertEquals(List.of(cmd(a, "propose", b)), performed);
        // The tag on b records the proposer by UUID. a gets one message and b gets two.
        assertEquals(List.of("mca_proposal_from_" + a.m_20148_()), List.copyOf(b.m_19880_()));
        assertEquals(List.of(1, 2), counts(a, b));
        // a already has a pending proposal, so a second proposal from a is refused with a message
        // and runs no command.
        assertTrue(click(a, c));
        assertEquals("你当前已有待处理的求婚关系，无法再次发起新的求婚！", said(a));
        // c cannot propose to b, who is already proposed to, or to a, who is already proposing.
        // The message checked next is the one from the click on a.
        assertTrue(click(c, b));
        assertTrue(click(c, a));
        assertEquals("该玩家已经有待处理的求婚请求！", said(c));
        // Proposing to oneself is refused with its own message.
        assertTrue(click(c, c));
        assertEquals("不能向自己求婚！", said(c));
        // a has its proposal notice plus one refusal. c has one message for each of its three
        // refused clicks.
        assertEquals(List.of(2, 3), counts(a, c));
        // b is standing, so this click is neither a proposal nor cancelled. Only the first
        // proposal ran a command.
        assertFalse(click(b, d));
        assertEquals(1, performed.size());
    }

    @Test
    void proposedPlayerWithRingAcceptsWithFireworks() throws Exception {
        ServerPlayer a = player("Amy"), b = player("Bo"), c = player("Cy");
        // The wedding_ring_rg variant is also accepted as a ring for proposing.
        a.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(RING_RG));
        click(a, b);
        // A tag that names someone other than the player who actually proposed is refused as a
        // mismatch.
        b.m_20049_("mca_proposal_from_" + c.m_20148_());
        assertTrue(click(b, c));
        assertEquals("求婚者不匹配！", said(b));
        // A tag with no matching pending entry in the manager is refused as not found. Neither
        // refusal runs a command.
        c.m_20049_("mca_proposal_from_" + a.m_20148_());
        assertTrue(click(c, a));
        assertEquals("找不到有效的求婚请求！", said(c));
        assertEquals(1, performed.size());
        // The celebration must not hold up the server thread.
        assertTrue(assertTimeout(Duration.ofMillis(500), () -> click(b, a)));
        // b answers a's proposal, so accept runs as b and names a. It is the second command, after
        // the propose.
        assertEquals(cmd(b, "accept", a), performed.get(1));
        assertFalse(b.m_19880_().contains("mca_proposal_from_" + a.m_20148_()));
        // b's count includes the mismatch refusal, so acceptance sends one message to each player:
        // a goes from 1 to 2 and b from 3 to 4.
        assertEquals(List.of(2, 4), counts(a, b));
        // Acceptance yields 50 particles of this type and 15 rockets, and every rocket carries
        // explosions and a positive flight value.
        assertEquals(50, server.m_129783_().particles.stream().filter(p -> p.type() == ParticleTypes.f_123750_).count());
        List<FireworkRocketEntity> rockets = server.m_129783_().entities.stream().map(FireworkRocketEntity.class::cast).toList();
        assertEquals(15, rockets.size());
        for (FireworkRocketEntity rocket : rockets) {
            CompoundTag fireworks = rocket.getItem().m_41783_().m_128469_("Fireworks");
            assertFalse(((ListTag) fireworks.get("Explosions")).isEmpty());
            assertTrue(fireworks.m_128445_("Flight") > 0);
        }
        ServerPlayer d = player("Di"), e = player("Ed");
        click(d, e);
        age(d, e);
        // An aged proposal turns e's reply into a reject, the fourth command after propose, accept
        // and propose, sends a timeout message, and clears e's tag.
        assertTrue(click(e, d));
        assertEquals(cmd(e, "reject", d), performed.get(3));
        assertEquals("求婚请求已超时！", said(e));
        assertTrue(e.m_19880_().isEmpty());
    }

    @Test
    void expiredProposalIsRejectedOnTheTwentiethEndTick() throws Exception {
        ServerPlayer a = player("Al"), b = player("Bea"), c = player("Col"), d = player("Dee");
        click(a, b);
        age(a, b);
        // Sweeps come every 20th END tick counted since the last one; this first sweep fixes where the count starts.
        for (int i = 0; i < 20 && !performed.contains(cmd(b, "reject", a)); i++) tick(TickEvent.Phase.END);
        assertTrue(performed.contains(cmd(b, "reject", a)));
        click(c, d);
        age(c, d);
        // After that first sweep, 19 START and END pairs are not enough. START ticks do not count,
        // and only the next END, the 20th, sweeps.
        for (int i = 0; i < 19; i++) {
            tick(TickEvent.Phase.START);
            tick(TickEvent.Phase.END);
        }
        assertFalse(performed.contains(cmd(d, "reject", c)));
        tick(TickEvent.Phase.END);
        assertTrue(performed.contains(cmd(d, "reject", c)));
        assertTrue(d.m_19880_().isEmpty());
        // Expiry sends one message to each player: c goes from 1 to 2 and d from 2 to 3.
        assertEquals(List.of(2, 3), counts(c, d));
    }

    @Test
    void logoutAndServerStopDropPendingProposals() throws Exception {
        ServerPlayer a = player("Ada"), b = player("Bud"), c = player("Cal"), d = player("Dot");
        click(a, b);
        click(c, d);
        // Logout drops a proposal whether the player leaving proposed or was proposed to. a's
        // logout clears b's tag, and d's logout frees c to propose again.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(a));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(d));
        assertTrue(b.m_19880_().isEmpty());
        click(c, b);
        // b and c are both free again, so c's new proposal to b runs as the third command.
        assertEquals(cmd(c, "propose", b), performed.get(2));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        // After server stop no proposal remains, so b's reply is refused as not found and no
        // fourth command runs.
        assertTrue(click(b, c));
        assertEquals("找不到有效的求婚请求！", said(b));
        assertEquals(3, performed.size());
    }

    /** An empty-handed sneaking player p within reach of t, asleep in bed. */
    ServerPlayer[] bedside() throws Exception {
        ServerPlayer p = player("Pat"), t = player("Sam");
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // These coordinates pass the position checks. procreateRefusals shows that y 3.1, or y 0
        // at x 1.5, is refused.
        p.m_6034_(1.2, 3, 1.5);
        t.m_20124_(Pose.SLEEPING);
        t.m_21250_(new BlockPos(0, 0, 0));
        return new ServerPlayer[] {p, t};
    }

    long particles(Object type) { return server.m_129783_().particles.stream().filter(p -> p.type() == type).count(); }

    @Test
    void sneakingEmptyHandOnSleeperRunsProcreateForBoth() throws Exception {
        ServerPlayer[] pt = bedside();
        // A formless item in a necklace slot still lets procreate run, whereas in
        // procreateRefusals one in a hands slot stops it.
        CuriosApi.addSlots(pt[0], "necklace", 1).getStacks().setStackInSlot(0, new ItemStack(ModItems.FORMLESS_ITEM.get()));
        assertTrue(click(pt[0], pt[1]));
        // The off hand's interaction, which the server gets next, is left alone.
        assertFalse(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(pt[0], InteractionHand.OFF_HAND, pt[1])));
        // Both players run procreate, the clicker first. Their names are rebuilt from the counter,
        // with Pat at id - 1 and Sam at id.
        assertEquals(List.of(new Performed("Pat" + (id - 1), "/mca procreate"), new Performed("Sam" + id, "/mca procreate")), performed);
        // The click gives 30 particles of the first type and 40 of the second.
        assertEquals(List.of(30L, 40L), List.of(particles(ParticleTypes.f_123750_), particles(ParticleTypes.f_123758_)));
    }

    static void refused(ServerPlayer p, ServerPlayer t, String message) {
        assertTrue(click(p, t));
        var said = p.messages.get(p.messages.size() - 1);
        assertEquals(message, said.getString());
        // Every refusal is sent in red.
        assertEquals(ChatFormatting.RED, said.getFormat());
    }

    @Test
    void procreateRefusals() throws Exception {
        ServerPlayer[] pt = bedside();
        ServerPlayer p = pt[0], t = pt[1];
        t.m_20124_(Pose.STANDING);
        refused(p, t, "目标玩家必须在床上才能进行生育互动！");
        t.m_20124_(Pose.SLEEPING);
        p.m_6034_(1.2, 3.1, 1.5);
        refused(p, t, "你必须在床上玩家的上方才能进行生育互动！");
        p.m_6034_(1.5, 0, 1.5);
        refused(p, t, "你必须站在床上玩家身边才能进行生育互动！");
        // This sleeper has m_5803_ returning true but no bed position set, so it gets the bed
        // refusal.
        t = new ServerPlayer(server.m_129783_(), "Zed") {
            @Override public boolean m_5803_() { return true; }
        };
        t.m_20124_(Pose.SLEEPING);
        p.m_6034_(0, 0, 0);
        refused(p, t, "目标玩家必须在床上！");
        // With the formless item in a hands slot the click is still cancelled but adds no message,
        // which keeps p at four refusals, and no command runs at all.
        CuriosApi.addSlots(p, "hands", 2).getStacks().setStackInSlot(1, new ItemStack(ModItems.FORMLESS_ITEM.get()));
        assertTrue(click(p, t));
        assertEquals(4, p.messages.size());
        assertEquals(List.of(), performed);
    }
}
