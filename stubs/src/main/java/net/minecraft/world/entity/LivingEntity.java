// Stand-in for the game's LivingEntity: health, attributes, items in hand, damage and sleeping.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    private final Map<Attribute, Double> attributes = new HashMap<>();
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private Optional<BlockPos> sleepingPos = Optional.empty();
    private DamageSource lastDamageSource;

    public LivingEntity(Level level) { super(level); }

    public float m_21223_() { return health; }
    public DamageSource getLastDamageSource() { return lastDamageSource; }
    public boolean m_6084_() { return health > 0.0F; }

    /** Lowers health by the amount; the invulnerable and the dead take nothing. */
    public boolean m_6469_(DamageSource source, float amount) {
        // The full amount lands, with none of the game's armour reduction or hurt-time immunity.
        if (m_20147_() || !m_6084_()) return false;
        health = Math.max(0.0F, health - amount);
        lastDamageSource = source;
        return true;
    }

    /**
     * Gives the default for any attribute, where the game throws for one the entity type lacks.
     */
    public double m_21133_(Attribute attribute) { return attributes.getOrDefault(attribute, attribute.defaultValue()); }
    public void setAttributeBase(Attribute attribute, double value) { attributes.put(attribute, value); }

    public ItemStack m_21120_(InteractionHand hand) { return hands.getOrDefault(hand, ItemStack.f_41583_); }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands.put(hand, stack); }

    public Optional<BlockPos> m_21257_() { return sleepingPos; }
    public void m_21250_(BlockPos pos) { sleepingPos = Optional.of(pos); }
    public boolean m_5803_() { return sleepingPos.isPresent(); }
}
