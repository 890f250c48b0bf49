package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.example.examplemod.client.gui.HephaestusForgeScreen;
import com.example.examplemod.client.rpg.ForgeClientProgression;
import com.example.examplemod.entity.HephaestusEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.rpg.ForgeProgressionManager;
import net.minecraft.core.BlockPos;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J9: right click on Hephaestus opens the forge; its choices reach the server, cost items and survive a respawn. */
class ForgeJobTest {
    static LoaderExample game;
    static UUID id;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        id = game.player.getUUID();
        // An 11x11 stone floor at y = -1, around the player and the smith.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                game.server.overworld().setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
            }
        }
        // First login: the choice screen is open; the player picks the half-god (Kratos augment runes).
        Arena.choose(game, "HALF-GOD");
        HephaestusEntity smith = new HephaestusEntity(ModEntities.HEPHAESTUS.get(), game.server.overworld());
        smith.setPos(0, 0, 2); // two blocks in front of the player, who looks along +Z
        game.server.overworld().addFreshEntity(smith);
    }

    /** A right click on Hephaestus (the mouse's use button for one tick). */
    static Screen rightClickSmith() {
        // The use key is down for one tick and up for the next, and after that the forge screen
        // must be open.
        game.client.options.keyUse.setDown(true);
        game.tick();
        game.client.options.keyUse.setDown(false);
        game.tick();
        return assertInstanceOf(HephaestusForgeScreen.class, game.client.screen);
    }

    // The forge panel is 390x240, centred; tabs at top+36, cards from top+62 (37+5 or 30+3 apart).
    static void clickTab(Screen s, int tab) {
        s.mouseClicked((s.width - 390) / 2 + 15 + tab * 123 + 50, (s.height - 240) / 2 + 40, 0);
    }

    static void clickCard(Screen s, int row, int step) {
        // The click lands 10 pixels into the card. Row 2 at step 42 is top + 62 + 84 + 10 = top +
        // 156; steps of 42 are for element and chain cards, 33 for runes.
        s.mouseClicked((s.width - 390) / 2 + 40, (s.height - 240) / 2 + 62 + row * step + 10, 0);
    }

    @Test
    void rightClickOpensForgeAndChoicesSurviveRespawn() {
        Screen forge = rightClickSmith();
        clickCard(forge, 2, 42);                       // element: Zeus
        clickTab(forge, 1);
        clickCard(forge, 3, 42);                       // chain: grapple
        clickTab(forge, 2);
        clickCard(forge, 2, 33);                       // rune: kratos_aegis_shock_v (not locked)

        assertEquals(2, ForgeProgressionManager.getElement(id));
        assertEquals(3, ForgeProgressionManager.getChain(id));
        assertTrue(ForgeProgressionManager.hasAugment(id, "kratos_aegis_shock_v"));

        // 1000 magic damage kills the player; respawn makes a new player object, so game.player
        // has to be set again.
        game.player.hurt(game.player.damageSources().magic(), 1000f);
        game.player = game.server.getPlayerList().respawn(game.player);

        // The choices come back from the respawned player's persistent data.
        assertEquals(2, game.player.getPersistentData().getInt("ForgeElement"));
        assertEquals(3, game.player.getPersistentData().getInt("ForgeChain"));
        assertEquals("kratos_aegis_shock_v", game.player.getPersistentData().getString("ForgeAugments"));
        // The client copy also holds the choices after the respawn.
        assertEquals(3, ForgeClientProgression.getSelectedChain());
        assertTrue(ForgeClientProgression.hasAugment("kratos_aegis_shock_v"));
    }

    @Test
    void lockedRunesCostItemsRefuseWithoutThemAndAreFreeInCreative() {
        Item blood = ExampleMod.TITAN_BLOOD.get(), heart = ExampleMod.TITAN_HEART.get();
        Item stone = ExampleMod.STONE_HEART.get(), eye = ExampleMod.GOLEM_EYE.get();
        Screen forge = rightClickSmith();
        clickTab(forge, 2);

        // Titan rune (row 0) with nothing in the inventory: refused, and the client's early toggle is undone.
        clickCard(forge, 0, 33);
        // Both the server and the client copy end up without the rune.
        assertFalse(ForgeProgressionManager.isAugmentUnlocked(id, "kratos_vortex_x"));
        assertFalse(ForgeClientProgression.hasAugment("kratos_vortex_x"));

        // With titan blood and a titan heart (in separate slots) it is unlocked, active and paid for.
        ItemStack b = new ItemStack(blood, 2), h = new ItemStack(heart);
        game.player.getInventory().setItem(5, b);
        game.player.getInventory().setItem(9, h);
        clickCard(forge, 0, 33);
        assertTrue(ForgeProgressionManager.hasAugment(id, "kratos_vortex_x"));
        assertTrue(ForgeClientProgression.isUnlocked("kratos_vortex_x"));
        // The same stacks are checked, so one titan blood (2 to 1) and the one heart (1 to 0) were
        // taken from these slots.
        assertEquals(1, b.getCount());
        assertEquals(0, h.getCount());

        // Golem rune (row 1) with a stone heart but no golem eye: refused, nothing taken.
        ItemStack s = new ItemStack(stone);
        game.player.getInventory().setItem(6, s);
        clickCard(forge, 1, 33);
        assertFalse(ForgeProgressionManager.isAugmentUnlocked(id, "kratos_execute_burst_c"));
        // A refused unlock takes not even the stone heart that is there.
        assertEquals(1, s.getCount());

        // In creative it opens with the golem eye still missing, and takes nothing.
        game.player.getAbilities().instabuild = true;
        clickCard(forge, 1, 33);
        // Creative is turned off right after the click, so it only covers this one unlock.
        game.player.getAbilities().instabuild = false;
        assertTrue(ForgeProgressionManager.hasAugment(id, "kratos_execute_burst_c"));
        assertEquals(1, s.getCount());
        // The unlock is also written to the player's persistent data.
        assertTrue(game.player.getPersistentData().getString("ForgeUnlockedAugments").contains("kratos_execute_burst_c"));
    }
}
