/*
 * Checks the sweep attack a player makes when hitting with kubejs:lateinos. The test posts
 * AttackEntityEvent on the Forge bus and counts the particles and sounds the level records. The at
 * helper places a mob on the x axis and adds it to its level, so distance along x decides which
 * mobs the sweep reaches: a mob at 4.4 is hit and one at 4.6 is not. The attack helper returns the
 * running totals for the whole level, so each value covers every attack made so far in that test.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class LateinosSweepTest {
    /**
     * The item registered as kubejs:lateinos. An unregistered new Item() used later makes no
     * sweep.
     */
    static final Item LATEINOS = ForgeRegistries.ITEMS.register(new ResourceLocation("kubejs", "lateinos"), new Item());

    static <T extends LivingEntity> T at(double x, T mob) {
        mob.m_6034_(x, 0, 0);
        ((ServerLevel) mob.m_9236_()).m_7967_(mob);
        return mob;
    }

    static List<Integer> attack(Player player, Item item, Entity target) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
        MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
        var level = (ServerLevel) player.m_9236_();
        return List.of(level.particles.size(), level.sounds.size());
    }

    @Test
    void lateinosSweepsAtFullStrength() throws Exception {
        var level = Game.startServer().m_129783_();
        var player = at(1, new ServerPlayer(level, "P"));
        player.setAttributeBase(Attributes.f_22281_, 10);
        var near = at(4.4, new LivingEntity(level));
        // The attack attribute is set to 10. The mob at 4.4 falls from 20 to 12 health, so the
        // sweep dealt 8, and the player is the damage source.
        assertEquals(List.of(1, 1), attack(player, LATEINOS, at(0, new LivingEntity(level))));
        assertSame(player, near.getLastDamageSource().m_7639_());
        assertEquals(List.of(12F, 1F, 1F), List.of(near.m_21223_(), player.getAttackStrengthScale(0), player.getCurrentItemAttackStrengthDelay()));
        // An attack with a plain item adds no particle or sound, so both totals stay at one.
        assertEquals(List.of(1, 1), attack(player, new Item(), near));
        // The plain-item attack puts the cooldown back in force. The delay is now 5 ticks, and at
        // partial tick 0.5 the scale is (0 + 0.5) / 5 = 0.1.
        assertEquals(List.of(0.1F, 5F), List.of(player.getAttackStrengthScale(0.5F), player.getCurrentItemAttackStrengthDelay()));
    }

    @Test
    void sweepSparesTheProtectedAndNeedsAServerPlayer() throws Exception {
        var level = Game.startServer().m_129783_();
        var mate = at(1, new LivingEntity(level));
        var player = at(1, new ServerPlayer(level, "P") {
            @Override public boolean m_7307_(Entity other) { return other == mate; }
        });
        var friend = at(1, new LivingEntity(level) {
            @Override public boolean m_7307_(Entity other) { return other == player; }
        });
        var marker = at(1, new ArmorStand(level));
        // m_31681_(true) is set on the armor stand, and the stand is left unhit in this test.
        marker.m_31681_(true);
        var target = at(0, new LivingEntity(level));
        // Every mob in reach here is spared, so this attack records no particle and no sound.
        assertEquals(List.of(0, 0), attack(player, LATEINOS, target));
        // All six keep 20 health: the target itself, the attacker, a mob the player counts as
        // allied, a mob that counts the player as allied, the flagged armor stand, and a mob 4.6
        // away along x.
        for (var spared : List.of(target, player, mate, friend, marker, at(4.6, new LivingEntity(level)))) assertEquals(20, spared.m_21223_());

        var victim = at(2, new LivingEntity(level));
        // With one unprotected mob 1 block from the player, the sweep runs and adds one particle
        // and one sound.
        assertEquals(List.of(1, 1), attack(player, LATEINOS, target));
        // A plain Player attacking with the same item, and not a ServerPlayer, adds nothing, so
        // the totals stay at one each.
        assertEquals(List.of(1, 1), attack(at(1, new Player(level, "Client")), LATEINOS, target));
        // The victim was swept once, by a player whose attack was not raised, and is left at 19.
        assertEquals(19, victim.m_21223_());
    }
}
