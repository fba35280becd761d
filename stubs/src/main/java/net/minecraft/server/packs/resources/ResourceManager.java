// Stand-in for the game's ResourceManager: the data pack files, here each file's location with its JSON text.
package net.minecraft.server.packs.resources;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public final Map<ResourceLocation, String> resources = new LinkedHashMap<>();
}
