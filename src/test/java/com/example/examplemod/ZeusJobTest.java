package com.example.examplemod;

import static com.example.examplemod.KratosJobTest.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.BAbilityClientHandler;
import com.example.examplemod.entity.ZeusEntity;
import com.example.examplemod.entity.ZeusModelEntity;
import com.example.examplemod.network.BAbilityHandler;
import com.example.examplemod.network.PlayerAbilityData;
import com.example.examplemod.network.RAbilityHandler;
import com.example.examplemod.network.ZeusManaManager;
import com.example.examplemod.rpg.DivineProgressionManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J3: Zeus's keys pressed on the client, what the server computed read back. */
class ZeusJobTest {
    @Test
    void zeusBeamBuffsFormStormAndTeleport() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "ZEUS");
        ServerPlayer player = game.player;
        DivineProgressionManager.setLevel(player, 35);
        Arena.Dummy mob = Arena.spawn(game, 0, 5);

        // Z held: the beam is out and hits the mob ahead; mana drains, and the HUD hears of it.
        game.key(GLFW.GLFW_KEY_Z, true);
        // Two ticks carry the press to the server and let the beam strike once.
        tick(game, 2);
        assertTrue(PlayerAbilityData.isActive(player.getUUID()));
        assertEquals(1, player.serverLevel().getEntitiesOfClass(ZeusEntity.class, area(player)).size());
        assertEquals(60.0f - 6.0f, mob.getHealth()); // the beam's own damage, not the fixed melee 8
        tick(game, 10);
        // Ten ticks of beam drain mana below its maximum, and the HUD's copy must match exactly.
        int mana = ZeusManaManager.getMana(player);
        assertTrue(mana < ZeusManaManager.MAX_MANA);
        assertEquals(mana, ZeusManaManager.getClientMana());
        game.key(GLFW.GLFW_KEY_Z, false);
        tick(game, 2);
        assertFalse(PlayerAbilityData.isActive(player.getUUID()));
        assertTrue(player.serverLevel().getEntitiesOfClass(ZeusEntity.class, area(player)).isEmpty());

        // X (level 5): full health, strength and resistance, 10 mana.
        mana = regenJustHappened(game, 50);
        player.setHealth(5.0f);
        press(game, GLFW.GLFW_KEY_X);
        assertEquals(player.getMaxHealth(), player.getHealth());
        assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST) && player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        // 52 - 10.
        assertEquals(mana - 10, ZeusManaManager.getMana(player));
        // Its thunderclap shakes the camera a few ticks later.
        for (int i = 0; i < 6; i++) game.tick();
        // Rendered at partial tick 0, the shake turns the camera's yaw away from the player's.
        game.client.renderLevel(0f);
        assertNotEquals(game.client.player.getYRot(), game.client.gameRenderer.getMainCamera().getYRot());
        // and settles again once the shake is over.
        for (int i = 0; i < 20; i++) game.tick();
        game.client.renderLevel(0f);
        // Twenty more ticks outlast the shake.
        assertEquals(game.client.player.getYRot(), game.client.gameRenderer.getMainCamera().getYRot());

        // B (level 35): the Zeus form with its model, 10 mana; the client learns of it.
        press(game, GLFW.GLFW_KEY_B);
        assertTrue(BAbilityHandler.isActive(player.getUUID()));
        assertTrue(BAbilityClientHandler.isTransformationActive());
        assertEquals(1, player.serverLevel().getEntitiesOfClass(ZeusModelEntity.class, area(player)).size());
        // 10 for X and 10 for B.
        assertEquals(mana - 20, ZeusManaManager.getMana(player));
        // A left click on a mob 2 blocks ahead in the form deals the fixed 14.
        mob.setPos(0, 0, 2);
        float health = mob.getHealth();
        click(game);
        // Exactly 14, the form's fixed hit.
        assertEquals(health - 14.0f, mob.getHealth());

        // R (level 25, in form): the storm, 20 mana, strikes every living thing near for 30 each second.
        float before = mob.getHealth();
        press(game, GLFW.GLFW_KEY_R);
        assertTrue(RAbilityHandler.isActive(player.getUUID()));
        // X, B and R together: 10 + 10 + 20.
        assertEquals(mana - 40, ZeusManaManager.getMana(player));
        tick(game, 20);
        // 20 ticks are one second, so exactly one strike of 30.
        assertEquals(before - 30.0f, mob.getHealth());

        // G: teleport 50 blocks along the look, here straight ahead over the floor.
        press(game, GLFW.GLFW_KEY_G);
        // The player stands at x = 0 and looks along +z, so 50 blocks along the look lands at z =
        // 50.
        assertEquals(50.0, player.getZ(), 1.0E-6);
        assertEquals(0.0, player.getX(), 1.0E-6);
        // The client's copy of the player must have moved too.
        assertEquals(player.position(), game.client.player.position());
    }

    /** Key down for one tick (the server's, then the client's that sends), then up for one. */
    static void press(LoaderExample game, int key) {
        game.key(key, true);
        game.tick();
        game.key(key, false);
        game.tick();
    }

    /** Mana regenerates on one shared 60-tick timer: waits for it so the next 59 ticks regenerate nothing. */
    static int regenJustHappened(LoaderExample game, int mana) {
        // Mana must be set to a value that regeneration can raise, or the loop below never ends.
        ZeusManaManager.setMana(game.player, mana);
        while (ZeusManaManager.getMana(game.player) == mana) {
            game.tick();
        }
        // The mana right after that regeneration: from 50 it is 52, with REGEN_AMOUNT of 2.
        return mana + ZeusManaManager.REGEN_AMOUNT;
    }

    static void tick(LoaderExample game, int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.tick();
        }
    }

    private static AABB area(ServerPlayer player) {
        // 8 blocks around the player: wide enough for the mob at 5 blocks and for the form's
        // model.
        return player.getBoundingBox().inflate(8.0);
    }
}
