/*
 * Runs one test on its own game, as a half-god at divine level 35. The player right-clicks
 * Hephaestus, opens the forge's third tab, renders a frame and checks that two named cards are
 * drawn with the KİLİTLİ marker. The forge is then closed and the smith removed. Next, a rage key,
 * a boulder key and a use click throw a boulder at a dummy 6 blocks ahead, whose health must end
 * at 30.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.gui.HephaestusForgeScreen;
import com.example.examplemod.entity.HephaestusEntity;
import com.example.examplemod.entity.ModEntities;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J9 forge screen locks and J5 Kratos boulder damage. */
class ForgeLocksAndBoulderTest {
    @Test
    void forgeShowsGolemLocksAndBoulderHitsOnce() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "HALF-GOD");
        game.player.setPermissionLevel(2);
        game.command("/ilahiseviye set 35");

        // Right click Hephaestus, open the augments tab: both titan- and golem-locked cards are locked.
        HephaestusEntity smith = ModEntities.HEPHAESTUS.get().create(game.server.overworld());
        smith.setPos(0, 0, 2);
        game.server.overworld().addFreshEntity(smith);
        game.client.options.keyUse.setDown(true);
        game.tick();
        game.client.options.keyUse.setDown(false);
        HephaestusForgeScreen forge = assertInstanceOf(HephaestusForgeScreen.class, game.client.screen);
        int left = (forge.width - 390) / 2, top = (forge.height - 240) / 2;
        // Tab index 2 is clicked at x = left + 15 + 246 + 5, y = top + 40, with button 0.
        forge.mouseClicked(left + 15 + 2 * 123 + 5, top + 40, 0);
        // Draws one frame and collects the text it drew, so the locked labels can be searched.
        GuiGraphics frame = game.client.renderGui();
        for (String card : new String[] {"Girdap Kasirgasi", "Kanli Infaz Patlamasi"}) {
            assertTrue(frame.texts().stream().anyMatch(t -> t.text().contains(card) && t.text().contains("KİLİTLİ")),
                    card + " not shown locked");
        }
        // With the screen closed and the smith gone, the later use click is not taken by either of
        // them.
        forge.onClose();
        smith.discard();

        // B rage, Z rips a boulder, right click throws it: one hit deals 30 once.
        Arena.Dummy target = Arena.spawn(game, 0, 6);
        press(game, GLFW.GLFW_KEY_B);
        press(game, GLFW.GLFW_KEY_Z);
        game.client.options.keyUse.setDown(true);
        game.tick();
        game.client.options.keyUse.setDown(false);
        // Ten ticks give the boulder time to reach the dummy; its health must be exactly 30, which
        // a second hit would push lower.
        for (int i = 0; i < 10; i++) game.tick();
        assertEquals(30f, target.getHealth());
    }

    /**
     * Holds the key for one tick, then releases it for one tick, the same as the helper in
     * DivineLevelJobTest.
     */
    private static void press(LoaderExample game, int key) {
        game.key(key, true);
        game.tick();
        game.key(key, false);
        game.tick();
    }
}
