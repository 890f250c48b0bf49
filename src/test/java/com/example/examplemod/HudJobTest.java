/*
 * The tests read the text of the on-screen HUD the client draws and check it against state synced
 * from the server: Zeus's mana and level, Hades's souls and soul-rip overlay, Kratos's flame
 * charge, Hercules's cooldowns and the Cerberus mount bar. All five run in order on one game, so
 * state carries forward. The level set to 5 in the Zeus test is still read as "Lv.5" after the
 * mount test. The choose helper switches gods between tests through the god picker screen.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.network.ZeusManaManager;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

/** J12: the ability HUD and the soul-rip overlay, drawn on RenderGuiEvent.Post from the state the syncs carried. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HudJobTest {
    /**
     * A single game shared by every test; permission level 2 lets it run the level and picker
     * commands.
     */
    static LoaderExample game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        game.player.setPermissionLevel(2);
    }

    static void choose(String god) {
        // The /fate command opens the god picker when no screen is up; if a screen is already
        // open, its buttons are used as they are.
        if (game.client.screen == null) game.command("/fate");
        // Every child of the screen is cast to Button, and the first whose label contains the
        // god's name is pressed; a missing name throws and fails the test.
        game.client.screen.children().stream().map(w -> (Button) w)
                .filter(b -> b.getMessage().getString().contains(god)).findFirst().orElseThrow().onPress();
        // One tick carries the choice through before the next step reads it.
        game.tick();
    }

    /**
     * Holds the key for the given number of ticks, then releases it and runs one more tick so the
     * release is handled.
     */
    static void press(int key, int ticks) {
        game.key(key, true);
        for (int i = 0; i < ticks; i++) game.tick();
        game.key(key, false);
        game.tick();
    }

    /**
     * Renders the HUD once and joins all of its drawn text, colour codes included.
     */
    static String hud() {
        return game.client.renderGui().allText();
    }

    @Test @Order(1)
    void zeusHudShowsSyncedManaLevelAndCooldown() {
        choose("ZEUS");
        // A freshly chosen Zeus is at level 1 with full mana, 100 of 100.
        assertTrue(hud().contains("§6Lv.1\n"));
        assertTrue(hud().contains("§f100§7/§e100 Mana"));

        game.command("/ilahiseviye set 5");
        // Z is held for 25 ticks and X tapped once at level 5; the spend shows as mana below 100.
        press(GLFW.GLFW_KEY_Z, 25);
        press(GLFW.GLFW_KEY_X, 1);
        int mana = ZeusManaManager.getMana(game.player);
        assertTrue(mana < 100);
        GuiGraphics g = game.client.renderGui();
        assertTrue(g.allText().contains("§6Lv.5\n"));
        // The HUD must print the exact mana the server holds, which proves the value was synced.
        assertTrue(g.allText().contains("§f" + mana + "§7/§e100 Mana"), g.allText());
        // X (20 s cooldown) shows its red timer next to its key.
        assertTrue(g.texts().stream().anyMatch(t -> t.text().equals("20s") && t.color() == 0xFFFF4444), g.allText());
    }

    @Test @Order(2)
    void hadesHudShowsSoulsAndSoulRipOverlay() {
        choose("HADES");
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.CLAWS_OF_HADES.get()));
        // A Cerberus with 30 health stands 3 blocks along +z, one block below eye height; at yaw 0
        // and pitch 0 the player faces +z, so the claws find it.
        var target = ModEntities.CERBERUS.get().create(game.server.overworld());
        target.setHealth(30);
        target.moveTo(game.player.getX(), game.player.getEyeY() - 1, game.player.getZ() + 3);
        game.server.overworld().addFreshEntity(target);
        game.player.setYRot(0);
        game.player.setXRot(0);
        // Using the claws on the server opens the soul rip; the overlay starts at 0 taps with a
        // 5.0-second timer.
        game.player.getMainHandItem().use(game.server.overworld(), game.player, InteractionHand.MAIN_HAND);
        String overlay = hud();
        assertEquals(0, taps(overlay));
        assertTrue(overlay.contains(" 5.0s\n"), overlay);

        tapS();
        // The server's count comes back before the client counts its own tap (the stand-in delivers
        // at once), so only "moved" is asserted.
        assertTrue(taps(hud()) > 0, hud());
        // Nine more taps make ten, enough to complete the rip.
        for (int i = 1; i < 10; i++) tapS();
        // Ten taps rip the soul: the overlay closes, the soul rip cools down, the kill's souls are synced.
        GuiGraphics g = game.client.renderGui();
        // A count of -1 means the overlay is no longer drawn.
        assertEquals(-1, taps(g.allText()), g.allText());
        assertTrue(g.texts().stream().anyMatch(t -> t.text().equals("15s")), g.allText());
        assertTrue(g.allText().contains("§f40§7/§d200 Ruh §8[§c-6% Hasar"), g.allText());
    }

    // The tap count the soul-rip overlay prints ("... §l<taps> §f/ §e10 ..."), -1 without the overlay.
    static int taps(String text) {
        // Matches "§l", the tap digits, a space, a run of non-space characters, "§f/ ", another
        // such run and "§e10"; the first match gives the count.
        Matcher m = Pattern.compile("§l(\\d+) \\S*§f/ \\S*§e10").matcher(text);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    static void tapS() {
        game.key(GLFW.GLFW_KEY_S, true);
        game.tick();
        game.key(GLFW.GLFW_KEY_S, false);
        game.tick();
    }

    @Test @Order(3)
    void kratosHudShowsFlameChargeFromSync() {
        // Choosing HALF-GOD gives the Kratos HUD; Z then summons the blades, and the flame charge
        // starts at 0%.
        choose("HALF-GOD");
        press(GLFW.GLFW_KEY_Z, 1);
        assertTrue(hud().contains("Alev Öfkesi: §e%0 "), hud());
        // G is held for 10 ticks without release, so the charge must read a percentage that starts
        // with a digit from 1 to 9 while it is still spinning.
        game.key(GLFW.GLFW_KEY_G, true);
        for (int i = 0; i < 10; i++) game.tick();
        assertTrue(hud().matches("(?s).*Alev Kırbacı Çevriliyor\\.\\.\\. §6%[1-9].*"), hud());
        game.key(GLFW.GLFW_KEY_G, false);
        game.tick();
    }

    @Test @Order(4)
    void herculesHudShowsItsCooldowns() {
        choose("HERCULES");
        // Blades in a hand keep the Kratos HUD up whatever the god, so Kratos' summoned blades go.
        for (var p : List.of(game.player, game.client.player)) {
            p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        }
        press(GLFW.GLFW_KEY_Z, 1);
        GuiGraphics g = game.client.renderGui();
        // The third text element drawn must read "Sol".
        assertEquals("Sol", g.texts().get(2).text(), g.allText());
        // Z's cooldown shows 5s under its key straight after the press.
        assertTrue(g.allText().contains("Z\n5s\n"), g.allText());
    }

    @Test @Order(5)
    void mountHudReplacesTheGodsWhileRidingCerberus() {
        // Cerberus is tamed by the player and placed at the player's feet so the player can ride
        // it at once.
        CerberusBossEntity cerberus = ModEntities.CERBERUS.get().create(game.server.overworld());
        cerberus.moveTo(game.player.getX(), game.player.getY(), game.player.getZ());
        cerberus.setTamedBy(game.player);
        game.server.overworld().addFreshEntity(cerberus);
        game.player.startRiding(cerberus);
        press(GLFW.GLFW_KEY_C, 1);
        String mount = hud();
        // While riding, the HUD text is exactly the mount's four keys plus C's 6-second cooldown;
        // no god text appears.
        assertEquals("Z\nX\nC\n6s\nV\n", mount);
        // After dismounting and one tick, the god HUD is back with the level-5 label from the
        // first test.
        game.player.stopRiding();
        game.tick();
        assertTrue(hud().contains("§6Lv.5\n"));
    }
}
