/*
 * Checks how a maid's fishing hook swaps its catch. The hook's loot table is replaced by a lambda
 * that returns fixed stacks, and the tests then inspect the results of getLoot and spawnLoot.
 * Items are registered with tide tags through the tag helper, so the replacements on offer follow
 * whatever tags are bound when the call is made. The first test shows a swap both when the catch
 * is rolled and again when it is spawned. The second test shows which items may be swapped and
 * which tide fish may take their place.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.*;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.projectile.MaidFishingHook;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class MaidFishingTest {
    static Item tag(Item item, String... tags) {
        item.m_204114_().bindTags(Stream.of(tags).map(t -> ItemTags.create(new ResourceLocation("tide", t))).toList());
        return item;
    }

    static Item item(String id, String... tags) { return tag(ForgeRegistries.ITEMS.register(new ResourceLocation(id), new Item()), tags); }

    static final Item TROUT = item("tide:trout", "fish"), CARP = item("tide:carp", "fish"), SWEETFISH = item("urushi:sweetfish"),
            TSUNA = item("urushi:tsuna"), SHRIMP = item("urushi:shrimp"), STICK = item("minecraft:stick"),
            KOI = item("tide:koi", "fish", "legendary_fish"), COD = item("minecraft:cod", "fish", "vanilla_fish");

    static long sweetfish(List<ItemStack> stacks) { return stacks.stream().filter(s -> s.m_41720_() == SWEETFISH).count(); }

    @Test
    void maidCatchIsReplacedWhenRolledAndWhenSpawned() throws Exception {
        var server = Game.startServer();
        var level = server.m_129783_();
        var hook = new MaidFishingHook(level);
        // Four hundred sweetfish give a count large enough to test a share. The expected 180 kept
        // is a little under half.
        hook.lootTable = params -> Collections.nCopies(400, new ItemStack(SWEETFISH));
        var loot = hook.getLoot(server, new LootParams());
        var rolled = sweetfish(loot);
        // The third argument is the allowed delta, so any count from 130 to 230 passes.
        assertEquals(180, rolled, 50);
        hook.spawnLoot(loot, new EntityMaid(level));
        // spawnLoot rolls again on the same list, so fewer sweetfish remain after it than after
        // getLoot.
        assertTrue(sweetfish(loot) < rolled);
        // The spawned item entities carry exactly the stacks left in the list, in the same order.
        assertEquals(loot, level.entities.stream().map(e -> ((ItemEntity) e).getItem()).toList());
    }

    @Test
    void onlyUrushiCatchIsReplacedOnlyByPlainTideFish() throws Exception {
        var server = Game.startServer();
        var hook = new MaidFishingHook(server.m_129783_());
        // Urushi items sit at even indexes with count 3, and a tide fish and a stick sit at odd
        // ones. This way any changed entry can be recognised by its index and its count.
        var table = List.of(new ItemStack(SWEETFISH, 3), new ItemStack(TROUT), new ItemStack(TSUNA, 3), new ItemStack(STICK), new ItemStack(SHRIMP, 3));
        hook.lootTable = params -> table;
        var seen = new HashSet<Item>();
        for (int roll = 0; roll < 200; roll++) {
            var loot = hook.getLoot(server, new LootParams());
            assertEquals(5, loot.size());
            for (int i = 0; i < 5; i++) {
                // An entry counts as a replacement only when it is a different stack at an even
                // index that kept the count of 3. Every other entry must equal the table's entry.
                if (loot.get(i) != table.get(i) && i % 2 == 0 && loot.get(i).m_41613_() == 3) seen.add(loot.get(i).m_41720_());
                else assertEquals(table.get(i), loot.get(i));
            }
        }
        // Over 200 rolls only trout and carp appear. Koi, tagged legendary_fish, and cod, tagged
        // vanilla_fish, are not picked, even though both are also tagged fish.
        assertEquals(Set.of(TROUT, CARP), seen);

        // Once the fish tag is taken off trout and carp, no plain tide fish is left and the catch
        // comes back unchanged. The tags are restored before the assert, so a failure does not
        // affect later tests.
        tag(TROUT);
        tag(CARP);
        var untouched = hook.getLoot(server, new LootParams());
        tag(TROUT, "fish");
        tag(CARP, "fish");
        assertEquals(table, untouched);
    }
}
