package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.entity.HadesModelEntity;
import com.example.examplemod.network.HadesRAbilityHandler;
import com.example.examplemod.network.HadesSoulManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J4 Hades: souls gate the abilities, R aims on the client, a held click in form attacks once. */
class HadesSoulsAimAndFormClickTest {
    @Test
    void soulsGateAbilitiesAndClientAimsR() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "HADES");
        game.player.setPermissionLevel(2);
        // Level 35, set by the op command, so that only souls can hold V back.
        game.command("/ilahiseviye set 35");
        press(game, GLFW.GLFW_KEY_Z); // the claws
        Arena.Dummy victim = Arena.spawn(game, 0, 3);

        // V with no souls is refused: no eruption.
        press(game, GLFW.GLFW_KEY_V);
        // 60 ticks reach well past the eruption's 2-second delay.
        ticks(game, 60);
        assertEquals(60f, victim.getHealth(), "V fired with 0 souls");

        // Two soul rips (10 S taps each) kill the dummy: 20 souls.
        for (int rip = 0; rip < 2; rip++) {
            game.client.options.keyUse.setDown(true);
            game.tick();
            game.client.options.keyUse.setDown(false);
            for (int tap = 0; tap < 10; tap++) {
                game.key(GLFW.GLFW_KEY_S, true);
                game.tick();
                game.key(GLFW.GLFW_KEY_S, false);
                game.tick();
            }
            // The 310-tick wait lets the next rip start.
            ticks(game, 310);
        }
        assertTrue(victim.isRemoved());
        // 10 souls for each rip; the dummy's 60 health is gone after the second.
        assertEquals(20, HadesSoulManager.getSouls(game.player));

        // B (10 souls), then R aimed on the client: the server lifts the target (10 souls).
        press(game, GLFW.GLFW_KEY_B);
        Arena.Dummy lifted = Arena.spawn(game, 0, 6);
        press(game, GLFW.GLFW_KEY_R);
        // Checked before any tick passes: the target came from the client's aim, not from a server
        // search.
        assertTrue(HadesRAbilityHandler.isTargetHeld(lifted.getId()), "R sent no target");
        ticks(game, 20);
        assertTrue(lifted.getY() > 1.0);
        assertEquals(0, HadesSoulManager.getSouls(game.player));

        // Claws away, left click held in form: one form attack, which ends after 16 ticks.
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        ticks(game, 20);
        HadesModelEntity model = game.server.overworld()
                .getEntitiesOfClass(HadesModelEntity.class, game.player.getBoundingBox().inflate(2)).get(0);
        game.client.options.keyAttack.setDown(true);
        game.tick();
        assertEquals(HadesModelEntity.ANIM_ATTACK, model.getAnimState());
        // The button is still held for 20 ticks, longer than the 16-tick attack; idle means the
        // attack was not sent again.
        ticks(game, 20);
        assertEquals(HadesModelEntity.ANIM_IDLE, model.getAnimState(), "form attack sent every tick");
        game.client.options.keyAttack.setDown(false);
    }

    private static void press(LoaderExample game, int key) {
        game.key(key, true);
        game.tick();
        game.key(key, false);
        game.tick();
    }

    private static void ticks(LoaderExample game, int n) {
        for (int i = 0; i < n; i++) game.tick();
    }
}
