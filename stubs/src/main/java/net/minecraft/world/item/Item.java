// Stand-in for the game's Item: an item type, with the holder that carries its tags.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class Item {
    private final Holder.Reference<Item> holder = new Holder.Reference<>(this);

    public Holder.Reference<Item> m_204114_() { return holder; }
}
