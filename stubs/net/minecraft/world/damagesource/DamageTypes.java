// Stand-in for Minecraft's DamageTypes (host API): the damage types examplemod deals or tests.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;

public final class DamageTypes {
    public static final DamageType IN_FIRE = new DamageType("inFire", Set.of(DamageTypeTags.IS_FIRE));
    /**
     * Untagged here, though Minecraft's data tags fall damage as is_fall.
     */
    public static final DamageType FALL = new DamageType("fall", Set.of());
    public static final DamageType MAGIC = new DamageType("magic", Set.of());
    public static final DamageType INDIRECT_MAGIC = new DamageType("indirectMagic", Set.of());
    public static final DamageType LIGHTNING_BOLT = new DamageType("lightningBolt", Set.of());
    public static final DamageType MOB_ATTACK = new DamageType("mob", Set.of());
    public static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    public static final DamageType THROWN = new DamageType("thrown", Set.of());
}
