/*
 * Changes the Kakuriyo portal block's entityInside. A head injection cancels the call for entities
 * whose cooldown check is true. A redirect wraps its changeDimension call. On an Overworld to
 * Kakuriyo trip, the wrapper first stores the entity's block position and the Overworld id under
 * afop_urushi_return in its persistent data, which UrushiKakuriyoTeleporterMixin reads on the way
 * back.
 */
package cn.renralia.afop.mixin;

import com.iwaliner.urushi.DimensionRegister;
import com.iwaliner.urushi.block.KakuriyoPortalBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.ITeleporter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KakuriyoPortalBlock.class)
public abstract class UrushiKakuriyoPortalBlockMixin {
    /**
     * These keys must match the ones in UrushiKakuriyoTeleporterMixin, or the saved return point
     * is never found.
     */
    private static final String MCA_MARRY$RETURN_TAG = "afop_urushi_return";
    private static final String MCA_MARRY$RETURN_DIM = "dimension";
    private static final String MCA_MARRY$RETURN_X = "x";
    private static final String MCA_MARRY$RETURN_Y = "y";
    private static final String MCA_MARRY$RETURN_Z = "z";

    /**
     * Ignores entities that are still on portal cooldown.
     */
    @Inject(method = "entityInside", at = @At("HEAD"), cancellable = true)
    private void afop$skipWhileOnPortalCooldown(BlockState state, Level level, BlockPos pos, Entity entity, CallbackInfo ci) {
        if (entity.m_20092_()) {
            ci.cancel();
        }
    }

    /**
     * Saves the entity's Overworld position in its persistent data before it enters Kakuriyo, and sets the portal
     * cooldown before and after the dimension change.
     */
    @Redirect(method = "entityInside", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;changeDimension(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraftforge/common/util/ITeleporter;)Lnet/minecraft/world/entity/Entity;"), remap = false)
    private Entity afop$applyPortalCooldown(Entity entity, ServerLevel destination, ITeleporter teleporter) {
        // Only trips from the Overworld into Kakuriyo record a position; other trips leave any
        // earlier saved compound untouched.
        if (entity.m_9236_().m_46472_() == Level.f_46428_ && destination.m_46472_() == DimensionRegister.KakuriyoKey) {
            CompoundTag returnTag = new CompoundTag();
            BlockPos sourcePos = entity.m_20183_();
            returnTag.m_128359_(MCA_MARRY$RETURN_DIM, Level.f_46428_.m_135782_().toString());
            returnTag.m_128405_(MCA_MARRY$RETURN_X, sourcePos.m_123341_());
            returnTag.m_128405_(MCA_MARRY$RETURN_Y, sourcePos.m_123342_());
            returnTag.m_128405_(MCA_MARRY$RETURN_Z, sourcePos.m_123343_());
            // This replaces any previously saved compound, so only the most recent entry point is
            // kept.
            entity.getPersistentData().m_128365_(MCA_MARRY$RETURN_TAG, returnTag);
        }

        // The cooldown call runs on the entity before the change and, when changeDimension returns
        // an entity, on that result too; a null result is returned unchanged to the block's code.
        entity.m_20091_();
        Entity changed = entity.changeDimension(destination, teleporter);
        if (changed != null) {
            changed.m_20091_();
        }
        return changed;
    }
}
