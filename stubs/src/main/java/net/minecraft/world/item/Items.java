// Stand-in for the game's Items: the firework rocket, registered as the game does.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_42688_ = ForgeRegistries.ITEMS.register(new ResourceLocation("firework_rocket"), new Item());
}
