package com.example.examplemod;

import static com.example.examplemod.ZeusJobTest.press;
import static com.example.examplemod.ZeusJobTest.regenJustHappened;
import static com.example.examplemod.ZeusJobTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.network.BAbilityHandler;
import com.example.examplemod.network.RAbilityHandler;
import com.example.examplemod.network.ZeusManaManager;
import com.example.examplemod.rpg.DivineProgressionManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The rules Zeus's keys rest on: level gates, mana costs and regeneration (G's cooldown: ZeusPayloadJobTest). */
class ZeusRulesTest {
    @Test
    void levelGatesAndManaCosts() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "ZEUS");
        ServerPlayer player = game.player;

        // X opens at level 5: at 4 nothing happens and no mana is spent.
        DivineProgressionManager.setLevel(player, 4);
        press(game, GLFW.GLFW_KEY_X);
        assertFalse(player.hasEffect(MobEffects.DAMAGE_BOOST));
        // 100 is the starting mana, untouched.
        assertEquals(100, ZeusManaManager.getMana(player));
        tick(game, 400); // the client's own X cooldown runs out
        DivineProgressionManager.setLevel(player, 5);
        press(game, GLFW.GLFW_KEY_X);
        assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST));

        // B opens at level 35; an operator passes the gate at any level.
        DivineProgressionManager.setLevel(player, 34);
        press(game, GLFW.GLFW_KEY_B);
        assertFalse(BAbilityHandler.isActive(player.getUUID()));
        // Level 1 with permission level 2 still opens B.
        DivineProgressionManager.setLevel(player, 1);
        player.setPermissionLevel(2);
        press(game, GLFW.GLFW_KEY_B);
        assertTrue(BAbilityHandler.isActive(player.getUUID()));

        // R in form still needs level 25, then 20 mana; a refusal starts no storm and no cooldown.
        regenJustHappened(game, 17);
        press(game, GLFW.GLFW_KEY_R);
        // Still level 1, below R's 25: refused.
        assertFalse(RAbilityHandler.isActive(player.getUUID()));
        DivineProgressionManager.setLevel(player, 25);
        press(game, GLFW.GLFW_KEY_R);
        assertFalse(RAbilityHandler.isActive(player.getUUID()) || RAbilityHandler.isOnCooldown(player.getUUID()));
        // 19 is one short of R's 20: refused, and nothing is taken.
        assertEquals(19, ZeusManaManager.getMana(player));
        ZeusManaManager.setMana(player, 20);
        press(game, GLFW.GLFW_KEY_R);
        assertTrue(RAbilityHandler.isActive(player.getUUID()));
        // All 20 spent.
        assertEquals(0, ZeusManaManager.getMana(player));

        // Zeus gains 2 mana every 60 ticks, and the HUD's copy follows.
        tick(game, 54); // with the three presses above (two ticks each), 60 ticks since the last regeneration
        // One regeneration from 0.
        assertEquals(2, ZeusManaManager.getMana(player));
        assertEquals(2, ZeusManaManager.getClientMana());
    }
}
