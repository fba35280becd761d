// Stand-in for the game's chat Component: a literal text with an optional colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Component {
    private final String text;
    private ChatFormatting format;

    private Component(String text) { this.text = text; }

    public static Component m_237113_(String text) { return new Component(text); }

    public Component m_130940_(ChatFormatting format) { this.format = format; return this; }
    public String getString() { return text; }
    public ChatFormatting getFormat() { return format; }

    @Override public String toString() { return format == null ? text : "[" + format + "] " + text; }
}
