// Stand-in for Touhou Little Maid's EntityMaid: the maid that fishes.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityMaid extends LivingEntity {
    public EntityMaid(Level level) { super(level); }
}
