/*
 * With Kratos chosen, Z puts the Blades of Chaos in the main hand on the server and on the client.
 * A right click then throws the chain at a 500-health Cerberus set 8 blocks ahead: the chain
 * damages it and launches Kratos toward it. The test then checks that a second throw inside the
 * cooldown does nothing and that one after the cooldown hits again. The press helpers run one tick
 * with the input down and one with it up.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.network.KratosChainHandler;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Kratos: Z puts the blades in hand (KratosSummonBladesPayload), right click with them throws the chain. */
class KratosChainJobTest {
    /**
     * Set at the start of the test and read by the static helpers.
     */
    private static LoaderExample game;

    /**
     * Runs one tick with the input down and one tick after releasing it, so the press is seen and
     * then ended.
     */
    private static void press(Runnable down, Runnable up) {
        down.run();
        game.tick();
        up.run();
        game.tick();
    }

    private static void rightClick() {
        press(() -> game.client.options.keyUse.setDown(true), () -> game.client.options.keyUse.setDown(false));
    }

    private static void placeAhead(CerberusBossEntity cerberus) {
        // Adds 8 times the look vector to the feet position, giving a point 8 blocks along the
        // player's line of sight.
        Vec3 ahead = game.player.position().add(game.player.getViewVector(1.0F).scale(8));
        cerberus.setPos(ahead.x, ahead.y, ahead.z);
    }

    @Test
    void zDrawsTheBladesAndRightClickChainsAHeavyTargetOnceACooldown() throws Exception {
        game = TestGame.start();
        Arena.choose(game, "HALF-GOD");
        // An extra tick lets the god choice settle before Z is pressed.
        game.tick();

        press(() -> game.key(GLFW.GLFW_KEY_Z, true), () -> game.key(GLFW.GLFW_KEY_Z, false));
        assertEquals(ExampleMod.BLADES_OF_CHAOS.get(), game.player.getMainHandItem().getItem());
        assertEquals(ExampleMod.BLADES_OF_CHAOS.get(), game.client.player.getMainHandItem().getItem());

        // A 500-health Cerberus eight blocks ahead is heavy: the chain hits it and pulls Kratos to it.
        CerberusBossEntity cerberus = new CerberusBossEntity(ModEntities.CERBERUS.get(), game.server.overworld());
        placeAhead(cerberus);
        game.server.overworld().addFreshEntity(cerberus);

        // Use stays down across a single tick so the throw and its effects can be checked on that
        // same tick.
        game.client.options.keyUse.setDown(true);
        game.tick();
        assertTrue(cerberus.getHealth() < 500);
        Vec3 toCerberus = cerberus.position().subtract(game.player.position()).normalize();
        // The velocity's component along the unit direction to Cerberus must exceed 1.5, a strong
        // pull toward the target.
        assertTrue(game.player.getDeltaMovement().dot(toCerberus) > 1.5);
        var messages = game.client.player.getMessages();
        assertTrue(messages.get(messages.size() - 1).getString().contains("Dev Düşmana Doğru Atıldın"));
        game.client.options.keyUse.setDown(false);
        game.tick();

        // Within the 30-tick cooldown (past the target's hurt time) a second throw is refused;
        // after it the chain flies again.
        for (int t = 0; t < 12; t++) game.tick();
        // Twelve ticks take the target past its hurt time, so a lower health after the next throw
        // could only come from a new hit.
        float health = cerberus.getHealth();
        // Kratos was pulled forward, so Cerberus is placed 8 blocks ahead again before each throw.
        placeAhead(cerberus);
        rightClick();
        assertEquals(health, cerberus.getHealth());
        // Waiting the full COOLDOWN_TICKS on top of the ticks already run ends the cooldown, so
        // the next throw must hit.
        for (int t = 0; t < KratosChainHandler.COOLDOWN_TICKS; t++) game.tick();
        placeAhead(cerberus);
        rightClick();
        assertTrue(cerberus.getHealth() < health);
    }
}
