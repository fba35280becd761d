// Stand-in for the game's SpriteContents: a sprite's image at each mip level, and its ticker when animated.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class SpriteContents {
    private final NativeImage originalImage;
    private final SpriteTicker ticker;
    public NativeImage[] byMipLevel;

    /** Level 0 is the original image; the ticker is null for a static sprite. */
    public SpriteContents(SpriteTicker ticker, NativeImage... byMipLevel) {
        this.ticker = ticker;
        this.byMipLevel = byMipLevel;
        this.originalImage = byMipLevel[0];
    }

    public SpriteTicker m_246786_() { return ticker; }
    public NativeImage getOriginalImage() { return originalImage; }
}
