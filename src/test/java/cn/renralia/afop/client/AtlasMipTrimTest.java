/*
 * Uploads three sprites through a TextureAtlas and checks which mip images stay open: an animated
 * one with a ticker, a still one with three levels and a still one with one level. Only the still
 * sprite's levels above 0 are closed and dropped from its array, and the ticker is closed too.
 */
package cn.renralia.afop.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.List;
import net.minecraft.client.renderer.texture.*;
import org.junit.jupiter.api.Test;

class AtlasMipTrimTest {
    @Test
    void uploadClosesTickersAndStaticSpritesMipsAboveZero() {
        SpriteTicker ticker = new SpriteTicker();
        NativeImage[] animLevels = {new NativeImage(4, 4), new NativeImage(2, 2)};
        NativeImage s0 = new NativeImage(4, 4), s1 = new NativeImage(2, 2), s2 = new NativeImage(1, 1);
        NativeImage[] oneLevel = {new NativeImage(1, 1)};
        SpriteContents animated = new SpriteContents(ticker, animLevels), still = new SpriteContents(null, s0, s1, s2);
        SpriteContents single = new SpriteContents(null, oneLevel);
        new TextureAtlas().upload(new SpriteLoader.Preparations(List.of(animated, still, single)));
        assertTrue(ticker.closed);
        assertSame(animLevels, animated.byMipLevel);
        // The read itself is the check, since a closed NativeImage throws IllegalStateException.
        animLevels[1].getPixelRGBA(1, 1);
        assertArrayEquals(new NativeImage[]{s0}, still.byMipLevel);
        s0.getPixelRGBA(3, 3);
        for (NativeImage closed : List.of(s1, s2)) assertThrows(IllegalStateException.class, () -> closed.getPixelRGBA(0, 0));
        assertSame(oneLevel, single.byMipLevel);
        oneLevel[0].getPixelRGBA(0, 0);
    }
}
