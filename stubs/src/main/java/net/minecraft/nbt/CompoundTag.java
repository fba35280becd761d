// Stand-in for the game's CompoundTag: named values with the game's type ids (1 byte, 3 int, 8 string, 9 list, 10 compound, 11 int array).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public byte m_7060_() { return 10; }

    public void m_128365_(String key, Tag value) { values.put(key, value); }
    public void m_128344_(String key, byte value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128385_(String key, int[] value) { values.put(key, value); }

    /**
     * Gives the raw stored value, such as an Integer or Byte, where the game's get returns a Tag.
     */
    public Object get(String key) { return values.get(key); }

    /** Whether the key holds a value of the type id (99 matches any number). */
    public boolean m_128425_(String key, int type) {
        int id = typeOf(values.get(key));
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public byte m_128445_(String key) { return values.get(key) instanceof Number n ? n.byteValue() : 0; }

    private static int typeOf(Object value) {
        if (value instanceof Tag tag) return tag.m_7060_();
        if (value instanceof Byte) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof String) return 8;
        if (value instanceof int[]) return 11;
        return 0;
    }
}
