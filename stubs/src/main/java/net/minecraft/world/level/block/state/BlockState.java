// Stand-in for the game's BlockState: a block with its properties.
package net.minecraft.world.level.block.state;

public class BlockState {
}
