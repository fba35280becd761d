// Stand-in for the entity texture mod's ETFApi: the UUID that marks an entity without its own textures.
package traben.entity_texture_features;

import java.util.UUID;

public class ETFApi {
    public static final UUID ETF_GENERIC_UUID = new UUID(0L, 0L);
}
