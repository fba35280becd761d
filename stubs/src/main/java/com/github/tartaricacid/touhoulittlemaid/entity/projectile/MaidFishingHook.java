// Stand-in for Touhou Little Maid's MaidFishingHook: rolls the fishing loot and drops it at the maid.
package com.github.tartaricacid.touhoulittlemaid.entity.projectile;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;

public class MaidFishingHook extends Entity {
    /** The fishing loot table, given by the host: what it yields for the params. */
    public Function<LootParams, List<ItemStack>> lootTable;

    public MaidFishingHook(Level level) { super(level); }

    public List<ItemStack> getLoot(MinecraftServer server, LootParams params) { return new ArrayList<>(lootTable.apply(params)); }

    public void spawnLoot(List<ItemStack> loot, EntityMaid maid) {
        for (ItemStack stack : loot) {
            ((ServerLevel) maid.m_9236_()).m_7967_(new ItemEntity(maid.m_9236_(), maid.m_20185_(), maid.m_20186_(), maid.m_20189_(), stack));
        }
    }
}
