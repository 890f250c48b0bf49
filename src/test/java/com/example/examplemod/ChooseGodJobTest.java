package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.example.examplemod.client.gui.ChoiceScreen;
import com.example.examplemod.client.rpg.DivineClientProgression;
import com.example.examplemod.network.ServerGodManager;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.LoaderExample;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

/** J2: the choice screen on first login or by command, the saved file, the server's record, the next login. */
class ChooseGodJobTest {
    @Test
    void choosingAGodIsSavedSentAndSentAgainOnTheNextLogin() throws Exception {
        // A returning player's saved level, read in before the login event, reaches the client at login.
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, PlayerEvent.PlayerLoggedInEvent.class,
                event -> event.getEntity().getPersistentData().putInt("DivineLevel", 7));
        // The listener is added before the start, so it already runs for the login inside
        // TestGame.start().
        LoaderExample game = TestGame.start();
        assertEquals(7, DivineClientProgression.getLevel());
        Path file = FMLPaths.CONFIGDIR.get().resolve("zeusmod_choice.properties");

        // First login, no file: the screen is open with the five gods.
        assertFalse(Files.exists(file));
        ChoiceScreen screen = assertInstanceOf(ChoiceScreen.class, game.client.screen);
        // Five children means one button for each god, with no other widget on the screen.
        assertEquals(5, screen.children().size());

        Arena.choose(game, "HADES");
        assertNull(game.client.screen);
        // The file is read again for each check, so every check sees what is on disk at that
        // moment.
        assertEquals("HADES", read(file).getProperty("chosen_god"));
        assertEquals("HADES", ServerGodManager.getGod(game.player));
        assertEquals("HADES", game.player.getPersistentData().getString("chosen_god"));

        // Each alias opens the screen again; the last one is used to become Zeus, who may fly.
        for (String command : new String[] {"/kader", "/tanri", "/fate"}) {
            // The screen is cleared first, so each check sees a screen that this alias opened.
            game.client.setScreen(null);
            assertEquals(1, game.command(command));
            assertInstanceOf(ChoiceScreen.class, game.client.screen, command);
        }
        Arena.choose(game, "ZEUS");
        assertEquals("ZEUS", read(file).getProperty("chosen_god"));
        assertEquals("true", read(file).getProperty("is_zeus"));
        assertTrue(ServerGodManager.isZeus(game.player));
        // Flight is only checked after one tick, on both the server and the client player.
        game.tick();
        assertTrue(game.player.getAbilities().mayfly);
        assertTrue(game.client.player.getAbilities().mayfly);

        // A later login: the server has lost the choice, the client sends the saved one and opens no screen.
        ServerGodManager.setGod(game.player, "HUMAN");
        // Posting the client login event stands in for a reconnect.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(game.client.player));
        assertNull(game.client.screen);
        assertEquals("ZEUS", ServerGodManager.getGod(game.player));
        assertEquals("ZEUS", game.player.getPersistentData().getString("chosen_god"));
    }

    private static Properties read(Path file) throws Exception {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        return properties;
    }
}
