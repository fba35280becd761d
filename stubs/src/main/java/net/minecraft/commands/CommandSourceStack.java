// Stand-in for the game's CommandSourceStack: who runs a command.
package net.minecraft.commands;

import net.minecraft.world.entity.Entity;

public record CommandSourceStack(String textName, Entity entity) {
}
