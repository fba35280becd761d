// Stand-in for the game's GameEventListenerRegistry: the game event listeners of one chunk section.
package net.minecraft.world.level.gameevent;

public interface GameEventListenerRegistry {
}
