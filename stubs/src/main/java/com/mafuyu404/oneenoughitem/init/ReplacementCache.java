// Stand-in for the item-replacement mod's ReplacementCache: its item id mappings, put in by the host as the mod loads them from its files.
package com.mafuyu404.oneenoughitem.init;

import java.util.HashMap;
import java.util.Map;

public class ReplacementCache {
    public static final Map<String, String> ITEMS = new HashMap<>();

    public static boolean hasAnyMappings() { return !ITEMS.isEmpty(); }

    /** The id the item id is replaced by, or null. */
    public static String matchItem(String id) { return ITEMS.get(id); }
}
