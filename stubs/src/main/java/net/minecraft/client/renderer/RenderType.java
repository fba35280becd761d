// Stand-in for the game's RenderType: a render layer, only named by the model mod's layer factory.
package net.minecraft.client.renderer;

public class RenderType {
}
