// Stand-in for the formless mod's ModItems: its formless item, registered as that mod does.
package cn.renralia.formless.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    private static final Item FORMLESS = ForgeRegistries.ITEMS.register(new ResourceLocation("formless", "formless"), new Item());
    public static final RegistryObject<Item> FORMLESS_ITEM = new RegistryObject<>(() -> FORMLESS);
}
