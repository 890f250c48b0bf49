// Stand-in for Minecraft's MobEffects (host API): the effects examplemod applies.
package net.minecraft.world.effect;

/**
 * Plain MobEffect constants; in Minecraft these are Holder<MobEffect> references from the effect
 * registry.
 */
public final class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("slowness");
    public static final MobEffect DAMAGE_BOOST = new MobEffect("strength");
    public static final MobEffect JUMP = new MobEffect("jump_boost");
    public static final MobEffect CONFUSION = new MobEffect("nausea");
    public static final MobEffect REGENERATION = new MobEffect("regeneration");
    public static final MobEffect DAMAGE_RESISTANCE = new MobEffect("resistance");
    public static final MobEffect FIRE_RESISTANCE = new MobEffect("fire_resistance");
    public static final MobEffect NIGHT_VISION = new MobEffect("night_vision");
    public static final MobEffect WEAKNESS = new MobEffect("weakness");
    public static final MobEffect WITHER = new MobEffect("wither");
    public static final MobEffect ABSORPTION = new MobEffect("absorption");
    public static final MobEffect GLOWING = new MobEffect("glowing");
}
