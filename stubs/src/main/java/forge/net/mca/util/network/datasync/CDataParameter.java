// Stand-in for the villager mod's CDataParameter: a synced entity value that defines its data accessor for an entity class.
package forge.net.mca.util.network.datasync;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;

public class CDataParameter<T> {
    /** The next free data id of each entity class, handed out as the game defines ids. */
    private static final Map<Class<?>, Integer> nextIds = new HashMap<>();

    public EntityDataAccessor<T> createParam(Class<? extends Entity> entityClass) {
        return new EntityDataAccessor<>(nextIds.merge(entityClass, 1, Integer::sum) - 1);
    }
}
