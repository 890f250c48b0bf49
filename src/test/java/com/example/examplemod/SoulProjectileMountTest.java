package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.CerberusSoulProjectileEntity;
import com.example.examplemod.entity.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** V on the tamed Cerberus: the rider's soul volley hurts the enemy ahead, never the rider or its mount. */
class SoulProjectileMountTest {
    @Test
    void mountVolleyHitsTheEnemyAndSparesRiderAndMount() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.choose(game, "HADES");
        game.tick();
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 13; z++) {
                game.server.overworld().setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
            }
        }

        // The player's tamed Cerberus, mounted by a right click (the client's player rides its copy from the next tick).
        CerberusBossEntity mount = new CerberusBossEntity(ModEntities.CERBERUS.get(), game.server.overworld());
        mount.setPos(0, 0, 0);
        mount.setTamedBy(game.player);
        game.server.overworld().addFreshEntity(mount);
        mount.mobInteract(game.player, InteractionHand.MAIN_HAND);

        CerberusBossEntity enemy = new CerberusBossEntity(ModEntities.CERBERUS.get(), game.server.overworld());
        enemy.setPos(0, 0, 10);
        game.server.overworld().addFreshEntity(enemy);

        float riderHealth = game.player.getHealth();
        game.key(GLFW.GLFW_KEY_V, true);
        game.tick();
        game.key(GLFW.GLFW_KEY_V, false);
        List<CerberusSoulProjectileEntity> volley = game.server.overworld()
                .getEntitiesOfClass(CerberusSoulProjectileEntity.class, mount.getBoundingBox().inflate(5));
        assertEquals(3, volley.size());
        for (int t = 0; t < 40 && volley.stream().anyMatch(p -> !p.isRemoved()); t++) game.tick();

        assertTrue(volley.stream().allMatch(p -> p.isRemoved()));
        assertEquals(500 - 8, enemy.getHealth(), 0.001); // one hit lands, the rest meet its hurt time
        assertEquals(game.player, enemy.getLastHurtByMob());
        assertEquals(riderHealth, game.player.getHealth(), 0.001);
        assertEquals(500, mount.getHealth(), 0.001);
    }
}
