// Stand-in for Minecraft's Attributes (host API): the attributes examplemod reads or sets.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * In Minecraft these fields are registered holders of attributes; here they are plain objects.
     */
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.7);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2.0);
    public static final Attribute ATTACK_SPEED = new Attribute("attack_speed", 4.0);
    public static final Attribute ARMOR = new Attribute("armor", 0.0);
    public static final Attribute ARMOR_TOUGHNESS = new Attribute("armor_toughness", 0.0);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0.0);
    public static final Attribute STEP_HEIGHT = new Attribute("step_height", 0.6);
    public static final Attribute JUMP_STRENGTH = new Attribute("jump_strength", 0.42);
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 32.0);
}
