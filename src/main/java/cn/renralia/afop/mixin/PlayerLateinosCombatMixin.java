/*
 * When LateinosCombatHandler.isLateinos accepts the item from m_21205_, both
 * getAttackStrengthScale and getCurrentItemAttackStrengthDelay return 1.0 straight away. For any
 * other item, both methods run unchanged.
 */
package cn.renralia.afop.mixin;

import cn.renralia.afop.LateinosCombatHandler;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerLateinosCombatMixin {

    @Inject(method = "getAttackStrengthScale", at = @At("HEAD"), cancellable = true)
    private void afop$alwaysFullAttackStrength(float partialTick, CallbackInfoReturnable<Float> cir) {
        Player player = (Player) (Object) this;
        if (LateinosCombatHandler.isLateinos(player.m_21205_())) {
            // Returning at HEAD skips the normal calculation, so the scale is always full for this
            // item whatever partialTick is.
            cir.setReturnValue(1.0F);
        }
    }

    @Inject(method = "getCurrentItemAttackStrengthDelay", at = @At("HEAD"), cancellable = true)
    private void afop$shortAttackDelay(CallbackInfoReturnable<Float> cir) {
        Player player = (Player) (Object) this;
        if (LateinosCombatHandler.isLateinos(player.m_21205_())) {
            cir.setReturnValue(1.0F);
        }
    }
}
