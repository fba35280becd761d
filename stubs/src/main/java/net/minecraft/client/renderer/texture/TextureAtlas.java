// Stand-in for the game's TextureAtlas: keeps the prepared sprites and uploads every mip level of each.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.List;

public class TextureAtlas {
    private List<SpriteContents> f_118263_ = List.of();

    /** No GPU here: uploading reads each level's pixels. */
    public void upload(SpriteLoader.Preparations preparations) {
        f_118263_ = List.copyOf(preparations.sprites());
        for (SpriteContents sprite : f_118263_) {
            for (NativeImage image : sprite.byMipLevel) image.getPixelRGBA(0, 0);
        }
    }
}
