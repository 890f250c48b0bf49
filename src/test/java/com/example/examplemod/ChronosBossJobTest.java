/*
 * Runs a Chronos boss fight on one game shared by both tests. Setup happens once: a stone floor,
 * the half-god choice, divine level 15 and Arena.tough. Each test spawns a fresh titan and climbs
 * onto its palm with one use-key tick, then ticks the game while sampling the titan's attack
 * state. Every entity except the player is discarded after each test, but the player and its
 * settings carry over. The first test checks palm geometry, a parried slam, the stun window and
 * the death loot; the second checks which attack numbers appear at full and at low health.
 */
package com.example.examplemod;

import static com.example.examplemod.KratosJobTest.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.entity.ChronosPalmPlatformEntity;
import com.example.examplemod.entity.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J10, Chronos: its palm platform, attacks by phase, the stun of a Kratos parry, titan blood and heart as loot. */
class ChronosBossJobTest {
    /**
     * Set once in start and read by both tests and by the static helpers, so everything here
     * depends on that setup having run.
     */
    static LoaderExample game;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        level = game.server.overworld();
        // Lays a 41x41 floor at y=-1 (x and z from -20 to 20), so both the player at the origin
        // and the titan at z=11 stand on ground.
        for (int x = -20; x <= 20; x++) {
            for (int z = -20; z <= 20; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        }
        Arena.choose(game, "HALF-GOD");
        game.player.setPermissionLevel(2);
        // Permission level 2 is set on the line above because the command is refused at level 0.
        game.command("/ilahiseviye set 15"); // the parry (V) opens at divine level 15
        Arena.tough(game);
    }

    @AfterEach
    void clearLevel() {
        // The player is spared because game.player is reused by the next test and by
        // spawnAndClimb.
        level.getAllEntities().forEach(e -> { if (e != game.player) e.discard(); });
    }

    /** Chronos rises 11 blocks ahead; the player, at the origin, right-clicks its shin and is set on its palm. */
    static ChronosEntity spawnAndClimb() {
        // Position and health are reset here, so each fight starts the same no matter how the
        // previous test ended.
        game.player.moveTo(0, 0, 0);
        game.player.setHealth(game.player.getMaxHealth());
        ChronosEntity chronos = ModEntities.CHRONOS.get().create(level);
        chronos.setPos(0, 0, 11);
        level.addFreshEntity(chronos);
        // Holding use for exactly one tick makes a single right click, and it is released before
        // returning so later ticks don't click again.
        game.client.options.keyUse.setDown(true);
        game.tick();
        game.client.options.keyUse.setDown(false);
        return chronos;
    }

    /**
     * Ticks until the attack state is one of wanted, adding the state after each tick to seen, a
     * set the caller owns and may reuse across calls. If the state already matches, no tick runs
     * and seen is unchanged. After 3000 ticks it gives up and returns whatever state is current,
     * so callers must assert on the result.
     */
    static int tickUntilAttack(ChronosEntity chronos, Set<Integer> wanted, Set<Integer> seen) {
        for (int i = 0; i < 3000 && !wanted.contains(chronos.getAttackState()); i++) {
            game.tick();
            seen.add(chronos.getAttackState());
        }
        return chronos.getAttackState();
    }

    @Test
    void palmPlatformParryStunAndTitanLoot() throws Exception {
        ChronosEntity chronos = spawnAndClimb();
        // The palm is looked up inside the titan's bounding box, and get(0) throws rather than
        // failing an assertion if none is there.
        ChronosPalmPlatformEntity palm = level.getEntitiesOfClass(ChronosPalmPlatformEntity.class, chronos.getBoundingBox()).get(0);
        // The palm sits 15.85 above the titan's feet, at a horizontal distance of hypot(7.31,
        // 5.69), which is about 9.26 blocks.
        assertEquals(15.85, palm.getY() - chronos.getY(), 1e-6);
        assertEquals(Math.hypot(7.31, 5.69), Math.hypot(palm.getX() - chronos.getX(), palm.getZ() - chronos.getZ()), 1e-6);
        // A squared distance under 1.0 means the single right click put the player on the palm;
        // the message lambda is built only on failure.
        assertTrue(game.player.distanceToSqr(palm) < 1.0, () -> game.player + " vs " + palm);
        assertTrue(Arena.bossBar(chronos).getPlayers().contains(game.player));

        assertEquals(1, tickUntilAttack(chronos, Set.of(1), new HashSet<>())); // the fist slam lands 30 ticks in
        for (int i = 0; i < 20; i++) game.tick();
        assertTrue(Math.abs(game.player.getY() - palm.getY()) < 0.1); // still standing on the palm
        // Both healths are taken before the parry: the player must lose nothing, and the titan
        // must lose something.
        float health = game.player.getHealth(), titan = chronos.getHealth();
        // V is held for one tick and released, then 12 ticks let the parry play out.
        game.key(GLFW.GLFW_KEY_V, true);
        game.tick();
        game.key(GLFW.GLFW_KEY_V, false);
        for (int i = 0; i < 12; i++) game.tick();
        assertEquals(health, game.player.getHealth());
        assertTrue(chronos.getHealth() < titan);
        // Each of these 55 ticks must show state 0, not just the last one.
        for (int i = 0; i < 55; i++) {
            game.tick();
            assertEquals(0, chronos.getAttackState()); // stunned for 60 ticks
        }
        // ... and then, its cooldown long spent, it strikes at once (unparried it would rest 90 ticks after the slam).
        for (int i = 0; i < 10 && chronos.getAttackState() == 0; i++) game.tick();
        // The loop above stops at the first nonzero state and allows at most 10 ticks, so the
        // titan has to attack almost at once.
        assertTrue(chronos.getAttackState() != 0);

        // With 1 health left, the single melee click from KratosJobTest kills the titan.
        chronos.setHealth(1f);
        click(game);
        assertFalse(chronos.isAlive());
        // The palm platform is removed along with its titan.
        assertTrue(palm.isRemoved());
        // The loot search uses the player's box grown by 1 block, so the drops must lie right next
        // to the player.
        List<ItemEntity> loot = level.getEntitiesOfClass(ItemEntity.class, game.player.getBoundingBox().inflate(1));
        assertTrue(loot.stream().anyMatch(i -> i.getItem().getItem() == ExampleMod.TITAN_BLOOD.get()));
        assertTrue(loot.stream().anyMatch(i -> i.getItem().getItem() == ExampleMod.TITAN_HEART.get()));
    }

    @Test
    void fistAndBreathOnlyAboveSixtyPercentAllFourAttacksBelowThirty() throws Exception {
        // spawnAndClimb resets nothing on the titan, which is new and at full health, the
        // above-sixty-percent case.
        ChronosEntity chronos = spawnAndClimb();
        Set<Integer> seen = new HashSet<>();
        // The same seen set is used for both waits, so afterwards it holds every state from spawn
        // until attack 2.
        tickUntilAttack(chronos, Set.of(1), seen);
        tickUntilAttack(chronos, Set.of(2), seen);
        // Only 0, 1 and 2 may have appeared, so no 3 or 4 may come before both 1 and 2 have.
        assertEquals(Set.of(0, 1, 2), seen);

        // This drops the titan to 25% of its max health, below the thirty-percent line.
        chronos.setHealth(chronos.getMaxHealth() * 0.25f);
        // seen still holds the states from the first phase, so a failure message shows the whole
        // history.
        int attack = tickUntilAttack(chronos, Set.of(3, 4), seen);
        assertTrue(attack == 3 || attack == 4, seen::toString);
        // Boss bar progress follows the health ratio, which is 0.25 after the setHealth above.
        assertEquals(0.25f, Arena.bossBar(chronos).getProgress(), 1e-6);
    }
}
