/*
 * Gives players who count as Hades immunity to fire, and pushes stored soul and mana counts to the
 * client at login and respawn. isHades decides the status: it is true for the registered Hades,
 * for a player whose ability is active while their god is named HADES, or for anyone holding the
 * claws in either hand. Fire-tagged incoming damage is cancelled, and a per-tick check clears any
 * remaining burning.
 */
package com.example.examplemod.network;

import com.example.examplemod.ExampleMod;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "examplemod")
public class HadesPassiveHandler {

    public static boolean isHades(net.minecraft.world.entity.player.Player player) {
        if (player == null)
            return false;
        // Holding the claws grants the status only while they are in hand; dropping them ends the
        // immunity.
        return ServerGodManager.isHades(player.getUUID()) ||
                (BAbilityHandler.isActive(player.getUUID()) && "HADES".equalsIgnoreCase(ServerGodManager.getGod(player.getUUID()))) ||
                player.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get() ||
                player.getOffhandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get();
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof net.minecraft.world.entity.player.Player player) {
            if (isHades(player)) {
                // Only fire-tagged damage is cancelled; all other damage still applies. Clearing
                // fire also stops further burn ticks.
                if (event.getSource().is(net.minecraft.tags.DamageTypeTags.IS_FIRE)) {
                    event.setCanceled(true);
                    player.clearFire();
                }
            }
        }
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        if (player != null && isHades(player)) {
            // Catches burning that did not arrive through a damage event, such as standing in
            // lava, and zeroes the fire ticks every tick.
            if (player.isOnFire() || player.isInLava() || player.getRemainingFireTicks() > 0) {
                player.clearFire();
                player.setRemainingFireTicks(0);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // getInt yields 0 when the tag is missing, so a new player syncs zero souls.
            int souls = player.getPersistentData().getInt("hades_souls");
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new HadesSoulSyncPayload(souls));

            // Zeus Mana Synchronization
            int mana = ZeusManaManager.getMana(player);
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new ZeusManaSyncPayload(mana));
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Same soul and mana sync as at login, sent again after respawn.
            int souls = player.getPersistentData().getInt("hades_souls");
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new HadesSoulSyncPayload(souls));

            // Zeus Mana Synchronization on respawn
            int mana = ZeusManaManager.getMana(player);
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new ZeusManaSyncPayload(mana));
        }
    }
}
