// Stand-in for Minecraft's ParticleOptions (host API): what a particle call is given.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
