// Stand-in for the Curios mod's ICurioStacksHandler: the slots of one slot type.
package top.theillusivec4.curios.api.type.inventory;

public interface ICurioStacksHandler {
    int getSlots();
    IDynamicStackHandler getStacks();
}
