// Stand-in for Urushi's DimensionRegister: the Kakuriyo dimension key.
package com.iwaliner.urushi;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class DimensionRegister {
    public static final ResourceKey<Level> KakuriyoKey = ResourceKey.create(Level.DIMENSION, new ResourceLocation("urushi", "kakuriyo"));
}
