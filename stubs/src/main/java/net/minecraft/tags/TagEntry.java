// Stand-in for the game's TagEntry: one entry of a tag file, an element id or a #tag reference.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public class TagEntry {
    private final ResourceLocation id;
    private final boolean tag;

    TagEntry(ResourceLocation id, boolean tag) { this.id = id; this.tag = tag; }

    /** An element entry for the id. */
    public static TagEntry m_215925_(ResourceLocation id) { return new TagEntry(id, false); }

    public boolean isTag() { return tag; }
    public ResourceLocation getId() { return id; }
    @Override public String toString() { return (tag ? "#" : "") + id; }
}
