/*
 * Redirects returns from Kakuriyo to the Overworld to the spot saved by the portal block mixin. It
 * runs at the head of the teleporter's getPortalInfo and reads the afop_urushi_return compound
 * from the entity's persistent data. When every check passes, it sets a PortalInfo one block above
 * the saved position and cancels the rest of the method. Any failed check returns early, so the
 * original portal search runs.
 */
package cn.renralia.afop.mixin;

import com.iwaliner.urushi.DimensionRegister;
import com.iwaliner.urushi.world.dimension.KakuriyoTeleporter;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(KakuriyoTeleporter.class)
public abstract class UrushiKakuriyoTeleporterMixin {
    private static final String MCA_MARRY$RETURN_TAG = "afop_urushi_return";
    private static final String MCA_MARRY$RETURN_DIM = "dimension";
    private static final String MCA_MARRY$RETURN_X = "x";
    private static final String MCA_MARRY$RETURN_Y = "y";
    private static final String MCA_MARRY$RETURN_Z = "z";

    /**
     * When returning from Kakuriyo to the Overworld, places the entity just above the position saved on entry,
     * if one was saved; otherwise the original portal search runs.
     */
    @Inject(method = "getPortalInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void afop$useSavedReturnPortal(Entity entity,
                                           ServerLevel destination,
                                           Function<ServerLevel, PortalInfo> defaultPortalInfo,
                                           CallbackInfoReturnable<PortalInfo> cir) {
        ResourceKey<Level> sourceDimension = entity.m_9236_().m_46472_();
        // Trips in any other direction are left to the original method.
        if (sourceDimension != DimensionRegister.KakuriyoKey || destination.m_46472_() != Level.f_46428_) {
            return;
        }

        CompoundTag persistentData = entity.getPersistentData();
        // 10 is the NBT compound tag type and 8 below is the string type, so a key holding some
        // other type counts as absent.
        if (!persistentData.m_128425_(MCA_MARRY$RETURN_TAG, 10)) {
            return;
        }

        CompoundTag returnTag = persistentData.m_128469_(MCA_MARRY$RETURN_TAG);
        if (!returnTag.m_128425_(MCA_MARRY$RETURN_DIM, 8)) {
            return;
        }
        // Only a compound naming the Overworld is used, matching what the portal block mixin
        // writes.
        if (!Level.f_46428_.m_135782_().toString().equals(returnTag.m_128461_(MCA_MARRY$RETURN_DIM))) {
            return;
        }

        BlockPos savedPos = new BlockPos(
                returnTag.m_128451_(MCA_MARRY$RETURN_X),
                returnTag.m_128451_(MCA_MARRY$RETURN_Y),
                returnTag.m_128451_(MCA_MARRY$RETURN_Z)
        );
        // The target is built from the block above the saved block, not the saved block itself.
        BlockPos standPos = savedPos.m_7494_();

        // Passes the chunk coordinates of the saved position; >> 4 floors, so x = -17 gives chunk
        // -2 and x = 31 gives chunk 1.
        destination.m_6325_(savedPos.m_123341_() >> 4, savedPos.m_123343_() >> 4);
        // Centres the entity on the block and lifts it slightly: a saved (10, 64, -3) gives a
        // stand block of (10, 65, -3) and a target of (10.5, 65.1, -2.5).
        Vec3 target = new Vec3(standPos.m_123341_() + 0.5D, standPos.m_123342_() + 0.1D, standPos.m_123343_() + 0.5D);
        // Setting the return value cancels the original method, so no default search runs; the
        // saved compound is not removed, so later returns reuse it until the next entry overwrites
        // it.
        cir.setReturnValue(new PortalInfo(target, Vec3.f_82478_, entity.m_146908_(), entity.m_146909_()));
    }

}
