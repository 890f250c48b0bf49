package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.example.examplemod.entity.HerculesModelEntity;
import net.minecraft.client.gui.components.Button;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Hercules: each key and click sends HerculesAbilityPayload, and the server plays it on the Titan form's model. */
class HerculesPayloadTest {
    @Test
    void eachActionPlaysItsAnimationOnTheHerculesForm() throws Exception {
        LoaderExample game = TestGame.start();
        ((Button) game.client.screen.children().stream()
                .filter(w -> w.getMessage().getString().contains("HERCULES")).findFirst().orElseThrow()).onPress();
        game.tick();
        game.player.getAbilities().instabuild = true; // creative: the form's level gate is open
        game.key(GLFW.GLFW_KEY_B, true);
        game.tick();
        game.key(GLFW.GLFW_KEY_B, false);
        game.tick();
        HerculesModelEntity model = game.server.overworld()
                .getEntitiesOfClass(HerculesModelEntity.class, game.player.getBoundingBox().inflate(6)).get(0);

        Map<Consumer<Boolean>, Integer> actions = new LinkedHashMap<>();
        actions.put(down -> game.client.options.keyAttack.setDown(down), HerculesModelEntity.ANIM_ATTACK);
        actions.put(down -> game.key(GLFW.GLFW_KEY_Z, down), HerculesModelEntity.ANIM_UPPERCUT);
        actions.put(down -> game.key(GLFW.GLFW_KEY_X, down), HerculesModelEntity.ANIM_SLAM);
        actions.put(down -> game.key(GLFW.GLFW_KEY_C, down), HerculesModelEntity.ANIM_ROAR);
        actions.put(down -> game.key(GLFW.GLFW_KEY_V, down), HerculesModelEntity.ANIM_RUSH);
        actions.put(down -> game.key(GLFW.GLFW_KEY_G, down), HerculesModelEntity.ANIM_LEAP);
        actions.put(down -> game.key(GLFW.GLFW_KEY_R, down), HerculesModelEntity.ANIM_WRATH);
        actions.put(down -> game.client.options.keyUse.setDown(down), HerculesModelEntity.ANIM_BOULDER);
        for (Map.Entry<Consumer<Boolean>, Integer> action : actions.entrySet()) {
            action.getKey().accept(true);
            game.tick();
            action.getKey().accept(false);
            game.tick();
            assertEquals(action.getValue(), model.getAnimState());
        }
    }
}
