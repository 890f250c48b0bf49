package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.example.examplemod.entity.HadesModelEntity;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;

/** Hades' left click in form (ZeusAttackPayload) and Z (HadesSummonClawsPayload), from the key to the server. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HadesPayloadJobTest {
    private static LoaderExample game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        Arena.choose(game, "HADES");
        game.tick();
    }

    private static void press(Runnable down, Runnable up) {
        down.run();
        game.tick();
        up.run();
        game.tick();
    }

    // Bare-handed, so the claws' whip (which plays the same animation) takes no part.
    @Test
    @Order(1)
    void leftClickInHadesFormPlaysTheFormAttack() {
        game.player.getAbilities().instabuild = true; // creative: no level gate, no soul cost
        press(() -> game.key(GLFW.GLFW_KEY_B, true), () -> game.key(GLFW.GLFW_KEY_B, false));
        HadesModelEntity model = game.server.overworld()
                .getEntitiesOfClass(HadesModelEntity.class, game.player.getBoundingBox().inflate(5)).get(0);
        assertNotEquals(2, model.getAnimState());

        press(() -> game.client.options.keyAttack.setDown(true), () -> game.client.options.keyAttack.setDown(false));
        assertEquals(2, model.getAnimState());
    }

    @Test
    @Order(2)
    void zPutsTheClawsInHand() {
        press(() -> game.key(GLFW.GLFW_KEY_Z, true), () -> game.key(GLFW.GLFW_KEY_Z, false));
        assertEquals(ExampleMod.CLAWS_OF_HADES.get(), game.player.getMainHandItem().getItem());
        assertEquals(ExampleMod.CLAWS_OF_HADES.get(), game.client.player.getMainHandItem().getItem());
    }
}
