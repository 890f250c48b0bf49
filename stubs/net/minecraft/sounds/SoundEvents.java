// Stand-in for Minecraft's SoundEvents (host API): the vanilla sounds examplemod plays (some are held, as in the game).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("amethyst.block.chime");
    public static final SoundEvent ANVIL_LAND = of("anvil.land");
    public static final SoundEvent ANVIL_PLACE = of("anvil.place");
    public static final SoundEvent ANVIL_USE = of("anvil.use");
    /**
     * Holder.direct wraps the event itself; in Minecraft these held sounds are reference holders
     * bound to the sound registry.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_GOLD = Holder.direct(of("armor.equip.gold"));
    public static final SoundEvent ARROW_HIT = of("arrow.hit");
    public static final SoundEvent BEACON_ACTIVATE = of("beacon.activate");
    public static final SoundEvent BEACON_DEACTIVATE = of("beacon.deactivate");
    public static final SoundEvent BLAZE_HURT = of("blaze.hurt");
    public static final SoundEvent BLAZE_SHOOT = of("blaze.shoot");
    public static final SoundEvent CAMPFIRE_CRACKLE = of("campfire.crackle");
    public static final SoundEvent CHAIN_BREAK = of("chain.break");
    public static final SoundEvent CHAIN_PLACE = of("chain.place");
    public static final SoundEvent CHAIN_STEP = of("chain.step");
    public static final SoundEvent DISPENSER_FAIL = of("dispenser.fail");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = of("enchantment.table.use");
    public static final SoundEvent ENDER_DRAGON_DEATH = of("ender.dragon.death");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("ender.dragon.growl");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("experience.orb.pickup");
    public static final SoundEvent FIRECHARGE_USE = of("firecharge.use");
    public static final SoundEvent FIRE_EXTINGUISH = of("fire.extinguish");
    public static final SoundEvent FISHING_BOBBER_RETRIEVE = of("fishing.bobber.retrieve");
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("generic.explode"));
    public static final SoundEvent GHAST_SHOOT = of("ghast.shoot");
    public static final SoundEvent HONEYCOMB_WAX_ON = of("honeycomb.wax.on");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = of("illusioner.mirror.move");
    public static final SoundEvent IRON_GOLEM_ATTACK = of("iron.golem.attack");
    public static final SoundEvent IRON_GOLEM_DAMAGE = of("iron.golem.damage");
    public static final SoundEvent IRON_GOLEM_HURT = of("iron.golem.hurt");
    public static final SoundEvent ITEM_BREAK = of("item.break");
    public static final SoundEvent LAVA_EXTINGUISH = of("lava.extinguish");
    public static final SoundEvent LAVA_POP = of("lava.pop");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = of("lightning.bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("lightning.bolt.thunder");
    public static final SoundEvent PLAYER_ATTACK_CRIT = of("player.attack.crit");
    public static final SoundEvent PLAYER_ATTACK_KNOCKBACK = of("player.attack.knockback");
    public static final SoundEvent PLAYER_ATTACK_STRONG = of("player.attack.strong");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("player.attack.sweep");
    public static final SoundEvent PLAYER_HURT = of("player.hurt");
    public static final SoundEvent PLAYER_HURT_FREEZE = of("player.hurt.freeze");
    public static final SoundEvent PLAYER_LEVELUP = of("player.levelup");
    public static final SoundEvent RAVAGER_ATTACK = of("ravager.attack");
    public static final SoundEvent RAVAGER_ROAR = of("ravager.roar");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = of("respawn.anchor.charge");
    public static final SoundEvent SHIELD_BLOCK = of("shield.block");
    public static final Holder<SoundEvent> SOUL_ESCAPE = Holder.direct(of("soul.escape"));
    public static final SoundEvent SOUL_SAND_BREAK = of("soul.sand.break");
    public static final SoundEvent STONE_BREAK = of("stone.break");
    public static final SoundEvent TRIDENT_HIT = of("trident.hit");
    public static final SoundEvent TRIDENT_THROW = of("trident.throw");
    public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(of("trident.thunder"));
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(of("ui.button.click"));
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = of("ui.toast.challenge.complete");
    public static final SoundEvent VILLAGER_NO = of("villager.no");
    public static final SoundEvent VILLAGER_YES = of("villager.yes");
    public static final SoundEvent WARDEN_DIG = of("warden.dig");
    public static final SoundEvent WARDEN_HEARTBEAT = of("warden.heartbeat");
    public static final SoundEvent WARDEN_ROAR = of("warden.roar");
    public static final SoundEvent WARDEN_SONIC_BOOM = of("warden.sonic.boom");
    public static final Holder<SoundEvent> WIND_CHARGE_BURST = Holder.direct(of("wind.charge.burst"));
    public static final SoundEvent WITHER_SHOOT = of("wither.shoot");
    public static final SoundEvent WITHER_SPAWN = of("wither.spawn");
    public static final SoundEvent ZOMBIE_ATTACK_IRON_DOOR = of("zombie.attack.iron.door");
    public static final SoundEvent ZOMBIE_ATTACK_WOODEN_DOOR = of("zombie.attack.wooden.door");

    /**
     * Each id is the constant's name in lower case with dots, in the minecraft namespace; many
     * vanilla ids differ, ANVIL_LAND being block.anvil.land in the game, so toString here can give
     * other text than there.
     */
    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("minecraft", path));
    }
}
