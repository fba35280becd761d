// Stand-in for the game's ArmorStand, which may be a marker.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    private boolean marker;

    public ArmorStand(Level level) { super(level); }

    public boolean m_31677_() { return marker; }
    public void m_31681_(boolean marker) { this.marker = marker; }
}
