// Stand-in for Urushi's KakuriyoTeleporter: places an entity arriving through the Kakuriyo portal.
package com.iwaliner.urushi.world.dimension;

import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraftforge.common.util.ITeleporter;

public class KakuriyoTeleporter implements ITeleporter {
    /** The entity arrives at the same coordinates in the destination. */
    @Override
    public PortalInfo getPortalInfo(Entity entity, ServerLevel destWorld, Function<ServerLevel, PortalInfo> defaultPortalInfo) {
        return defaultPortalInfo.apply(destWorld);
    }
}
