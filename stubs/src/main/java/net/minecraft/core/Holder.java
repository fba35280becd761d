// Stand-in for the game's Holder: a registered value and the tags bound to it.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    boolean m_203656_(TagKey<T> tag);

    class Reference<T> implements Holder<T> {
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(T value) { this.value = value; }

        public T value() { return value; }
        public void bindTags(Collection<TagKey<T>> newTags) { tags.clear(); tags.addAll(newTags); }
        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
    }
}
