// Stand-in for the game's Attribute: a named entity value with its default.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {
}
