/*
 * Four tests run in a fixed order on one game, player and mob made once, so each test starts from
 * the soul count and state the previous one left behind. The souls fall from 100 to 95 and 90 on
 * the two slams, to 85 on the third, to 80 on the missed hook and to 75 on the retried hook. The
 * soul-rip test then expects that 75 to stay as it is. Reordering the tests or adding a soul cost
 * in between breaks every later assertion.
 */
package com.example.examplemod;

import static com.example.examplemod.ZeusJobTest.press;
import static com.example.examplemod.ZeusJobTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.HadesSoulRipClient;
import com.example.examplemod.network.HadesCAbilityHandler;
import com.example.examplemod.network.HadesSoulManager;
import com.example.examplemod.network.HadesSoulRipHandler;
import com.example.examplemod.rpg.DivineProgressionManager;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

/** The rules Hades's keys rest on: level gates, the X combo and its cooldowns, C's miss, the soul rip's taps. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HadesRulesTest {
    /**
     * Shared by all four tests and built once in start; the test order decides what state each
     * test inherits.
     */
    private static LoaderExample game;
    private static ServerPlayer player;
    private static Arena.Dummy mob;

    @BeforeAll
    static void start() throws Exception {
        // One setup for the whole class: Hades is chosen, Z puts the claws in hand, the souls
        // start at exactly 100, and a 60-health mob stands 4 blocks ahead.
        game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "HADES");
        player = game.player;
        press(game, GLFW.GLFW_KEY_Z); // the claws
        HadesSoulManager.setSouls(player, 100);
        mob = Arena.spawn(game, 0, 4);
    }

    @Test
    @Order(1)
    void eachKeyWaitsForItsLevel() {
        // Each pair is a key and a level that is too low for it; the press at that level must
        // spend no souls and leave the mob at 60.
        int[][] gates = {{GLFW.GLFW_KEY_X, 4}, {GLFW.GLFW_KEY_C, 9}, {GLFW.GLFW_KEY_V, 14}};
        for (int[] gate : gates) {
            DivineProgressionManager.setLevel(player, gate[1]);
            press(game, gate[0]);
            // Fifty ticks gives any delayed effect, such as V's eruption two seconds after the
            // press, time to land before health is checked.
            tick(game, 50);
            assertEquals(100, HadesSoulManager.getSouls(player), "level " + gate[1]);
            assertEquals(60.0f, mob.getHealth(), "level " + gate[1]);
        }
    }

    @Test
    @Order(2)
    void xSlamsOnlyWithinItsWindowThenCoolsDown() {
        // Level 35 unlocks every key for the rest of the class.
        DivineProgressionManager.setLevel(player, 35);
        // A slam left unanswered for 100 ticks lapses (50 ticks' wait): the next X slams anew for 5 souls.
        press(game, GLFW.GLFW_KEY_X);
        // The first slam costs 5 souls (100 to 95); 100 ticks lets its follow-up window lapse and
        // 50 more wait out the slam's own delay, so the next X is a fresh slam (95 to 90) rather
        // than a hold.
        tick(game, 100 + 50);
        press(game, GLFW.GLFW_KEY_X);
        assertEquals(90, HadesSoulManager.getSouls(player));
        assertFalse(mob.isNoGravity());
        // Within the window X holds the mob instead; then X waits 100 ticks.
        press(game, GLFW.GLFW_KEY_X);
        assertTrue(mob.isNoGravity());
        // A further X straight after the hold finds the key cooling down and costs nothing, which
        // is why the souls stay at 90.
        press(game, GLFW.GLFW_KEY_X);
        assertEquals(90, HadesSoulManager.getSouls(player));
        tick(game, 100);
        press(game, GLFW.GLFW_KEY_X);
        assertEquals(85, HadesSoulManager.getSouls(player));
        // A hold whose caster is down when it ends still gives the mob its gravity back.
        press(game, GLFW.GLFW_KEY_X);
        assertTrue(mob.isNoGravity());
        player.setHealth(0.0f);
        // The hold lasts 20 ticks, so 21 ticks takes it past its end while the caster is at zero
        // health.
        tick(game, 21);
        // Health is restored so the later tests run with a living player.
        player.setHealth(player.getMaxHealth());
        assertFalse(mob.isNoGravity());
    }

    @Test
    @Order(3)
    void aMissedHookWaitsFiftyTicks() {
        // At yaw 180 the hook flies away from the mob and finds nothing; the 5 souls are spent
        // anyway (80).
        turn(180.0f); // nothing behind
        press(game, GLFW.GLFW_KEY_C);
        assertEquals(80, HadesSoulManager.getSouls(player));
        tick(game, 10);
        assertFalse(HadesCAbilityHandler.isGrabbing(player.getUUID()));
        press(game, GLFW.GLFW_KEY_C);
        assertEquals(80, HadesSoulManager.getSouls(player));
        tick(game, 50);
        press(game, GLFW.GLFW_KEY_C);
        assertEquals(75, HadesSoulManager.getSouls(player));
        // Facing back to yaw 0 puts the mob ahead again for the soul-rip test.
        turn(0.0f);
    }

    @Test
    @Order(4)
    void nineTapsAreNotEnoughForTheSoulRip() {
        float health = mob.getHealth();
        int souls = HadesSoulManager.getSouls(player);
        // A one-tick right click with the claws opens a soul-rip session on the mob ahead.
        game.client.options.keyUse.setDown(true);
        game.tick();
        game.client.options.keyUse.setDown(false);
        assertTrue(HadesSoulRipHandler.isSessionActive(player.getUUID()));
        // Each tap takes two ticks, one with S down and one with it up, and the loop stops one tap
        // short of the required count.
        for (int tap = 0; tap < HadesSoulRipHandler.REQUIRED_TAPS - 1; tap++) {
            game.key(GLFW.GLFW_KEY_S, true);
            game.tick();
            game.key(GLFW.GLFW_KEY_S, false);
            game.tick();
        }
        assertTrue(HadesSoulRipHandler.isSessionActive(player.getUUID()));
        // The 18 matches nine two-tick taps, so with the opening tick the session reaches
        // MAX_TICKS + 1 ticks, one past its limit, and must have ended unfinished.
        tick(game, HadesSoulRipHandler.MAX_TICKS - 18);
        assertFalse(HadesSoulRipHandler.isSessionActive(player.getUUID()));
        assertFalse(HadesSoulRipClient.isQTEActive);
        assertEquals(health, mob.getHealth());
        assertEquals(souls, HadesSoulManager.getSouls(player));
        // A failed rip still starts the cooldown: 150 ticks is 7.5 seconds, which is reported as
        // 8.
        assertEquals(8, HadesSoulRipHandler.getCooldownSeconds(player.getUUID())); // 150 ticks
    }

    /**
     * Sets the facing on the server player and on its client copy alike, so both sides agree on
     * which way the player looks.
     */
    private static void turn(float yaw) {
        player.setYRot(yaw);
        game.client.player.setYRot(yaw);
    }
}
