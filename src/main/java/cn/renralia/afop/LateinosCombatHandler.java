/*
 * Adds a sweep to melee hits made with the item whose registry key is kubejs:lateinos. On each
 * attack event it checks the attacker, the target and the main-hand stack, then computes one sweep
 * damage value. It collects the living entities around the primary target that pass shouldHit and
 * damages each one with a fresh player damage source. The follow-up call on the player and the
 * sound at the player's position run only when at least one of those damage calls reports success.
 */
package cn.renralia.afop;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * lateinos：玩家手持该剑攻击实体时，会对主目标周围的非同盟生物造成横扫伤害。
 * 横扫伤害为玩家攻击力的 80%（至少 1 点），作用于主目标周围范围内的实体。
 */
public final class LateinosCombatHandler {

    /**
     * Compared with equals, so a null key from the registry lookup simply yields false.
     */
    public static final ResourceLocation LATEINOS_ID = new ResourceLocation("kubejs", "lateinos");

    /** 横扫半径 */
    private static final double SWEEP_RANGE = 4.5;
    /** 横扫高度 */
    private static final double SWEEP_HEIGHT = 1.25;
    /** 横扫伤害倍率（攻击力的 80%） */
    private static final float SWEEP_DAMAGE_RATIO = 0.8F;

    /**
     * Empty stacks return false before any registry lookup. Otherwise the result depends only on
     * the item's key, not on stack count or data.
     */
    public static boolean isLateinos(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return LATEINOS_ID.equals(itemId);
    }

    @SubscribeEvent
    public void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        // Any player that is not a ServerPlayer is ignored, so the sweep only ever runs through
        // the server-side player and level.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        Entity target = event.getTarget();
        if (!(target instanceof LivingEntity primaryTarget)) {
            return;
        }

        ItemStack mainHand = player.m_21205_();
        if (!isLateinos(mainHand)) {
            return;
        }

        ServerLevel level = serverPlayer.m_284548_();
        float baseDamage = (float) serverPlayer.m_21133_(Attributes.f_22281_);
        // Example: an attribute value of 10 gives 10 * 0.8 = 8 sweep damage. A value of 0.5 gives
        // 0.4, which the floor raises to 1.
        float sweepDamage = Math.max(1.0F, baseDamage * SWEEP_DAMAGE_RATIO);

        // The search box is the primary target's box widened by 4.5 on both horizontal axes and by
        // 1.25 vertically. It is only a coarse filter, and the distance check in shouldHit trims
        // its corners.
        AABB area = primaryTarget.m_20191_().m_82377_(SWEEP_RANGE, SWEEP_HEIGHT, SWEEP_RANGE);
        boolean hitAny = false;

        for (LivingEntity nearby : level.m_6443_(LivingEntity.class, area, candidate -> shouldHit(serverPlayer, primaryTarget, candidate))) {
            // A new damage source is built for every entity, and each one is attributed to the
            // attacking player.
            DamageSource source = serverPlayer.m_269291_().m_269075_(serverPlayer);
            if (nearby.m_6469_(source, sweepDamage)) {
                hitAny = true;
            }
        }

        // If no candidate was found, or every candidate refused the damage, neither the follow-up
        // call nor the sound happens.
        if (hitAny) {
            serverPlayer.m_36346_();
            level.m_6263_(null, serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    /**
     * Predicate for the entity search. It excludes the primary target, which the normal attack
     * already hits, and the attacker. It then drops entities that fail the two state checks, armor
     * stands with the tested flag set, and anything either side treats as allied.
     */
    private boolean shouldHit(Player player, LivingEntity primaryTarget, LivingEntity candidate) {
        if (candidate == primaryTarget || candidate == player) {
            return false;
        }
        if (!candidate.m_6084_() || candidate.m_20147_()) {
            return false;
        }
        if (candidate instanceof ArmorStand armor && armor.m_31677_()) {
            return false;
        }
        // Alliance is checked in both directions, so a relation held by only one side is enough to
        // spare the candidate.
        if (player.m_7307_(candidate) || candidate.m_7307_(player)) {
            return false;
        }
        // The value is compared with 4.5 * 4.5 = 20.25, which turns the square search box into a
        // round reach around the primary target.
        return candidate.m_20280_(primaryTarget) <= SWEEP_RANGE * SWEEP_RANGE;
    }
}
