// Stand-in for Minecraft's DamageTypeTags (host API): the damage type tags examplemod tests.
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FIRE = new TagKey<>("is_fire");
}
