// Stand-in for the game's ChatFormatting: text colours.
package net.minecraft;

public enum ChatFormatting { RED, GREEN, GOLD, YELLOW }
