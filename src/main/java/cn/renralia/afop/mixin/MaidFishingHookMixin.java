/*
 * Routes the maid hook's fishing loot through TideFishingCompat at both places the loot passes.
 * The list that getLoot returns is swapped for the list replaceFishingDrops builds. The list
 * handed to spawnLoot is rewritten in place before that method reads it.
 */
package cn.renralia.afop.mixin;

import cn.renralia.afop.compat.TideFishingCompat;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.projectile.MaidFishingHook;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 女仆钓鱼钩的战利品统一交给 TideFishingCompat 替换。
 */
@Mixin(MaidFishingHook.class)
public abstract class MaidFishingHookMixin {

    /**
     * getLoot 返回时替换整个战利品列表。
     */
    @Inject(method = "getLoot(Lnet/minecraft/server/MinecraftServer;Lnet/minecraft/world/level/storage/loot/LootParams;)Ljava/util/List;", at = @At("RETURN"), cancellable = true, remap = false)
    private void afop$replaceFishingLoot(MinecraftServer server, LootParams lootParams, CallbackInfoReturnable<List<ItemStack>> cir) {
        // The return value is replaced, not edited, so the caller of getLoot gets whatever list
        // replaceFishingDrops returns, even if it is a different list.
        cir.setReturnValue(TideFishingCompat.replaceFishingDrops(cir.getReturnValue()));
    }

    /**
     * spawnLoot 开始前就地替换战利品列表。
     */
    @Inject(method = "spawnLoot(Ljava/util/List;Lcom/github/tartaricacid/touhoulittlemaid/entity/passive/EntityMaid;)V", at = @At("HEAD"), remap = false)
    private void afop$replaceFishingLootBeforeSpawn(List<ItemStack> lootList, EntityMaid maid, CallbackInfo ci) {
        // An Inject handler cannot swap a method argument, so the list is changed in place at HEAD
        // and spawnLoot then reads the changed contents.
        TideFishingCompat.replaceFishingDropsInPlace(lootList);
    }
}
