package com.example.examplemod;

import static com.example.examplemod.ZeusJobTest.press;
import static com.example.examplemod.ZeusJobTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.KratosFlameClient;
import com.example.examplemod.network.KratosFlameManager;
import com.example.examplemod.rpg.DivineProgressionManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J5: Kratos's blades, left-click combo, X cyclone and G flame charge, pressed on the client (chain: KratosChainJobTest). */
class KratosJobTest {
    @Test
    void bladesComboCycloneAndFlameCharge() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "HALF-GOD");
        ServerPlayer player = game.player;
        DivineProgressionManager.setLevel(player, 35);
        press(game, GLFW.GLFW_KEY_Z);
        assertEquals(ExampleMod.BLADES_OF_CHAOS.get(), player.getMainHandItem().getItem());
        // Blades put away in the inventory are the ones Z brings back; no second pair is made.
        player.getInventory().setItem(5, player.getMainHandItem());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        press(game, GLFW.GLFW_KEY_Z);
        assertEquals(ExampleMod.BLADES_OF_CHAOS.get(), player.getMainHandItem().getItem());
        assertTrue(player.getInventory().getItem(5).isEmpty());

        // Left click: the blades' thrust hits the mob ahead.
        Arena.Dummy mob = Arena.spawn(game, 0, 4);
        click(game);
        float afterThrust = mob.getHealth();
        assertTrue(afterThrust < 60.0f);

        // X (level 5): the cyclone grinds (6) every 4 ticks for 24 ticks, then blasts (15) the mob away;
        // the fixed melee amount of ServerAbilityTickHandler makes each of these player hits 8.
        mob.setPos(0, 0, 4);
        press(game, GLFW.GLFW_KEY_X);
        tick(game, 24);
        assertTrue(mob.getHealth() <= afterThrust - 5 * 6.0f - 15.0f);
        tick(game, 5);
        assertTrue(mob.distanceTo(player) > 6.0f);

        // G held: the charge fills by 2 a tick, at 100 the flame rage wakes; the HUD follows.
        game.key(GLFW.GLFW_KEY_G, true);
        tick(game, 20);
        assertEquals(38.0f, KratosFlameManager.getFlameCharge(player.getUUID()), 2.0f);
        assertTrue(KratosFlameClient.isChargingG());
        tick(game, 35);
        assertTrue(KratosFlameManager.isImmolationActive(player.getUUID()));
        assertEquals(100.0f, KratosFlameManager.getFlameCharge(player.getUUID()));
        game.key(GLFW.GLFW_KEY_G, false);
        tick(game, 2);
        assertTrue(KratosFlameClient.isImmolationActive());
        assertFalse(KratosFlameClient.isChargingG());

        // In the flame rage each blade hit sets the mob on fire and costs 6 charge (besides 0.7 a tick).
        mob.discard();
        mob = Arena.spawn(game, 0, 4);
        float charge = KratosFlameManager.getFlameCharge(player.getUUID());
        click(game);
        assertTrue(mob.isOnFire());
        assertEquals(60.0f - 8.0f - 8.0f, mob.getHealth()); // the thrust, then the searing 8 right after it
        assertEquals(charge - 6.0f - 2 * 0.7f, KratosFlameManager.getFlameCharge(player.getUUID()), 1.0E-3f);
    }

    /** One left click: down for a tick, up for a tick. */
    static void click(LoaderExample game) {
        game.client.options.keyAttack.setDown(true);
        game.tick();
        game.client.options.keyAttack.setDown(false);
        game.tick();
    }
}
