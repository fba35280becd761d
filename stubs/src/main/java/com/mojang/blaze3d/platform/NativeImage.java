// Stand-in for the game's NativeImage: an image's pixels in CPU memory, freed by close().
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width;
    private int[] pixels;

    public NativeImage(int width, int height) { this.width = width; this.pixels = new int[width * height]; }

    public int getPixelRGBA(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels[x + y * width];
    }

    @Override public void close() { pixels = null; }
}
