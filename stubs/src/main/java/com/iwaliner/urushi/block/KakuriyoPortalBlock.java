// Stand-in for Urushi's KakuriyoPortalBlock: sends an entity standing in it between the overworld and Kakuriyo.
package com.iwaliner.urushi.block;

import com.iwaliner.urushi.DimensionRegister;
import com.iwaliner.urushi.world.dimension.KakuriyoTeleporter;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * On a server level, moves the entity between the overworld and Kakuriyo, to whichever one it is
 * not in.
 */
public class KakuriyoPortalBlock {
    public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level instanceof ServerLevel server) {
            ServerLevel destination = server.m_7654_().m_129880_(level.m_46472_() == DimensionRegister.KakuriyoKey ? Level.f_46428_ : DimensionRegister.KakuriyoKey);
            entity.changeDimension(destination, new KakuriyoTeleporter());
        }
    }
}
