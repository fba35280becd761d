// Stand-in for the villager mod's villager entity: a named entity.
package forge.net.mca.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class VillagerEntityMCA extends Entity {
    public VillagerEntityMCA(Level level, String name) {
        super(level);
        this.name = name;
    }
}
