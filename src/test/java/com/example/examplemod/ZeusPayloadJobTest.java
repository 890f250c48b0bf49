/*
 * Drives Zeus's client-side looping sound, form attack and teleport cooldown through real key and
 * attack presses, then reads client and server state back. All three tests share one game where
 * the player picked Zeus once, and no test resets what an earlier one left, such as the active
 * form or a running cooldown.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.ZeusLoopingSound;
import com.example.examplemod.client.ZeusTeleportClient;
import com.example.examplemod.client.ZeusTransformHandler;
import com.example.examplemod.entity.ZeusArmsEntity;
import com.example.examplemod.entity.ZeusModelEntity;
import com.example.examplemod.network.ZeusTeleportHandler;
import com.example.examplemod.registry.ModSounds;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Zeus' client classes and ZeusAttackPayload, driven by keys and clicks. */
class ZeusPayloadJobTest {
    private static LoaderExample game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        Arena.choose(game, "ZEUS");
        game.tick();
    }

    /**
     * Holds the input down for one tick and releases it for one, so the release tick has already
     * run on return.
     */
    private static void press(Runnable down, Runnable up) {
        down.run();
        game.tick();
        up.run();
        game.tick();
    }

    @Test
    void zHeldLoopsTheLightningSoundUntilReleased() {
        game.key(GLFW.GLFW_KEY_Z, true);
        game.tick();
        // After one tick with Z down the looping lightning sound must already be playing;
        // orElseThrow fails the test if none is.
        ZeusLoopingSound sound = (ZeusLoopingSound) game.client.getSoundManager().getPlaying().stream()
                .filter(s -> s instanceof ZeusLoopingSound).findFirst().orElseThrow();
        assertEquals(ModSounds.ZEUS_LIGHTNING.get(), sound.getSound());
        for (int t = 0; t < 40; t++) game.tick();
        assertTrue(game.client.getSoundManager().getPlaying().contains(sound));

        game.key(GLFW.GLFW_KEY_Z, false);
        game.tick();
        // The release marks the sound stopped on the next tick, but the sound manager drops it
        // from the playing set only a tick later.
        assertTrue(sound.isStopped());
        game.tick();
        assertFalse(game.client.getSoundManager().getPlaying().contains(sound));
    }

    @Test
    void leftClickInZeusFormPlaysTheFormAttack() {
        game.player.getAbilities().instabuild = true; // creative: the form's level gate is open
        press(() -> game.key(GLFW.GLFW_KEY_B, true), () -> game.key(GLFW.GLFW_KEY_B, false));
        assertTrue(ZeusTransformHandler.isActive(game.client.player.getUUID()));

        press(() -> game.client.options.keyAttack.setDown(true), () -> game.client.options.keyAttack.setDown(false));
        AABB around = game.player.getBoundingBox().inflate(5);
        // Searches 5 blocks around the server player; get(0) throws if the form spawned no model
        // or no arms entity there.
        ZeusModelEntity model = game.server.overworld().getEntitiesOfClass(ZeusModelEntity.class, around).get(0);
        ZeusArmsEntity arms = game.server.overworld().getEntitiesOfClass(ZeusArmsEntity.class, around).get(0);
        assertEquals(8, model.getAnimState());
        assertEquals(ZeusArmsEntity.ABIL_ATTACK, arms.getAbilityState());
    }

    @Test
    void gTeleportWaitsOutTheServersCooldownOnTheClient() {
        press(() -> game.key(GLFW.GLFW_KEY_G, true), () -> game.key(GLFW.GLFW_KEY_G, false));
        assertTrue(ZeusTeleportClient.isOnCooldown());
        assertTrue(ZeusTeleportHandler.isOnCooldown(game.player.getUUID()));

        game.key(GLFW.GLFW_KEY_G, true);
        game.tick();
        game.key(GLFW.GLFW_KEY_G, false);
        // The second press runs one tick with G down and is released without a tick; the client's
        // newest chat line must then be exactly this text.
        assertEquals("§c⏳ [Zeus - Işınlanma] Bekleme süresinde: 5 sn!",
                game.client.player.getMessages().get(game.client.player.getMessages().size() - 1).getString());

        // The first press and the tick above used 3 ticks, so the loop brings the total to
        // COOLDOWN_TICKS; the client still reports a cooldown then and clears it only on the next
        // tick, with zero seconds left.
        for (int t = 3; t < ZeusTeleportHandler.COOLDOWN_TICKS; t++) game.tick();
        assertTrue(ZeusTeleportClient.isOnCooldown());
        game.tick();
        assertFalse(ZeusTeleportClient.isOnCooldown());
        assertEquals(0, ZeusTeleportClient.getCooldownSeconds());
    }
}
