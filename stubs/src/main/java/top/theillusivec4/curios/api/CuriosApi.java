// Stand-in for the Curios mod's CuriosApi: each entity's curio inventory, given its slots by the host.
package top.theillusivec4.curios.api;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosApi {
    private static final Map<LivingEntity, Map<String, ICurioStacksHandler>> INVENTORIES = new WeakHashMap<>();

    /**
     * An entity has an inventory in this stub only after addSlots, and any other entity gets an
     * empty result, while Curios provides its inventory through an entity capability.
     */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        Map<String, ICurioStacksHandler> curios = INVENTORIES.get(entity);
        return curios == null ? LazyOptional.empty() : LazyOptional.of(() -> curios);
    }

    /** Gives the entity a slot type with that many empty slots, as Curios does from its slot data. */
    public static ICurioStacksHandler addSlots(LivingEntity entity, String identifier, int slots) {
        ItemStack[] stacks = new ItemStack[slots];
        Arrays.fill(stacks, ItemStack.f_41583_);
        IDynamicStackHandler handler = new IDynamicStackHandler() {
            @Override public ItemStack getStackInSlot(int slot) { return stacks[slot]; }
            @Override public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
        };
        ICurioStacksHandler type = new ICurioStacksHandler() {
            @Override public int getSlots() { return slots; }
            @Override public IDynamicStackHandler getStacks() { return handler; }
        };
        INVENTORIES.computeIfAbsent(entity, e -> new LinkedHashMap<>()).put(identifier, type);
        return type;
    }
}
