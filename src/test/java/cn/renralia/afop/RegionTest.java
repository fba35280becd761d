/*
 * Checks the TerraBlender region registry and the vanilla biome lookups. It covers which
 * biomesoplenty regions get registered for given weights, how each type's region list is cached
 * and replaced, how region indexes shift with inserts and removals, and that a biome's vanilla
 * parameter points are computed once and shared. The registry is static and kept between tests, so
 * added regions use ids under afop_test and positions are measured from the list size found at the
 * start, not from zero.
 */
package cn.renralia.afop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import biomesoplenty.config.GenerationConfig;
import biomesoplenty.init.ModBiomes;
import biomesoplenty.init.ModConfig;
import biomesoplenty.worldgen.BOPNetherRegionCommon;
import biomesoplenty.worldgen.BOPOverworldRegionPrimary;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import org.junit.jupiter.api.Test;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.worldgen.RegionUtils;

class RegionTest {
    private static ResourceLocation id(String path) { return new ResourceLocation("afop_test", path); }

    private static ResourceKey<Biome> biome(String path) { return ResourceKey.create(new ResourceLocation("worldgen/biome"), new ResourceLocation(path)); }

    private static List<Class<?>> biomeModRegions(RegionType type) {
        // Plain Region objects are filtered out, so only the biome mod's own region subclasses are
        // compared.
        return Regions.get(type).stream().<Class<?>>map(Object::getClass).filter(c -> c != Region.class).toList();
    }

    @Test
    void biomeModSetupRegistersOnlyRegionsWithPositiveWeight() {
        GenerationConfig generation = ModConfig.generation;
        generation.bopPrimaryOverworldRegionWeight = 1;
        generation.bopSecondaryOverworldRegionWeight = 0;
        generation.bopOverworldRareRegionWeight = -2;
        generation.bopNetherRegionWeight = 7;
        generation.bopNetherRareRegionWeight = 0;
        // Weights 1 and 7 register the primary overworld region and the common nether region.
        // Weights 0 and -2 register nothing.
        ModBiomes.setupTerraBlender();
        assertEquals(List.of(BOPOverworldRegionPrimary.class), biomeModRegions(RegionType.OVERWORLD));
        assertEquals(List.of(BOPNetherRegionCommon.class), biomeModRegions(RegionType.NETHER));
    }

    @Test
    void regionListIsKeptPerTypeUntilARegisterOrRemoveOfThatType() {
        RegionType type = RegionType.OVERWORLD;
        List<Region> before = Regions.get(type);
        List<Region> nether = Regions.get(RegionType.NETHER);
        // Repeated gets return the same list object while nothing changes, and that list rejects
        // modification.
        assertSame(before, Regions.get(type));
        assertThrows(UnsupportedOperationException.class, () -> before.add(null));
        Region added = new Region(id("list_a"), type, 1);
        Regions.register(added);
        List<Region> afterRegister = Regions.get(type);
        // This register overload appends, so the new region lands at the old size.
        assertEquals(added, afterRegister.get(before.size()));
        // Registering an overworld region leaves the nether list object as it was.
        assertSame(nether, Regions.get(RegionType.NETHER));
        Region inserted = new Region(id("list_b"), type, 1);
        // This overload inserts at the given index, here the front.
        Regions.register(inserted.getName(), 0, inserted);
        assertEquals(inserted, Regions.get(type).get(0));
        Regions.remove(type, added.getName());
        // One append, one insert and one removal leave the original size plus one.
        assertEquals(before.size() + 1, Regions.get(type).size());
        // Any change to a type yields a new list object, so a list fetched earlier must be fetched
        // again to see the change.
        assertNotSame(afterRegister, Regions.get(type));
    }

    @Test
    void regionIndexFollowsRegistrationOrderThroughInsertsAndRemovals() {
        RegionType type = RegionType.NETHER;
        int base = Regions.get(type).size();
        for (String name : List.of("index_a", "index_b", "index_c")) Regions.register(new Region(id(name), type, 1));
        // Three appends put index_c at base + 2.
        assertEquals(base + 2, Regions.getIndex(type, id("index_c")));
        Regions.register(id("index_d"), base, new Region(id("index_d"), type, 1));
        // Inserting index_d at base moves index_c up one, to base + 3.
        assertEquals(base + 3, Regions.getIndex(type, id("index_c")));
        assertEquals(base, Regions.getIndex(type, id("index_d")));
        Regions.remove(type, id("index_a"));
        // Removing index_a, which came before index_c, moves index_c back to base + 2.
        assertEquals(base + 2, Regions.getIndex(type, id("index_c")));
        // Asking for a removed name throws, with the full id in the message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> Regions.getIndex(type, id("index_a")));
        assertEquals("Unregistered region afop_test:index_a", e.getMessage());
    }

    @Test
    void vanillaPointsOfABiomeAreScannedOnceAndShared() {
        List<Climate.ParameterPoint> plains = RegionUtils.getVanillaParameterPoints(biome("plains"));
        // Plains yields two points, in this order.
        assertEquals(List.of(new Climate.ParameterPoint(0.2F, 0.0F), new Climate.ParameterPoint(0.4F, 0.2F)), plains);
        // The second lookup returns the same list object, and that list cannot be cleared.
        assertSame(plains, RegionUtils.getVanillaParameterPoints(biome("plains")));
        assertThrows(UnsupportedOperationException.class, plains::clear);
    }

    @Test
    void unknownBiomeGetsAnEmptyListWhichIsAlsoKept() {
        List<Climate.ParameterPoint> none = RegionUtils.getVanillaParameterPoints(biome("afop_nowhere"));
        assertEquals(List.of(), none);
        // An unknown biome gets an empty list, which is kept and returned again like any other.
        assertSame(none, RegionUtils.getVanillaParameterPoints(biome("afop_nowhere")));
    }
}
