/*
 * Checks that loading item tags also adds the target of each mapping in ReplacementCache.ITEMS
 * next to the mapped item, so a tag that holds a:x gains b:y when a:x maps to b:y. The load helper
 * puts JSON tag files into a resource manager and flattens the loaded entries into strings, with a
 * leading - for removals. Each test clears the cache first, because the cache is static and
 * shared.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mafuyu404.oneenoughitem.init.ReplacementCache;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import org.junit.jupiter.api.Test;

class TagCarryTest {
    /** Loads tag files (name, JSON with ' for ") of namespace a in the directory; "-" marks removals. */
    static Map<String, List<String>> load(String directory, String... files) {
        ResourceManager manager = new ResourceManager();
        // files alternates names and JSON bodies, so it is read two at a time.
        for (int i = 0; i < files.length; i += 2) {
            manager.resources.put(new ResourceLocation("a", directory + "/" + files[i] + ".json"), files[i + 1].replace('\'', '"'));
        }
        Map<String, List<String>> tags = new TreeMap<>();
        // Each entry becomes the string from f_216042_, prefixed with - when remove() is true. Tag
        // references keep their # as written.
        new TagLoader(directory).load(manager).forEach((id, entries) -> tags.put(id.toString(), entries.stream().map(e -> (e.remove() ? "-" : "") + e.f_216042_()).toList()));
        return tags;
    }

    @Test
    void anItemTagHoldingAMappedItemAlsoGetsItsTarget() {
        ReplacementCache.ITEMS.clear();
        ReplacementCache.ITEMS.put("a:x", "b:y");
        // The target is appended after the mapped item.
        assertEquals(Map.of("a:t", List.of("a:x", "b:y")), load("tags/items", "t", "{'values':['a:x']}"));
    }

    @Test
    void explicitTargetsReferencesRemovalsSelfAndBadTargetsAreNotCarried() {
        ReplacementCache.ITEMS.clear();
        // Two items map to b:y, a:s maps to itself, and a:u maps to an id with an uppercase
        // namespace, which is not a valid id.
        ReplacementCache.ITEMS.putAll(Map.of("a:x", "b:y", "a:z", "b:y", "a:s", "a:s", "a:u", "Bad:id"));
        // added already lists b:y, so no second copy is made. In removed, b:y is only a removal.
        // In ref, #a:x is a tag reference and a:x only a removal. self gets nothing added, for
        // either the self mapping or the invalid one. tagged holds #b:y as a tag, which does not
        // stop b:y being added. twice gets b:y once for its two mapped items.
        assertEquals(Map.of(
                "a:added", List.of("a:x", "b:y"),
                "a:removed", List.of("a:x", "-b:y"),
                "a:ref", List.of("#a:x", "-a:x"),
                "a:self", List.of("a:s", "a:u"),
                "a:tagged", List.of("#b:y", "a:x", "b:y"),
                "a:twice", List.of("a:x", "a:z", "b:y")),
            load("tags/items", "added", "{'values':['a:x','b:y']}", "removed", "{'values':['a:x'],'remove':['b:y']}",
                "ref", "{'values':['#a:x'],'remove':['a:x']}", "self", "{'values':['a:s','a:u']}",
                "tagged", "{'values':['#b:y','a:x']}", "twice", "{'values':['a:x','a:z']}"));
        // Another directory's loader, and an empty mapping, leave the tags as they were.
        assertEquals(Map.of("a:t", List.of("a:x")), load("tags/blocks", "t", "{'values':['a:x']}"));
        ReplacementCache.ITEMS.clear();
        assertEquals(Map.of("a:t", List.of("a:x")), load("tags/items", "t", "{'values':['a:x']}"));
    }
}
