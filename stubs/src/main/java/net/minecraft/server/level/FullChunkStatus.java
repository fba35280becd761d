// Stand-in for the game's FullChunkStatus: how far a loaded chunk takes part in the world.
package net.minecraft.server.level;

public enum FullChunkStatus {
    FULL
}
