// Stand-in for the game's ParticleTypes: the hearts, the sparkles and the sweep.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123750_ = new ParticleOptions("heart");
    public static final ParticleOptions f_123758_ = new ParticleOptions("sparkle");
    public static final ParticleOptions SWEEP_ATTACK = new ParticleOptions("sweep_attack");
}
