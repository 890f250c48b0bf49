package com.example.examplemod;

import static com.example.examplemod.KratosJobTest.click;
import static com.example.examplemod.ZeusJobTest.press;
import static com.example.examplemod.ZeusJobTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.network.KratosFlameManager;
import com.example.examplemod.rpg.DivineProgressionManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The rules Kratos's keys rest on: X's level gate, the combo's 24-tick window, the flame charge's blades and drain. */
class KratosRulesTest {
    /**
     * One game serves the whole class, so each test first resets what it reads: the level, the
     * mob's place, the combo's window.
     */
    private static LoaderExample game;
    private static ServerPlayer player;
    private static Arena.Dummy mob;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "HALF-GOD");
        player = game.player;
        press(game, GLFW.GLFW_KEY_Z); // the blades
        mob = Arena.spawn(game, 0, 4);
    }

    @Test
    void cycloneWaitsForLevelFive() {
        // One level below the cyclone's gate of 5.
        DivineProgressionManager.setLevel(player, 4);
        mob.setPos(0, 0, 4);
        float health = mob.getHealth();
        press(game, GLFW.GLFW_KEY_X);
        // 30 ticks covers the cyclone's 24 and its blast, had it started.
        tick(game, 30);
        assertEquals(health, mob.getHealth());
    }

    // A mob 8 blocks ahead is in reach of the thrust (8.5) but not of the swipe (7.5).
    @Test
    void thrustAndSwipeAlternateWithin24Ticks() {
        tick(game, 30); // any earlier combo has lapsed
        assertTrue(hitAtEight(), "first click: thrust");
        // 15 ticks plus the two of the first click keep the second click inside the 24-tick
        // window.
        tick(game, 15);
        assertFalse(hitAtEight(), "second click within 24 ticks: swipe");
        // 25 ticks alone outlast the window.
        tick(game, 25);
        assertTrue(hitAtEight(), "after 24 ticks the combo starts again with the thrust");
    }

    @Test
    void flameChargeNeedsTheBladesAndFadesWhenReleased() {
        ItemStack blades = player.getMainHandItem();
        // With an empty main hand, G must charge nothing.
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        game.key(GLFW.GLFW_KEY_G, true);
        tick(game, 10);
        assertEquals(0.0f, KratosFlameManager.getFlameCharge(player.getUUID()));
        game.key(GLFW.GLFW_KEY_G, false);
        // Two ticks let the release reach the server before the blades are put back.
        tick(game, 2);

        player.setItemInHand(InteractionHand.MAIN_HAND, blades);
        game.key(GLFW.GLFW_KEY_G, true);
        game.tick(); // the press reaches the server at the end of this tick
        tick(game, 10);
        // 10 ticks at 2 a tick. The press already reached the server on the tick above, so no
        // filling is lost.
        assertEquals(20.0f, KratosFlameManager.getFlameCharge(player.getUUID()));
        game.key(GLFW.GLFW_KEY_G, false);
        game.tick(); // the release reaches the server at the end of this tick
        tick(game, 10);
        // Released at 20, the charge drains to 7 in 10 ticks, that is 1.3 a tick.
        assertEquals(7.0f, KratosFlameManager.getFlameCharge(player.getUUID()), 1.0E-4f);
        assertFalse(KratosFlameManager.isImmolationActive(player.getUUID()));
    }

    private static boolean hitAtEight() {
        // Resets place and motion, so knockback from an earlier click cannot push the mob into or
        // out of reach.
        mob.setPos(0, 0, 8);
        mob.setDeltaMovement(Vec3.ZERO);
        float health = mob.getHealth();
        click(game);
        // Any drop in health counts as a hit.
        return mob.getHealth() < health;
    }
}
