// Stand-in for the game's SpriteTicker: the frame ticker of an animated sprite.
package net.minecraft.client.renderer.texture;

public class SpriteTicker implements AutoCloseable {
    public boolean closed;

    @Override public void close() { closed = true; }
}
