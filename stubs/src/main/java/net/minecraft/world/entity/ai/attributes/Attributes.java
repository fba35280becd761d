// Stand-in for the game's Attributes: attack damage and attack speed.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute f_22281_ = new Attribute("generic.attack_damage", 1.0D);
    public static final Attribute f_22283_ = new Attribute("generic.attack_speed", 4.0D);
}
