/*
 * Fights a Desert Golem boss on a game set up once: a sand floor, the human choice, Arena.tough
 * and full health. The test ticks until the golem's animation state has shown slam, sweep and
 * earthquake, recording whether the player was ever slowed. It then drops the golem to 1 health
 * and kills it with a direct attack. The death animation is followed tick by tick to pin down
 * exactly when the golem is removed and when its heart, eye and experience appear.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.example.examplemod.entity.DesertGolemBossEntity;
import com.example.examplemod.entity.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J10, Desert Golem: slam, sweep and earthquake; stone heart, golem eye and its experience once its death animation ends. */
class DesertGolemBossJobTest {
    static LoaderExample game;
    static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
        level = game.server.overworld();
        // Lays an 81x81 sand floor at y=-1 (x and z from -40 to 40).
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.SAND.defaultBlockState());
        }
        Arena.choose(game, "İNSAN");
        Arena.tough(game);
        game.player.setHealth(game.player.getMaxHealth());
    }

    /**
     * Searches a box grown 60 blocks around the player for any item entity holding the given item.
     */
    static boolean dropped(Item item) {
        return level.getEntitiesOfClass(ItemEntity.class, game.player.getBoundingBox().inflate(60))
                .stream().anyMatch(i -> i.getItem().getItem() == item);
    }

    @Test
    void slamsSweepsQuakesAndDropsItsHeartAndEyeAfterDying() throws Exception {
        DesertGolemBossEntity golem = ModEntities.DESERT_GOLEM.get().create(level);
        golem.setPos(0, 0, 8);
        level.addFreshEntity(golem);
        assertTrue(Arena.bossBar(golem).getPlayers().contains(game.player));

        Set<Integer> wanted = Set.of(DesertGolemBossEntity.STATE_SLAM, DesertGolemBossEntity.STATE_SWEEP,
                DesertGolemBossEntity.STATE_EARTHQUAKE);
        Set<Integer> seen = new HashSet<>();
        boolean slowed = false;
        // The loop stops once all three states are seen or after 2000 ticks, sampling the state
        // once per tick.
        for (int i = 0; i < 2000 && !seen.containsAll(wanted); i++) {
            game.tick();
            seen.add(golem.getAnimState());
            // Because of the |=, slowed stays true once any single tick showed the effect, even
            // after the effect wears off.
            slowed |= game.player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN); // the quake stuns
        }
        assertTrue(seen.containsAll(wanted), seen::toString);
        assertTrue(slowed);
        // Health was set to max in start, so this proves at least one attack landed.
        assertTrue(game.player.getHealth() < game.player.getMaxHealth());

        golem.setHealth(1f);
        // Calls the server player's attack directly instead of clicking.
        game.player.attack(golem); // the last blow starts the death animation
        assertEquals(DesertGolemBossEntity.STATE_DEATH, golem.getAnimState());
        // hurt returns false when no damage was taken.
        assertFalse(golem.hurt(game.player.damageSources().magic(), 5f)); // no damage while it crumbles
        // After 49 ticks the golem must still exist with no heart dropped, and the 50th tick below
        // removes it, so the death lasts exactly 50 ticks from the blow.
        for (int i = 0; i < 49; i++) game.tick();
        assertFalse(golem.isRemoved());
        assertFalse(dropped(ExampleMod.STONE_HEART.get()));
        game.tick(); // tick 50: the animation is over
        assertTrue(golem.isRemoved());
        assertTrue(dropped(ExampleMod.STONE_HEART.get()));
        assertTrue(dropped(ExampleMod.GOLEM_EYE.get()));
        // Experience orbs are searched in the same 60-block box as the items.
        assertFalse(level.getEntitiesOfClass(ExperienceOrb.class, game.player.getBoundingBox().inflate(60)).isEmpty());
    }
}
