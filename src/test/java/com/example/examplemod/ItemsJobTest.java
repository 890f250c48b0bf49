/*
 * Three items, the golem eye, the titan heart and the claws of Hades, are used with a one-tick
 * right click by a player whose god is İNSAN. The tests check the effects each item applies to the
 * user and to nearby entities, and check each item's cooldown. One game and level serve all tests.
 * After each test every entity but the player is discarded, so every test spawns its own targets
 * onto a bare floor.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.HadesSoulRipClient;
import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.entity.DesertGolemBossEntity;
import com.example.examplemod.entity.HephaestusEntity;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.network.HadesSoulRipHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J11: golem eye, titan heart and claws of Hades used with a right click. */
class ItemsJobTest {
    /**
     * Shared by every test; entities are cleared after each one, but the player and anything set
     * on it stay.
     */
    static LoaderExample game;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        level = game.server.overworld();
        // A stone floor at y = -1 from -40 to 40 on both axes holds every spawn point these tests
        // use, out to 30 blocks.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        }
        Arena.choose(game, "İNSAN");
    }

    @AfterEach
    void clearLevel() {
        // Discards every entity except the player, so no target from one test is hit or counted in
        // the next.
        level.getAllEntities().forEach(e -> { if (e != game.player) e.discard(); });
    }

    /**
     * Creates the entity and sets it on the floor at y = 0 before adding it, so it exists on the
     * server from that tick on.
     */
    static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T entity = type.create(level);
        entity.setPos(x, 0, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Puts the stack in the main hand and holds use for exactly one tick, so the item is used
     * once; the release is not ticked.
     */
    static void rightClick(ItemStack held) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        game.client.options.keyUse.setDown(true);
        game.tick();
        game.client.options.keyUse.setDown(false);
    }

    @Test
    void golemEyeLightsUpEnemiesAndWaitsOutItsCooldown() {
        HephaestusEntity bystander = spawn(ModEntities.HEPHAESTUS.get(), 20, 0);
        // The golem stands 20 blocks to the other side; the eye must mark the Hephaestus and leave
        // the golem without glowing.
        DesertGolemBossEntity golem = spawn(ModEntities.DESERT_GOLEM.get(), -20, 0);
        ItemStack eye = new ItemStack(ExampleMod.GOLEM_EYE.get());

        rightClick(eye);
        assertTrue(game.player.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(bystander.hasEffect(MobEffects.GLOWING) && bystander.hasEffect(MobEffects.WEAKNESS));
        assertFalse(golem.hasEffect(MobEffects.GLOWING));

        // Night vision is removed so a second use inside the cooldown would show up if it fired.
        game.player.removeEffect(MobEffects.NIGHT_VISION);
        rightClick(eye); // within the 100-tick cooldown: nothing happens
        assertFalse(game.player.hasEffect(MobEffects.NIGHT_VISION));
        // After 100 ticks the cooldown has passed and the eye works again.
        for (int i = 0; i < 100; i++) game.tick();
        rightClick(eye);
        assertTrue(game.player.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void titanHeartHealsTheUserAndStrikesAllButChronos() {
        CerberusBossEntity enemy = spawn(ModEntities.CERBERUS.get(), 30, 0);
        ChronosEntity chronos = spawn(ModEntities.CHRONOS.get(), -30, 0);
        ItemStack heart = new ItemStack(ExampleMod.TITAN_HEART.get());
        // Health starts at 4 so the full heal is observable.
        game.player.setHealth(4f);

        rightClick(heart);
        assertEquals(game.player.getMaxHealth(), game.player.getHealth());
        assertTrue(game.player.hasEffect(MobEffects.ABSORPTION));
        // Cerberus starts at 500 health, so 475 means one strike of 25.
        assertEquals(475f, enemy.getHealth());
        assertTrue(enemy.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        // Chronos keeps its full health, so the strike skips it.
        assertEquals(chronos.getMaxHealth(), chronos.getHealth());

        game.player.setHealth(4f);
        // A second use inside the 600-tick cooldown leaves health at 4.
        rightClick(heart); // on its 600-tick cooldown
        assertEquals(4f, game.player.getHealth());
    }

    @Test
    void clawsUsedOnATargetInReachStartTheSoulRip() {
        ItemStack claws = new ItemStack(ExampleMod.CLAWS_OF_HADES.get());
        // This target stands 12 blocks along +z, past the claws' 10-block reach, so no session
        // starts.
        spawn(ModEntities.HEPHAESTUS.get(), 0, 12); // beyond the 10-block reach
        rightClick(claws);
        assertFalse(HadesSoulRipHandler.isSessionActive(game.player.getUUID()));

        // At 6 blocks the target is within reach; the session opens on the server and the client
        // shows the QTE aimed at this entity's id.
        HephaestusEntity target = spawn(ModEntities.HEPHAESTUS.get(), 0, 6);
        rightClick(claws);
        assertTrue(HadesSoulRipHandler.isSessionActive(game.player.getUUID()));
        assertTrue(HadesSoulRipClient.isQTEActive);
        assertEquals(target.getId(), HadesSoulRipClient.targetEntityId);
    }
}
