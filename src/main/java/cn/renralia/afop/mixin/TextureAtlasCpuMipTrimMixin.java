/*
 * Frees CPU-side sprite memory once an atlas has been uploaded. Sprites whose ticker call returns
 * non-null only have that ticker closed. For the other sprites, mip levels 1 and up are closed,
 * and the mip array is replaced through SpriteContentsAccessor by a one-element array holding the
 * original image.
 */
package cn.renralia.afop.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.List;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.SpriteTicker;
import net.minecraft.client.renderer.texture.TextureAtlas;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TextureAtlas.class)
public abstract class TextureAtlasCpuMipTrimMixin {
    @Shadow
    private List<SpriteContents> f_118263_;

    /**
     * After upload, closes the tickers of animated sprites and, for static sprites, releases the CPU copies of
     * every mip level above 0, keeping only the original image.
     */
    @Inject(method = "upload", at = @At("TAIL"))
    private void afop$trimStaticSpriteMipCopies(SpriteLoader.Preparations preparations, CallbackInfo ci) {
        for (SpriteContents sprite : this.f_118263_) {
            SpriteTicker ticker = sprite.m_246786_();
            // The continue means animated sprites keep their full mip array; only the ticker is
            // closed.
            if (ticker != null) {
                ticker.close();
                continue;
            }

            SpriteContentsAccessor accessor = (SpriteContentsAccessor) sprite;
            NativeImage[] byMipLevel = accessor.afop$getByMipLevel();
            // A missing array or a single level leaves nothing to trim.
            if (byMipLevel == null || byMipLevel.length <= 1) {
                continue;
            }

            NativeImage baseImage = sprite.getOriginalImage();
            // Starting at 1 leaves level 0 open; with five levels, indices 1 to 4 are closed.
            for (int i = 1; i < byMipLevel.length; i++) {
                NativeImage mip = byMipLevel[i];
                if (mip != null) {
                    mip.close();
                }
            }
            // The new array holds getOriginalImage rather than the old element 0, so later readers
            // of the mip levels see one level.
            accessor.afop$setByMipLevel(new NativeImage[]{baseImage});
        }
    }
}
