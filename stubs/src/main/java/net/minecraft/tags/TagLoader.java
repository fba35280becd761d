// Stand-in for the game's TagLoader: reads the tag files of one directory (e.g. tags/items) from the resource manager.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TagLoader {
    /** An entry with the file it came from; remove marks an entry of the file's "remove" list. */
    public record EntryWithSource(TagEntry f_216042_, String source, boolean remove) {
        public EntryWithSource(TagEntry entry, String source) { this(entry, source, false); }
    }

    private final String f_13449_;

    public TagLoader(String directory) { this.f_13449_ = directory; }

    /** File ns:<directory>/<name>.json gives tag ns:<name>: its "values", then its "remove" entries. */
    public Map<ResourceLocation, List<EntryWithSource>> load(ResourceManager manager) {
        Map<ResourceLocation, List<EntryWithSource>> tags = new HashMap<>();
        String prefix = f_13449_ + "/";
        manager.resources.forEach((file, json) -> {
            String path = file.m_135815_();
            if (!path.startsWith(prefix) || !path.endsWith(".json")) return;
            List<EntryWithSource> entries = new ArrayList<>();
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            read(entries, object, "values", file.toString(), false);
            read(entries, object, "remove", file.toString(), true);
            tags.put(new ResourceLocation(file.m_135827_(), path.substring(prefix.length(), path.length() - 5)), entries);
        });
        return tags;
    }

    private static void read(List<EntryWithSource> entries, JsonObject object, String key, String source, boolean remove) {
        if (!object.has(key)) return;
        for (JsonElement value : object.getAsJsonArray(key)) {
            String id = value.getAsString();
            TagEntry entry = id.startsWith("#") ? new TagEntry(new ResourceLocation(id.substring(1)), true) : TagEntry.m_215925_(new ResourceLocation(id));
            entries.add(new EntryWithSource(entry, source, remove));
        }
    }
}
