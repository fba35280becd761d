// Stand-in for the game's PoiRecord: one point of interest.
package net.minecraft.world.entity.ai.village.poi;

public class PoiRecord {
}
