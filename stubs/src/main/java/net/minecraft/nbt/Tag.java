// Stand-in for the game's NBT Tag: a value in a compound or list, with its type id.
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();
}
