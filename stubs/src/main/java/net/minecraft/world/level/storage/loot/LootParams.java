// Stand-in for the game's LootParams: the context a loot table is rolled with.
package net.minecraft.world.level.storage.loot;

public class LootParams {
}
