/*
 * Swaps some fishing drops for fish from the tide namespace. replaceFishingDrops builds a
 * candidate list from the item registry, then walks the drops. Each of the three listed urushi
 * fish gets a chance roll, and a hit replaces it with a random candidate of the same count; every
 * other drop passes through. replaceFishingDropsInPlace wraps it for callers that hold a mutable
 * list. Nothing is kept between calls, and the candidates are rebuilt from the registry each time.
 */
package cn.renralia.afop.compat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class TideFishingCompat {
    private static final TagKey<Item> TIDE_FISH_TAG = ItemTags.create(new ResourceLocation("tide", "fish"));
    private static final TagKey<Item> TIDE_LEGENDARY_FISH_TAG = ItemTags.create(new ResourceLocation("tide", "legendary_fish"));
    private static final TagKey<Item> TIDE_VANILLA_FISH_TAG = ItemTags.create(new ResourceLocation("tide", "vanilla_fish"));
    /**
     * Matched by exact registry id; any other item, including other urushi items, is never
     * replaced.
     */
    private static final Set<ResourceLocation> URUSHI_FISHING_FISH = Set.of(
            new ResourceLocation("urushi", "sweetfish"),
            new ResourceLocation("urushi", "tsuna"),
            new ResourceLocation("urushi", "shrimp")
    );
    /**
     * A drop is replaced when nextDouble() falls below this, so roughly 55 of every 100 matching
     * drops change.
     */
    private static final double URUSHI_REPLACE_CHANCE = 0.55D;

    private TideFishingCompat() {
    }

    public static List<ItemStack> replaceFishingDrops(List<ItemStack> originalDrops) {
        List<Item> tideFishCandidates = getTideFishCandidates();
        // Returning the argument itself, not a copy, is what lets replaceFishingDropsInPlace tell
        // that there was nothing to do.
        if (tideFishCandidates.isEmpty() || originalDrops.isEmpty()) {
            return originalDrops;
        }

        ThreadLocalRandom random = ThreadLocalRandom.current();
        List<ItemStack> replacedDrops = new ArrayList<>(originalDrops.size());

        for (ItemStack drop : originalDrops) {
            // Drops for which m_41619_ holds, and drops already in tide:fish, are kept as they
            // are.
            if (drop.m_41619_() || drop.m_204117_(TIDE_FISH_TAG)) {
                replacedDrops.add(drop);
                continue;
            }

            ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(drop.m_41720_());
            if (itemId != null && URUSHI_FISHING_FISH.contains(itemId)) {
                replacedDrops.add(replaceWithTideFish(drop, tideFishCandidates, random, URUSHI_REPLACE_CHANCE));
                continue;
            }

            replacedDrops.add(drop);
        }

        return replacedDrops;
    }

    public static void replaceFishingDropsInPlace(List<ItemStack> drops) {
        List<ItemStack> replacedDrops = replaceFishingDrops(drops);
        // Identity check: any new list is copied back even if no drop changed, so the caller's
        // list must be mutable.
        if (replacedDrops == drops) {
            return;
        }

        drops.clear();
        drops.addAll(replacedDrops);
    }

    private static ItemStack replaceWithTideFish(ItemStack original, List<Item> tideFishCandidates, ThreadLocalRandom random, double chance) {
        if (random.nextDouble() >= chance) {
            return original;
        }

        Item replacement = tideFishCandidates.get(random.nextInt(tideFishCandidates.size()));
        // The count comes from m_41613_ of the replaced stack; example: 3 shrimp with a roll of
        // 0.40 become 3 of one uniformly picked candidate, while a roll of 0.60 keeps the shrimp.
        return new ItemStack(replacement, original.m_41613_());
    }

    private static List<Item> getTideFishCandidates() {
        List<Item> items = new ArrayList<>();
        Set<ResourceLocation> seen = new HashSet<>();

        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            // Candidates are tide:fish items that are in neither tide:legendary_fish nor
            // tide:vanilla_fish.
            if (!item.m_204114_().m_203656_(TIDE_FISH_TAG)
                    || item.m_204114_().m_203656_(TIDE_LEGENDARY_FISH_TAG)
                    || item.m_204114_().m_203656_(TIDE_VANILLA_FISH_TAG)) {
                continue;
            }

            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            // seen stops the same id being added twice; items with no registry key are skipped.
            if (id != null && seen.add(id)) {
                items.add(item);
            }
        }

        return items;
    }
}
