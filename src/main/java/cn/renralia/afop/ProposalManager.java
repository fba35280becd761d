/*
 * Runs wedding-ring proposals between two server players, and runs "/mca procreate" for both when
 * one clicks the other with an empty main hand and the m_6047_ check passes. Forge events drive
 * it: server start stores the server, server stop drops it and both maps, logout clears that
 * player's pending records, and every 20th end-phase tick scans for proposals older than 120
 * seconds. A pending proposal sits in proposalMap under the target's UUID and is mirrored by an
 * entity tag on the target, recorded in proposalTags so acceptance, timeout or cleanup can remove
 * it. MCA commands are sent through the stored server, so none run before onServerStarting.
 */
package cn.renralia.afop;

import cn.renralia.formless.item.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 处理求婚和结婚逻辑
 * 包括求婚、接受、超时拒绝，以及空手潜行右键床上玩家执行 /mca procreate
 */
public class ProposalManager {

    // 配置常量
    private static final String WEDDING_RING_ID = "mca:wedding_ring";
    /**
     * isWeddingRing accepts either registry id, matched against the full ResourceLocation string.
     */
    private static final String WEDDING_RING_RG_ID = "mca:wedding_ring_rg";
    /**
     * The proposer's UUID is appended to this prefix to form the tag put on the target;
     * isProposalTarget also accepts that tag when proposalMap holds no pending record.
     */
    private static final String PROPOSAL_TAG = "mca_proposal_from_";
    /**
     * Compared against elapsed milliseconds as TIMEOUT_SECONDS * 1000L, so 120 becomes 120000; the
     * long literal makes the product a long.
     */
    private static final int TIMEOUT_SECONDS = 120;
    /**
     * Random rockets per wedding; spawnSpecialFireworks adds five fixed rockets on top of these.
     */
    private static final int FIREWORK_COUNT = 10;
    /**
     * End-phase ticks between timeout scans, so a proposal can expire up to this many ticks before
     * the scan notices it.
     */
    private static final int CHECK_INTERVAL = 20;

    // 求婚记录 Map<目标玩家UUID, ProposalData>
    private final Map<UUID, ProposalData> proposalMap = new HashMap<>();
    // 目标玩家标签记录 Map<目标玩家UUID, 标签>
    private final Map<UUID, String> proposalTags = new HashMap<>();
    // 随机数生成器
    private final Random random = new Random();
    // 服务端计数器
    private int tickCounter = 0;

    // 服务器实例，用于执行命令
    private MinecraftServer server;

    /**
     * Commands and timeout scans need this server; until it is stored, executeMCACommand and
     * executeProcreateCommand return without doing anything.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        this.server = event.getServer();
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Only the in-memory state is dropped here; no player tags are removed.
        this.server = null;
        proposalMap.clear();
        proposalTags.clear();
    }

    @SubscribeEvent
    public void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Removes pending records where the leaving player is either the proposer or the
            // target.
            cleanPlayerProposalData(player.m_20148_());
        }
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both START and END phases; counting only END advances
        // tickCounter once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        // Example: the counter reaches 20 on the twentieth END tick, the scan runs, and the
        // counter goes back to 0.
        if (tickCounter < CHECK_INTERVAL) return;
        tickCounter = 0;
        if (server != null) {
            checkProposalTimeouts();
        }
    }

    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Both sides must be ServerPlayer instances, so this only handles one player clicking
        // another on the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof ServerPlayer targetPlayer)) return;

        // This is the stack of the hand that fired this event, so the ring branch can run for
        // either hand.
        ItemStack heldItem = event.getItemStack();

        // 处理婚戒相关逻辑
        if (isWeddingRing(heldItem)) {
            // Acceptance is tested first: the clicker must be the target of a pending proposal
            // from the clicked player, and no m_6047_ check applies.
            if (isProposalTarget(player, targetPlayer)) {
                handleProposalAccept(player, targetPlayer);
                event.setCanceled(true);
                return;
            } else if (player.m_6047_()) {
                // A new proposal needs the clicker to hold a ring and pass m_6047_ while not being
                // the clicked player's pending target.
                handleNewProposal(player, targetPlayer);
                event.setCanceled(true);
                return;
            }
            // A ring that fits neither case leaves the event uncancelled and skips the empty-hand
            // branch.
            return;
        }

        // 手持为空时的非婚戒逻辑
        // Only the main hand's event: the off hand's that the server gets next is left alone, so
        // the commands run once per click.
        if (heldItem.m_41619_() && event.getHand() == InteractionHand.MAIN_HAND) {
            // 潜行右键执行生育命令
            if (player.m_6047_()) {
                handleProcreateRequest(player, targetPlayer);
                // The event is cancelled even when handleProcreateRequest returns early on one of
                // its checks.
                event.setCanceled(true);
                return;

            }
        }
    }

    /**
     * 处理执行 /mca procreate 的逻辑
     */
    private void handleProcreateRequest(ServerPlayer player, ServerPlayer target) {
        // Re-reads the main hand from the player rather than trusting the event's stack.
        ItemStack handItem = player.m_21120_(InteractionHand.MAIN_HAND);

        // Only the main hand's event reaches this path; it requires that hand to be empty.
        if (!handItem.m_41619_()) return;

        // 饰品栏中持有 formless 物品时不进行生育互动
        if (hasFormlessItem(player)) {
            // A FORMLESS_ITEM in the Curios "hands" slots ends the request silently.
            return;
        }

        // 目标玩家在床上
        if (target.m_5803_()) {
            // 检查目标玩家的姿势是否为睡觉
            if (target.m_20089_() != Pose.SLEEPING) {
                // Reached when target.m_5803_() holds but the pose is not SLEEPING; when m_5803_
                // is false nothing happens and no message is sent.
                player.m_213846_(
                        Component.m_237113_("目标玩家必须在床上才能进行生育互动！")
                                .m_130940_(ChatFormatting.RED)
                );
                return;
            }

            // 检查与床上玩家的高度差
            if (player.m_20186_() > target.m_20186_() + 3) {
                // Fails only when the clicker is more than 3 blocks higher; standing lower always
                // passes. Example: target Y 64, clicker at 67 passes, at 67.5 fails.
                player.m_213846_(
                        Component.m_237113_("你必须在床上玩家的上方才能进行生育互动！")
                                .m_130940_(ChatFormatting.RED)
                );
                return;
            }


            // 检查玩家是否站在床边（水平距离）
            double distanceXZ = Math.sqrt(
                    Math.pow(player.m_20185_() - target.m_20185_(), 2) +
                            Math.pow(player.m_20189_() - target.m_20189_(), 2)
            );
            // Straight-line distance in the XZ plane; example: offsets of 1.5 on both axes give
            // about 2.12, which is rejected.
            if (distanceXZ > 2.0) {
                player.m_213846_(
                        Component.m_237113_("你必须站在床上玩家身边才能进行生育互动！")
                                .m_130940_(ChatFormatting.RED)
                );
                return;
            }

            // 获取目标玩家的床位置
            BlockPos targetBedPos = target.m_21257_().orElse(null);
            // An empty optional from m_21257_ becomes null here and stops the request.
            if (targetBedPos == null) {
                player.m_213846_(
                        Component.m_237113_("目标玩家必须在床上！").m_130940_(ChatFormatting.RED)
                );
                return;
            }

            // Reached only after the pose, height, distance and bed-position checks all pass.
            executeProcreateCommand(player, target);
        }
    }

    /**
     * 执行 /mca procreate 命令
     */
    private void executeProcreateCommand(ServerPlayer player, ServerPlayer target) {
        // Without a stored server the command cannot be sent.
        if (server == null || player == null || target == null) return;

        // 以双方玩家的身份分别执行命令
        server.m_129892_().m_230957_(player.m_20203_(), "/mca procreate");
        // The same command string is sent for each player in turn, clicker first; it names no
        // partner.
        server.m_129892_().m_230957_(target.m_20203_(), "/mca procreate");

        // 生成大量爱心粒子
        spawnRomanceParticles(player, target);
    }

    /**
     * 生成浪漫的粒子效果，围绕玩家周围蔓延
     */
    private void spawnRomanceParticles(ServerPlayer player, ServerPlayer target) {
        // Particles go into the clicker's level; the target's level is not consulted.
        if (player == null || target == null) return;
        ServerLevel level = player.m_284548_();
        double centerX = (player.m_20185_() + target.m_20185_()) / 2;
        // Midpoint of the two players, raised one block on Y.
        double centerY = (player.m_20186_() + target.m_20186_()) / 2 + 1;
        double centerZ = (player.m_20189_() + target.m_20189_()) / 2;

        // 生成大量爱心粒子，围绕中心点蔓延
        for (int i = 0; i < 30; i++) {
            // X and Z offsets fall in [-1.5, 1.5) and Y in [-0.5, 1.5), spreading 30 particles in
            // a box around the midpoint.
            double offsetX = random.nextDouble() * 3.0 - 1.5;
            double offsetY = random.nextDouble() * 2.0 - 0.5;
            double offsetZ = random.nextDouble() * 3.0 - 1.5;

            level.m_8767_(
                    ParticleTypes.f_123750_,
                    centerX + offsetX,
                    centerY + offsetY,
                    centerZ + offsetZ,
                    1, 0, 0, 0, 0
            );
        }

        // 同时在双方身边生成粒子增加效果
        for (int i = 0; i < 20; i++) {
            // Twenty passes spawn one particle near each player, 40 in all; X and Z vary by up to
            // one block and Y sits 1 to 2 above the player.
            level.m_8767_(
                    ParticleTypes.f_123758_,
                    player.m_20185_() + random.nextDouble() * 2 - 1,
                    player.m_20186_() + 1 + random.nextDouble() * 1.0,
                    player.m_20189_() + random.nextDouble() * 2 - 1,
                    1, random.nextDouble(), random.nextDouble(), random.nextDouble(), 0
            );

            level.m_8767_(
                    ParticleTypes.f_123758_,
                    target.m_20185_() + random.nextDouble() * 2 - 1,
                    target.m_20186_() + 1 + random.nextDouble() * 1.0,
                    target.m_20189_() + random.nextDouble() * 2 - 1,
                    1, random.nextDouble(), random.nextDouble(), random.nextDouble(), 0
            );
        }
    }

    /**
     * 判断是否是婚戒
     */
    private boolean isWeddingRing(ItemStack itemStack) {
        // Empty stacks are rejected before the registry lookup.
        if (itemStack.m_41619_()) return false;
        Item item = itemStack.m_41720_();
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(item);
        // An item with no registry key cannot match either ring id.
        if (itemId == null) return false;
        String itemIdStr = itemId.toString();
        return itemIdStr.equals(WEDDING_RING_ID) || itemIdStr.equals(WEDDING_RING_RG_ID);
    }

    /**
     * 判断当前玩家是否是求婚目标
     */
    private boolean isProposalTarget(ServerPlayer player, ServerPlayer target) {
        // Here player is the clicker tested as the target and target is the clicked player tested
        // as the proposer, so the arguments are in reverse roles.
        ProposalData proposal = getActiveProposalByTarget(player.m_20148_());
        if (proposal != null && proposal.getProposerUUID().equals(target.m_20148_())) {
            return true;
        }
        // Fallback: the tag that handleNewProposal put on the target still counts when no pending
        // record matches.
        String proposalTag = PROPOSAL_TAG + target.m_20148_();
        return player.m_19880_().contains(proposalTag);
    }

    /**
     * 处理新的求婚
     */
    private void handleNewProposal(ServerPlayer proposer, ServerPlayer target) {
        UUID proposerUUID = proposer.m_20148_();
        UUID targetUUID = target.m_20148_();

        // Self-proposals are refused before any state changes.
        if (proposerUUID.equals(targetUUID)) {
            proposer.m_213846_(
                    Component.m_237113_("不能向自己求婚！").m_130940_(ChatFormatting.RED)
            );
            return;
        }

        // Each player may be in at most one pending proposal, in either role. Example: while A's
        // proposal to B is pending, A cannot propose, and nobody can propose to A or B.
        if (isPlayerInActiveProposal(proposerUUID)) {
            proposer.m_213846_(
                    Component.m_237113_("你当前已有待处理的求婚关系，无法再次发起新的求婚！")
                            .m_130940_(ChatFormatting.RED)
            );
            return;
        }

        // Same rule for the target, checked across both roles.
        if (isPlayerInActiveProposal(targetUUID)) {
            proposer.m_213846_(
                    Component.m_237113_("该玩家已经有待处理的求婚请求！")
                            .m_130940_(ChatFormatting.RED)
            );
            return;
        }

        // Keyed by target, so a target holds at most one record; a new put replaces an older
        // accepted or rejected one.
        ProposalData proposal = new ProposalData(proposer, target);
        proposalMap.put(targetUUID, proposal);
        String proposalTag = PROPOSAL_TAG + proposerUUID;
        // The tag ties the target to this proposer for isProposalTarget's fallback check.
        target.m_20049_(proposalTag);
        // 记录对应关系以便移除标签
        proposalTags.put(targetUUID, proposalTag);

        // Runs "/mca propose <target name>" as the proposer.
        executeMCACommand(proposer, "propose", target);

        proposer.m_213846_(
                Component.m_237113_("已向 " + target.m_7755_().getString() + " 发送求婚请求，对方有120秒时间回应。")
                        .m_130940_(ChatFormatting.GREEN)
        );

        target.m_213846_(
                Component.m_237113_(proposer.m_7755_().getString() + " 向你求婚了！")
                        .m_130940_(ChatFormatting.GOLD)
        );

        target.m_213846_(
                Component.m_237113_("手持婚戒右键对方即可接受求婚，或等待120秒后自动拒绝。")
                        .m_130940_(ChatFormatting.YELLOW)
        );
    }

    /**
     * 处理求婚接受
     */
    private void handleProposalAccept(ServerPlayer target, ServerPlayer proposer) {
        UUID targetUUID = target.m_20148_();
        // Only a record that is neither accepted nor rejected counts.
        ProposalData proposal = getActiveProposalByTarget(targetUUID);

        if (proposal == null) {
            target.m_213846_(
                    Component.m_237113_("找不到有效的求婚请求！").m_130940_(ChatFormatting.RED)
            );
            return;
        }

        // Guards against a ring click aimed at someone other than the recorded proposer.
        if (!proposal.getProposerUUID().equals(proposer.m_20148_())) {
            target.m_213846_(
                    Component.m_237113_("求婚者不匹配！").m_130940_(ChatFormatting.RED)
            );
            return;
        }

        // Rechecked here because the periodic scan runs only every 20 ticks, so an expired
        // proposal can still be pending when clicked.
        if (proposal.getTimeSinceProposal() > TIMEOUT_SECONDS * 1000L) {
            // Marks the record rejected and notifies both players; the record stays in
            // proposalMap, later scans skip it and a new proposal to this target overwrites it.
            handleProposalTimeout(proposal);
            target.m_213846_(
                    Component.m_237113_("求婚请求已超时！").m_130940_(ChatFormatting.RED)
            );
            return;
        }

        // Once accepted, the record no longer counts as pending for any check in this class.
        proposal.setAccepted(true);
        // 接受后移除标签
        removeProposalTag(target);
        // Runs "/mca accept <proposer name>" as the accepting player.
        executeMCACommand(target, "accept", proposer);

        target.m_213846_(
                Component.m_237113_("你已接受 " + proposer.m_7755_().getString() + " 的求婚！")
                        .m_130940_(ChatFormatting.GREEN)
        );

        proposer.m_213846_(
                Component.m_237113_(target.m_7755_().getString() + " 接受了你的求婚！")
                        .m_130940_(ChatFormatting.GREEN)
        );

        // Effects are spawned before cleanup, while both player objects are in hand.
        spawnWeddingFireworks(target, proposer);

        // 结婚成功后清理双方的所有求婚数据
        cleanPlayerProposalData(proposer.m_20148_());
        // Both calls only remove pending records, so they clear other proposals involving either
        // player; the accepted record itself stays until overwritten or server stop.
        cleanPlayerProposalData(targetUUID);
    }

    /**
     * 在两者中间生成大量烟花和爱心
     */
    private void spawnWeddingFireworks(ServerPlayer player1, ServerPlayer player2) {
        // Both players are needed for the midpoint.
        if (player1 == null || player2 == null) return;

        double x = (player1.m_20185_() + player2.m_20185_()) / 2;
        // Midpoint raised two blocks on Y; everything spawns in player1's level.
        double y = (player1.m_20186_() + player2.m_20186_()) / 2 + 2;
        double z = (player1.m_20189_() + player2.m_20189_()) / 2;

        ServerLevel level = player1.m_284548_();
        spawnHeartParticles(level, x, y, z);
        // Hearts first, then the random and fixed rockets.
        spawnFireworkRockets(level, x, y, z);
    }

    /**
     * 生成爱心粒子
     */
    private void spawnHeartParticles(ServerLevel level, double x, double y, double z) {
        for (int i = 0; i < 50; i++) {
            // t runs from 0 to 6.125 in steps of 0.125, just under 2π, so the 50 points trace
            // almost the whole curve.
            double t = i * 0.125;
            // Parametric heart curve: x = 16 sin³t, y = 13 cos t − 5 cos 2t − 2 cos 3t − cos 4t.
            double heartX = 16 * Math.pow(Math.sin(t), 3);
            double heartY = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);
            // Scaled by 0.02, so the heart spans about 0.64 blocks across. Example: t = 0 gives
            // heartX 0 and heartY 5, placed at x and y + 1.1.
            heartX = x + heartX * 0.02;
            heartY = y + (heartY * 0.02) + 1;

            // The heart lies in the XY plane at a fixed z; each point is jittered by up to 0.1 on
            // every axis.
            level.m_8767_(
                    ParticleTypes.f_123750_,
                    heartX + random.nextDouble() * 0.2 - 0.1,
                    heartY + random.nextDouble() * 0.2 - 0.1,
                    z + random.nextDouble() * 0.2 - 0.1,
                    1, 0, 0, 0, 0
            );
        }
    }

    /**
     * 生成烟花火箭
     */
    private void spawnFireworkRockets(ServerLevel level, double x, double y, double z) {
        for (int i = 0; i < FIREWORK_COUNT; i++) {
            // Rockets scatter ±4 blocks on X and Z and up to 2 blocks above the given point.
            double offsetX = random.nextDouble() * 8 - 4;
            double offsetY = random.nextDouble() * 2;
            double offsetZ = random.nextDouble() * 8 - 4;

            ItemStack fireworkStack = createRandomFirework();
            FireworkRocketEntity firework = new FireworkRocketEntity(
                    level,
                    x + offsetX,
                    y + offsetY,
                    z + offsetZ,
                    fireworkStack
            );

            // The three values passed to m_20334_: X and Z in [-0.25, 0.25), Y in [0.3, 0.8).
            firework.m_20334_(
                    random.nextDouble() * 0.5 - 0.25,
                    random.nextDouble() * 0.5 + 0.3,
                    random.nextDouble() * 0.5 - 0.25
            );

            level.m_7967_(firework);
        }

        // The five fixed rockets follow the random ones.
        spawnSpecialFireworks(level, x, y, z);
    }

    /**
     * 创建随机烟花
     */
    private ItemStack createRandomFirework() {
        ItemStack fireworkStack = new ItemStack(Items.f_42688_);
        CompoundTag fireworkTag = new CompoundTag();
        ListTag explosionsTag = new ListTag();

        // One to three explosions per rocket.
        int explosionCount = random.nextInt(3) + 1;
        for (int i = 0; i < explosionCount; i++) {
            CompoundTag explosionTag = new CompoundTag();

            // Each explosion gets one to three colors.
            int[] colors = new int[random.nextInt(3) + 1];
            for (int j = 0; j < colors.length; j++) {
                // Each color is the m_41070_ value of a uniformly chosen DyeColor; repeats are
                // possible.
                colors[j] = DyeColor.values()[random.nextInt(DyeColor.values().length)].m_41070_();
            }
            explosionTag.m_128385_("Colors", colors);

            // nextInt(4) gives a Type of 0 to 3.
            explosionTag.m_128344_("Type", (byte) random.nextInt(4));

            // Flicker and Trail are each set with a one-in-two chance and left absent otherwise.
            if (random.nextBoolean()) {
                explosionTag.m_128379_("Flicker", true);
            }
            if (random.nextBoolean()) {
                explosionTag.m_128379_("Trail", true);
            }

            explosionsTag.add(explosionTag);
        }

        CompoundTag fireworksTag = new CompoundTag();
        fireworksTag.m_128365_("Explosions", explosionsTag);
        // Flight is 1 or 2.
        fireworksTag.m_128344_("Flight", (byte) (random.nextInt(2) + 1));

        fireworkTag.m_128365_("Fireworks", fireworksTag);
        // The Explosions list and Flight byte are stored under a "Fireworks" compound inside the
        // item's tag.
        fireworkStack.m_41751_(fireworkTag);

        return fireworkStack;
    }

    /**
     * 生成特殊烟花
     */
    private void spawnSpecialFireworks(ServerLevel level, double x, double y, double z) {
        for (int i = 0; i < 5; i++) {
            // Five rockets at 72° steps on a radius-3 circle, one block above the center. Example:
            // i = 1 gives angle about 1.257, so x + 0.93 and z + 2.85.
            double angle = 2 * Math.PI * i / 5;
            double radius = 3.0;
            double fireworkX = x + radius * Math.cos(angle);
            double fireworkY = y + 1;
            double fireworkZ = z + radius * Math.sin(angle);

            ItemStack specialFirework = createHeartFirework();
            FireworkRocketEntity firework = new FireworkRocketEntity(
                    level,
                    fireworkX,
                    fireworkY,
                    fireworkZ,
                    specialFirework
            );

            // Each ring rocket gets the fixed values 0, 0.5, 0.
            firework.m_20334_(0, 0.5, 0);
            level.m_7967_(firework);
        }
    }

    /**
     * 创建红粉两色的烟花
     */
    private ItemStack createHeartFirework() {
        ItemStack fireworkStack = new ItemStack(Items.f_42688_);
        CompoundTag fireworkTag = new CompoundTag();
        ListTag explosionsTag = new ListTag();
        CompoundTag explosionTag = new CompoundTag();

        // Two fixed colors from DyeColor.RED and DyeColor.PINK.
        int[] colors = new int[] { DyeColor.RED.m_41070_(), DyeColor.PINK.m_41070_() };
        explosionTag.m_128385_("Colors", colors);
        // Fixed Type 1 with Flicker and Trail, and Flight 2 below.
        explosionTag.m_128344_("Type", (byte) 1);
        explosionTag.m_128379_("Flicker", true);
        explosionTag.m_128379_("Trail", true);

        explosionsTag.add(explosionTag);

        CompoundTag fireworksTag = new CompoundTag();
        fireworksTag.m_128365_("Explosions", explosionsTag);
        fireworksTag.m_128344_("Flight", (byte) 2);

        fireworkTag.m_128365_("Fireworks", fireworksTag);
        fireworkStack.m_41751_(fireworkTag);

        return fireworkStack;
    }

    /**
     * 检查所有求婚请求是否超时
     */
    private void checkProposalTimeouts() {
        // Expired keys are gathered first because removing from a HashMap while iterating its
        // entrySet throws ConcurrentModificationException.
        Set<UUID> expiredTargets = new HashSet<>();

        for (Map.Entry<UUID, ProposalData> entry : proposalMap.entrySet()) {
            UUID targetUUID = entry.getKey();
            ProposalData proposal = entry.getValue();

            // Records that are already settled are skipped and stay in the map.
            if (proposal.isAccepted() || proposal.isRejected()) {
                continue;
            }

            if (proposal.getTimeSinceProposal() > TIMEOUT_SECONDS * 1000L) {
                // Notifies and marks the record rejected before it is queued for removal.
                handleProposalTimeout(proposal);
                expiredTargets.add(targetUUID);
            }
        }

        // 移除已处理超时的记录并清理相关数据
        for (UUID targetUUID : expiredTargets) {
            // Removes the tag entry and the record for each expired target.
            cleanupProposalData(targetUUID);
        }
    }

    /**
     * 处理求婚超时
     */
    private void handleProposalTimeout(ProposalData proposal) {
        // Both the accept path and the scan can reach this, so the guard ensures a proposal is
        // rejected and announced only once.
        if (proposal.isAccepted() || proposal.isRejected()) {
            return;
        }

        // Set before the tag and command steps so the record stops counting as pending.
        proposal.setRejected(true);
        ServerPlayer proposer = proposal.getProposer();
        ServerPlayer target = proposal.getTarget();

        // 超时后移除标签
        removeProposalTag(target);
        // Runs "/mca reject <proposer name>" as the target; executeMCACommand does nothing when
        // either player is null.
        executeMCACommand(target, "reject", proposer);

        // Each message goes out only when both player objects are present.
        if (proposer != null && target != null) {
            proposer.m_213846_(
                    Component.m_237113_(target.m_7755_().getString() + " 未在120秒内回应，求婚请求已失效。")
                            .m_130940_(ChatFormatting.RED)
            );
        }

        if (target != null && proposer != null) {
            target.m_213846_(
                    Component.m_237113_("你未在120秒内回应 " + proposer.m_7755_().getString() + " 的求婚，请求已失效。")
                            .m_130940_(ChatFormatting.RED)
            );
        }
    }

    /**
     * 执行 MCA 命令
     */
    private void executeMCACommand(ServerPlayer executor, String subCommand, ServerPlayer target) {
        // A missing server or player drops the command.
        if (server == null || executor == null || target == null) return;
        // 使用目标的游戏内名称作为命令参数
        String command = "/mca " + subCommand + " " + target.m_7755_().getString();
        // The command is built from the target's m_7755_ string and sent with the executor's
        // m_20203_.
        server.m_129892_().m_230957_(executor.m_20203_(), command);
    }

    /**
     * 检查玩家是否正在求婚
     */
    private boolean isPlayerProposing(UUID playerUUID) {
        // Linear scan of every record; only pending ones where this player proposed count.
        for (ProposalData proposal : proposalMap.values()) {
            if (!proposal.isAccepted() && !proposal.isRejected() &&
                    proposal.getProposerUUID().equals(playerUUID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取目标玩家的有效求婚数据
     */
    private ProposalData getActiveProposalByTarget(UUID targetUUID) {
        ProposalData proposal = proposalMap.get(targetUUID);
        // Accepted or rejected records read as absent.
        if (proposal != null && !proposal.isAccepted() && !proposal.isRejected()) {
            return proposal;
        }
        return null;
    }

    /**
     * 检查玩家是否有有效的求婚请求
     */
    private boolean hasActiveIncomingProposal(UUID playerUUID) {
        return getActiveProposalByTarget(playerUUID) != null;
    }

    /**
     * 检查玩家是否已经在求婚记录中
     */
    private boolean isPlayerInActiveProposal(UUID playerUUID) {
        // True when the player is the target or the proposer of a pending proposal.
        return hasActiveIncomingProposal(playerUUID) || isPlayerProposing(playerUUID);
    }

    /**
     * 移除目标玩家的求婚标签
     */
    private void removeProposalTag(ServerPlayer player) {
        // A null player is ignored.
        if (player == null) return;

        UUID playerUUID = player.m_20148_();
        // Only the tag recorded by handleNewProposal is removed; a second call finds no entry and
        // does nothing.
        String tag = proposalTags.get(playerUUID);
        if (tag != null) {
            player.m_20137_(tag);
            proposalTags.remove(playerUUID);
        }
    }

    /**
     * 清理求婚数据（包括标签和记录）
     */
    private void cleanupProposalData(UUID targetUUID) {
        // The tag is removed through the stored target player before the record goes.
        ProposalData proposal = proposalMap.get(targetUUID);
        if (proposal != null) {
            ServerPlayer target = proposal.getTarget();
            if (target != null) {
                removeProposalTag(target);
            }
            // The record is dropped whether or not a target player was stored.
            proposalMap.remove(targetUUID);
        }

        // 清理标签记录
        proposalTags.remove(targetUUID);
    }

    /**
     * 清理玩家相关的所有求婚数据
     */
    private void cleanPlayerProposalData(UUID playerUUID) {
        // 检查作为求婚者的记录
        Set<UUID> toRemove = new HashSet<>();
        // Matching keys are collected first so cleanupProposalData does not modify the map during
        // iteration.
        for (Map.Entry<UUID, ProposalData> entry : proposalMap.entrySet()) {
            ProposalData proposal = entry.getValue();
            if (!proposal.isAccepted() && !proposal.isRejected() &&
                    proposal.getProposerUUID().equals(playerUUID)) {
                toRemove.add(entry.getKey());
            }
        }

        // 清理作为求婚者的记录
        for (UUID targetUUID : toRemove) {
            // Removes this player's outgoing pending proposals.
            cleanupProposalData(targetUUID);
        }

        // 检查作为求婚目标的记录
        if (hasActiveIncomingProposal(playerUUID)) {
            // Then removes the player's own incoming pending proposal, if any.
            cleanupProposalData(playerUUID);
        }
    }
    /**
     * 检查玩家饰品栏的 hands 槽位中是否有 formless 物品
     */
    private boolean hasFormlessItem(Player player) {
        // 获取玩家的饰品栏
        LazyOptional<ICuriosItemHandler> curios = CuriosApi.getCuriosInventory(player);
        // No Curios inventory means nothing to check.
        if (!curios.isPresent()) return false;

        ICuriosItemHandler handler = curios.orElse(null);
        if (handler == null) return false;

        // 获取"hands"槽位（手持区域）
        ICurioStacksHandler stacksHandler = handler.getCurios().get("hands");
        // Players without a "hands" slot type are treated as holding no formless item.
        if (stacksHandler == null) return false;

        // 检查"hands"区域的所有槽位
        for (int i = 0; i < stacksHandler.getSlots(); i++) {
            // Any single slot holding the registered FORMLESS_ITEM is enough; items are compared
            // by identity.
            ItemStack stack = stacksHandler.getStacks().getStackInSlot(i);
            if (stack.m_41720_() == ModItems.FORMLESS_ITEM.get()) {
                return true;
            }
        }

        // Reached when no "hands" slot holds the item, including when there are zero slots.
        return false;
    }
}
