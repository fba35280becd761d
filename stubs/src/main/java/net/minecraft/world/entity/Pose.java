// Stand-in for the game's entity Pose.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING, SLEEPING }
