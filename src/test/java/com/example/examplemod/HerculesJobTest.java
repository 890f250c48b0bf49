package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.client.BAbilityClientHandler;
import com.example.examplemod.client.HerculesClient;
import com.example.examplemod.entity.HerculesModelEntity;
import com.example.examplemod.network.BAbilityHandler;
import net.minecraft.client.KeyMapping;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J6 Hercules: B gives the Titan form and its buffs (level 35); each ability key plays on the form. */
class HerculesJobTest {
    LoaderExample game;

    @Test
    void titanFormBuffsEachKeyOnTheFormThenExpiry() throws Exception {
        game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "HERCULES");

        // Level gate: B below divine level 35 (no op, not creative) gives no form.
        press(GLFW.GLFW_KEY_B);
        assertTrue(models().isEmpty());
        assertFalse(game.player.hasEffect(MobEffects.DAMAGE_BOOST));

        game.player.setPermissionLevel(2);
        game.command("/ilahiseviye set 35");
        // Op is taken back after the level command, so the form below comes from level 35 alone.
        game.player.setPermissionLevel(0);
        press(GLFW.GLFW_KEY_B);
        assertEquals(1, models().size());
        HerculesModelEntity model = models().get(0);
        assertTrue(game.player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertTrue(game.player.hasEffect(MobEffects.DAMAGE_BOOST));
        assertTrue(game.player.hasEffect(MobEffects.REGENERATION));
        assertTrue(game.player.isInvisible());
        assertTrue(BAbilityClientHandler.isTransformationActive());
        press(GLFW.GLFW_KEY_B);
        // The form's buffs and invisibility are checked above; this only counts models.
        assertEquals(1, models().size(), "B during the form spawns no second model");

        // Each key plays its animation on the form, on the tick of the press.
        int[][] keys = {
            {GLFW.GLFW_KEY_Z, HerculesModelEntity.ANIM_UPPERCUT}, {GLFW.GLFW_KEY_X, HerculesModelEntity.ANIM_SLAM},
            {GLFW.GLFW_KEY_C, HerculesModelEntity.ANIM_ROAR}, {GLFW.GLFW_KEY_V, HerculesModelEntity.ANIM_RUSH},
            {GLFW.GLFW_KEY_G, HerculesModelEntity.ANIM_LEAP}, {GLFW.GLFW_KEY_R, HerculesModelEntity.ANIM_WRATH},
        };
        for (int[] key : keys) {
            game.key(key[0], true);
            game.tick();
            // Read while the key is still down, on the same tick as the press.
            assertEquals(key[1], model.getAnimState(), "key " + (char) key[0]);
            game.key(key[0], false);
            game.tick();
        }
        // Left click held pummels once, not once a tick; the next press is the combo's second blow.
        game.client.options.keyAttack.setDown(true);
        // Three held ticks must give one pummel and combo stage 1, not three.
        for (int i = 0; i < 3; i++) game.tick();
        assertEquals(HerculesModelEntity.ANIM_ATTACK, model.getAnimState());
        assertEquals(1, HerculesClient.getComboStage());
        game.client.options.keyAttack.setDown(false);
        // A release tick is needed before the next press counts as a new click.
        game.tick();
        click(game.client.options.keyAttack);
        assertEquals(2, HerculesClient.getComboStage());
        click(game.client.options.keyUse);
        assertEquals(HerculesModelEntity.ANIM_BOULDER, model.getAnimState());

        // A one-shot animation falls back to idle; X again within its 160-tick cooldown plays nothing.
        for (int i = 0; i < 30; i++) game.tick();
        assertEquals(HerculesModelEntity.ANIM_IDLE, model.getAnimState());
        press(GLFW.GLFW_KEY_X);
        assertEquals(HerculesModelEntity.ANIM_IDLE, model.getAnimState());

        // After 60 s the form ends: model gone, player visible, and B waits out its cooldown.
        for (int i = 0; i < BAbilityHandler.ACTIVE_DURATION_TICKS; i++) game.tick();
        assertTrue(models().isEmpty());
        assertFalse(game.player.isInvisible());
        assertFalse(BAbilityClientHandler.isTransformationActive());
        assertTrue(BAbilityHandler.isOnCooldown(game.player.getUUID()));
        // B during its cooldown spawns no new model.
        press(GLFW.GLFW_KEY_B);
        assertTrue(models().isEmpty());
    }

    private List<HerculesModelEntity> models() {
        // Only this player's models within 6 blocks count.
        return game.server.overworld().getEntitiesOfClass(HerculesModelEntity.class,
                game.player.getBoundingBox().inflate(6), e -> e.getOwner() == game.player);
    }

    private void press(int key) {
        game.key(key, true);
        game.tick();
        game.key(key, false);
        game.tick();
    }

    // The mouse button is down for one tick: the ability's payload goes on that tick.
    private void click(KeyMapping button) {
        button.setDown(true);
        game.tick();
        button.setDown(false);
    }
}
