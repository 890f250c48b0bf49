/*
 * Drives a whole game, tick by tick, against the Cerberus boss. It checks that the boss wakes and
 * uses both its bite and its slam, that a killing blow unlocks Hades' Cerberus for the killer
 * alone, and that the soul volley only comes at half health. The class starts one game, floor and
 * Hades player for all its tests, and an after-each hook clears the entities between them. Because
 * of that, the order of the tests does not matter.
 */
package com.example.examplemod;

import static com.example.examplemod.KratosJobTest.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.CerberusSoulProjectileEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.network.HadesCerberusManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J10, Cerberus: it wakes, slams and bites; at half health it casts soul volleys; its death unlocks Hades' Cerberus. */
class CerberusBossJobTest {
    /**
     * Shared by every test: a single game started once, so player state carries over from one test
     * to the next.
     */
    static LoaderExample game;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        level = game.server.overworld();
        // Stone at y -1 over x and z in -40..40 on the server only, wide enough for slams that
        // knock the player away.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        }
        // Hades is picked on the choice screen that the first login opened, before any test runs.
        Arena.choose(game, "HADES");
        // The 10000 extra max health keeps the player alive through bites, slams and volleys in
        // both tests.
        Arena.tough(game);
    }

    @AfterEach
    void clearLevel() {
        // Every non-player entity is discarded, so a boss or projectile left from one test never
        // acts in the next.
        level.getAllEntities().forEach(e -> { if (!(e instanceof ServerPlayer)) e.discard(); });
        game.player.setHealth(game.player.getMaxHealth());
    }

    // The player is back at the origin when the next one comes (a slam pushes it away).
    static CerberusBossEntity spawn(double z) {
        game.player.moveTo(0, 0, 0);
        game.player.setDeltaMovement(0, 0, 0);
        CerberusBossEntity cerberus = ModEntities.CERBERUS.get().create(level);
        cerberus.setPos(0, 0, z);
        level.addFreshEntity(cerberus);
        return cerberus;
    }

    @Test
    void wakesAttacksAndItsDeathUnlocksHadesCerberus() throws Exception {
        // A second player with no god near the boss, used to show that the unlock reaches only the
        // killer.
        ServerPlayer bystander = new ServerPlayer(game.server, level, "Mortal"); // no god chosen
        game.server.getPlayerList().placeNewPlayer(bystander);
        bystander.setPos(4, 0, 0);
        CerberusBossEntity cerberus = spawn(5);
        // A fresh Cerberus lies down and already shows its boss bar to the nearby player.
        assertEquals(CerberusBossEntity.STATE_LAYING, cerberus.getAnimState());
        assertTrue(Arena.bossBar(cerberus).getPlayers().contains(game.player));

        // One tick is enough for it to wake and pick the Hades player as its target.
        game.tick();
        assertSame(game.player, cerberus.getTarget());
        Set<Integer> states = new HashSet<>();
        Set<Integer> attacks = Set.of(CerberusBossEntity.STATE_ATTACK, CerberusBossEntity.STATE_SLAM);
        // Collects animation states for up to 200 ticks and stops once both the bite and the slam
        // have been seen.
        for (int i = 0; i < 200 && !states.containsAll(attacks); i++) {
            game.tick();
            states.add(cerberus.getAnimState());
        }
        assertTrue(states.containsAll(attacks), states::toString);
        // Its attacks hurt the player, although the extra health keeps the player alive.
        assertTrue(game.player.getHealth() < game.player.getMaxHealth());

        // At 1 health one click kills it, so the kill, and with it the unlock, is credited to
        // game.player.
        cerberus.setHealth(1f);
        click(game); // the last blow
        assertFalse(cerberus.isAlive());
        assertTrue(HadesCerberusManager.isUnlocked(game.player));
        assertTrue(game.player.getPersistentData().getBoolean("hades_cerberus_unlocked"));
        // The unlock is announced to the killer with a title packet.
        assertTrue(game.player.connection.getSentPackets().stream().anyMatch(p -> p instanceof ClientboundSetTitleTextPacket));
        assertFalse(HadesCerberusManager.isUnlocked(bystander));
        // The bystander is removed from the level and the player list so that the later test does
        // not see it.
        bystander.discard();
        game.server.getPlayerList().getPlayers().remove(bystander);
    }

    @Test
    void soulVolleyOnlyAtHalfHealthAndCreativePlayersDoNotWakeIt() throws Exception {
        // Creative building is switched on for 20 ticks; the boss must stay lying down through
        // them.
        game.player.getAbilities().instabuild = true;
        CerberusBossEntity sleeper = spawn(5);
        for (int i = 0; i < 20; i++) game.tick();
        game.player.getAbilities().instabuild = false;
        assertEquals(CerberusBossEntity.STATE_LAYING, sleeper.getAnimState());
        sleeper.discard();

        // At full health the boss fights for 80 ticks and never enters the soul cast.
        CerberusBossEntity full = spawn(10);
        for (int i = 0; i < 80; i++) {
            game.tick();
            assertTrue(full.getAnimState() != CerberusBossEntity.STATE_SOUL_CAST);
        }
        assertSame(game.player, full.getTarget()); // awake and fighting all along
        full.discard();

        CerberusBossEntity hurt = spawn(10);
        // 250 is half of its max health, as the bar progress of 0.5 checked below shows: 250 /
        // 500.
        hurt.setHealth(250f);
        int i = 0;
        while (hurt.getAnimState() != CerberusBossEntity.STATE_SOUL_CAST && i++ < 100) game.tick();
        assertEquals(CerberusBossEntity.STATE_SOUL_CAST, hurt.getAnimState());
        List<CerberusSoulProjectileEntity> volley =
                level.getEntitiesOfClass(CerberusSoulProjectileEntity.class, hurt.getBoundingBox().inflate(4));
        // The cast spawns exactly 3 projectiles within 4 blocks of the boss.
        assertEquals(3, volley.size());
        assertEquals(0.5f, Arena.bossBar(hurt).getProgress());
        // The cast locks it for its 24 ticks, then it moves on. Meanwhile the volley flies to the
        // player and hurts it (one hit lands, the rest meet its hurt time), never the Cerberus.
        float health = game.player.getHealth();
        // The loop above stopped on the tick the cast began, so 1 + 23 = 24 ticks in, the boss is
        // still casting; one more tick ends it.
        for (int t = 0; t < 23; t++) game.tick();
        assertEquals(CerberusBossEntity.STATE_SOUL_CAST, hurt.getAnimState());
        assertTrue(volley.stream().allMatch(p -> p.isRemoved()));
        // Three projectiles at the hurt player land only one hit of 8.
        assertEquals(health - 8, game.player.getHealth(), 0.001);
        assertEquals(hurt, game.player.getLastHurtByMob());
        // Its own volley never touches the boss, which stays at 250.
        assertEquals(250, hurt.getHealth(), 0.001);
        game.tick();
        assertNotEquals(CerberusBossEntity.STATE_SOUL_CAST, hurt.getAnimState());
    }
}
