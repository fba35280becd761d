// Stand-in for the game's Player: a named living entity with the attack strength timer and the sweep attack.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import traben.entity_model_features.utils.EMFEntity;

public class Player extends LivingEntity implements EMFEntity {
    /** Ticks since the last swing. */
    public int attackStrengthTicker;

    public Player(Level level, String name) {
        super(level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Ticks a full swing takes: 20 divided by the attack speed. */
    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0D / m_21133_(Attributes.f_22283_) * 20.0D);
    }

    /** How charged the next swing is, from 0 to 1. */
    public float getAttackStrengthScale(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay()));
    }

    /** Shows the sweep in front of the player. */
    public void m_36346_() {
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.SWEEP_ATTACK, m_20185_(), m_20186_() + 0.9, m_20189_(), 0, 0, 0, 0, 0);
        }
    }

    public boolean m_7578_() { return false; }
}
