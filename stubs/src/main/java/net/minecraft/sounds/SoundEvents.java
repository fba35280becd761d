// Stand-in for the game's SoundEvents: the player's sweep attack sound.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12317_ = new SoundEvent("entity.player.attack.sweep");
}
