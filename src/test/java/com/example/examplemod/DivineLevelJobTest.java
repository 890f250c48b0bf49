/*
 * Checks divine levels on one game where the player is Zeus on a floor. It covers level changes
 * through /ilahiseviye and its aliases, XP from kills, level-ups that carry over leftover XP, and
 * an ability locked by level. After each change it checks that the sync copied level and XP to
 * DivineClientProgression and to the player's persistent data. Server state is looked up by the
 * player's UUID and shared by all tests. Each test first sets or resets the level with the
 * command, raising permission to 2 for it and lowering it where refusal is being tested.
 */
package com.example.examplemod;

import static com.example.examplemod.KratosJobTest.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import com.example.examplemod.client.rpg.DivineClientProgression;
import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.network.ZeusManaManager;
import com.example.examplemod.rpg.DivineProgressionManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J8: divine level — XP for kills, level-ups that unlock abilities, the sync, /ilahiseviye. */
class DivineLevelJobTest {
    static LoaderExample game;
    /**
     * This UUID is the key for every DivineProgressionManager lookup.
     */
    static UUID id;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        id = game.player.getUUID();
        Arena.floor(game);
        Arena.choose(game, "ZEUS"); // X is Zeus' level-5 ability
    }

    @Test
    void killGivesXpAndLevelUpUnlocksXOnServerAndClient() {
        game.player.setPermissionLevel(2);
        // A return of 1 means the command succeeded; permission is then dropped back to 0.
        assertEquals(1, game.command("/ilahiseviye set 4"));
        game.player.setPermissionLevel(0);
        assertEquals(4, DivineClientProgression.getLevel());

        press(GLFW.GLFW_KEY_X);
        assertFalse(game.player.hasEffect(MobEffects.DAMAGE_BOOST), "X is locked below level 5");
        assertTrue(lastMessage().contains("Seviye 5'te açılır"), "the server's refusal reaches the client");
        // The refused press cost no mana.
        assertEquals(ZeusManaManager.MAX_MANA, ZeusManaManager.getMana(game.player));

        // The player kills a 500-health Cerberus (boss tier: 250 XP); level 4 needs 150, so 100 carry over.
        CerberusBossEntity boss = new CerberusBossEntity(ModEntities.CERBERUS.get(), game.server.overworld());
        // The boss stands 2 blocks ahead, within reach of the click.
        boss.setPos(0, 0, 2);
        game.server.overworld().addFreshEntity(boss);
        boss.setHealth(1.0f);
        click(game);
        assertFalse(boss.isAlive());
        // Leftover XP is 250 - 150 = 100 at level 5, and level 5 needs 50 + 25*5 = 175.
        assertEquals(5, DivineProgressionManager.getLevel(id));
        assertEquals(100, DivineProgressionManager.getXP(id));
        assertEquals(5, DivineClientProgression.getLevel());
        assertEquals(100, DivineClientProgression.getCurrentXP());
        assertEquals(175, DivineClientProgression.getRequiredXP());
        assertTrue(DivineClientProgression.isUnlocked(5));
        // The level is also stored in the player's persistent data under DivineLevel.
        assertEquals(5, game.player.getPersistentData().getInt("DivineLevel"));

        // The 400 ticks must outlast the client-side cooldown, or the second press is not sent.
        for (int i = 0; i < 400; i++) game.tick(); // the client's X cooldown from the refused press
        press(GLFW.GLFW_KEY_X);
        assertTrue(game.player.hasEffect(MobEffects.DAMAGE_BOOST), "X works at level 5");
        // At level 5 an X press costs 10 mana from full.
        assertEquals(ZeusManaManager.MAX_MANA - 10, ZeusManaManager.getMana(game.player));
    }

    @Test
    void killXpTiersAndLevelThresholds() {
        game.player.setPermissionLevel(2);
        // Reset brings the player back to level 1 with 0 XP, as the last test confirms.
        game.command("/ilahiseviye reset");
        // A kill gives 80% of the victim's max health (20 -> 16 XP), 100 XP from 50 health up.
        ServerPlayer victim = new ServerPlayer(game.server, game.server.overworld(), "Victim");
        victim.setPos(0, 0, 2);
        game.server.overworld().addFreshEntity(victim);
        victim.setHealth(1.0f);
        click(game);
        assertEquals(16, DivineProgressionManager.getXP(id));
        // Removing the victim makes the next click hit the dummy.
        victim.discard();
        // The dummy's 60 health is at least 50, so it gives 100 XP: 16 + 100 = 116, and 116 - 75
        // leaves 41 at level 2.
        Arena.Dummy dummy = Arena.spawn(game, 0, 2); // 60 health
        dummy.setHealth(1.0f);
        click(game);
        assertEquals(2, DivineProgressionManager.getLevel(id), "116 XP passes level 1's 75");
        assertEquals(41, DivineProgressionManager.getXP(id));

        // Level n needs 50 + 25n: from level 1, 175 XP pass level 1 (75) and level 2 (100) at once.
        game.command("/ilahiseviye reset");
        // 175 - 75 - 100 = 0, which lands on level 3, and level 3 needs 50 + 75 = 125.
        game.command("/ilahiseviye addxp 175");
        assertEquals(3, DivineProgressionManager.getLevel(id));
        assertEquals(0, DivineProgressionManager.getXP(id));
        assertEquals(125, DivineClientProgression.getRequiredXP());
        // 124 is one short of 125, so the level stays at 3.
        game.command("/ilahiseviye addxp 124");
        assertEquals(3, DivineProgressionManager.getLevel(id));
        assertEquals(124, DivineClientProgression.getCurrentXP());
    }

    @Test
    void commandNeedsPermissionAndChecksRanges() {
        game.player.setPermissionLevel(2);
        // Level 10 is the baseline that the refused and out-of-range commands below must leave
        // unchanged.
        game.command("/ilahiseviye set 10");
        game.player.setPermissionLevel(0);
        // Every alias and subcommand, including get, returns 0 at permission 0.
        for (String line : new String[] {"/ilahiseviye get", "/divinelevel set 20", "/seviye add 3", "/godlevel reset"}) {
            assertEquals(0, game.command(line), line);
        }
        assertEquals(10, DivineProgressionManager.getLevel(id));

        game.player.setPermissionLevel(2);
        // The accepted ranges are: set from 1 to 1000, add from -1000, and addxp from 1. The
        // messages are Brigadier's integer-bound errors.
        assertEquals("Integer must not be less than 1, found 0", failure("/ilahiseviye set 0"));
        assertEquals("Integer must not be more than 1000, found 1001", failure("/divinelevel set 1001"));
        assertEquals("Integer must not be less than -1000, found -1001", failure("/seviye add -1001"));
        assertEquals("Integer must not be less than 1, found 0", failure("/godlevel addxp 0"));
        assertEquals(10, DivineProgressionManager.getLevel(id));

        // With a player name appended, the target's level goes from 10 to 15 and syncs to the
        // client.
        assertEquals(1, game.command("/seviye add 5 Dev"));
        assertEquals(15, DivineClientProgression.getLevel());
        // 15 - 100 is clamped to level 1.
        game.command("/godlevel add -100");
        assertEquals(1, DivineProgressionManager.getLevel(id), "add stops at level 1");
        game.command("/divinelevel set 1000");
        assertEquals(1, game.command("/ilahiseviye get"));
        game.command("/ilahiseviye reset");
        assertEquals(1, DivineClientProgression.getLevel());
        assertEquals(0, DivineClientProgression.getCurrentXP());
    }

    /**
     * Builds a separate source with the player and its current permission, so the error text can
     * be read back. It asserts the command returned 0 and returns the first message.
     */
    private static String failure(String line) {
        CommandSourceStack source = new CommandSourceStack(game.server, game.player, game.player.getPermissionLevel());
        assertEquals(0, game.commands.performPrefixedCommand(source, line));
        return source.getMessages().get(0).getString();
    }

    /**
     * Returns the newest client chat message, and throws if there is none.
     */
    private static String lastMessage() {
        var messages = game.client.player.getMessages();
        return messages.get(messages.size() - 1).getString();
    }

    /**
     * Holds the key for one tick, then releases it for one tick.
     */
    private static void press(int key) {
        game.key(key, true);
        game.tick();
        game.key(key, false);
        game.tick();
    }
}
