/*
 * Gives read and write access to a sprite's byMipLevel image array, so other code can read the
 * array or swap in a new one.
 */
package cn.renralia.afop.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(SpriteContents.class)
public interface SpriteContentsAccessor {
    @Accessor("byMipLevel")
    NativeImage[] afop$getByMipLevel();

    @Accessor("byMipLevel")
    void afop$setByMipLevel(NativeImage[] images);
}
