package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.HerculesClient;
import com.example.examplemod.entity.HerculesModelEntity;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J6 Hercules: Z plays the uppercut on the Titan model; holding left click pummels once (issue 8, slips 1 and 2). */
class HerculesSlipsTest {
    @Test
    void zUppercutsAndHeldClickPummelsOnce() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.choose(game, "HERCULES");
        game.player.setPermissionLevel(2);
        game.command("/ilahiseviye set 35");
        press(game, GLFW.GLFW_KEY_B);
        HerculesModelEntity model = game.server.overworld()
                .getEntitiesOfClass(HerculesModelEntity.class, game.player.getBoundingBox().inflate(6)).get(0);

        game.key(GLFW.GLFW_KEY_Z, true);
        game.tick();
        assertEquals(HerculesModelEntity.ANIM_UPPERCUT, model.getAnimState());
        assertTrue(HerculesClient.isZOnCooldown());
        game.key(GLFW.GLFW_KEY_Z, false);

        game.client.options.keyAttack.setDown(true);
        for (int i = 0; i < 3; i++) game.tick();
        assertEquals(HerculesModelEntity.ANIM_ATTACK, model.getAnimState());
        assertEquals(1, HerculesClient.getComboStage(), "one pummel per press, not one per tick");
        game.client.options.keyAttack.setDown(false);
        game.tick();
        game.client.options.keyAttack.setDown(true);
        game.tick();
        assertEquals(2, HerculesClient.getComboStage());
    }

    private static void press(LoaderExample game, int key) {
        game.key(key, true);
        game.tick();
        game.key(key, false);
        game.tick();
    }
}
