// Stand-in for the game's SpriteLoader: only its result, the sprites prepared for an atlas.
package net.minecraft.client.renderer.texture;

import java.util.List;

public class SpriteLoader {
    public record Preparations(List<SpriteContents> sprites) {
    }
}
