// Stand-in for the game's PoiManager: the points of interest (beds, workstations, ...) of a level, by section.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.world.level.chunk.storage.SectionStorage;

public class PoiManager extends SectionStorage<PoiSection> {
}
