package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.CerberusSoulProjectileEntity;
import com.example.examplemod.entity.ModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;

/** The wounded Cerberus boss' soul volley: its projectiles fly to the player and hurt it, never the Cerberus. */
class SoulProjectileTest {
    @Test
    void soulVolleyHitsThePlayerAndSparesTheCerberus() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.choose(game, "İNSAN");
        game.tick();

        // A stone floor under both, ten blocks apart: too far for its slam and bite, near enough to wake it.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 13; z++) {
                game.server.overworld().setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
            }
        }
        game.player.setPos(0, 0, 0);
        CerberusBossEntity cerberus = new CerberusBossEntity(ModEntities.CERBERUS.get(), game.server.overworld());
        cerberus.setPos(0, 0, 10);
        cerberus.setHealth(250); // the volley unlocks at half health
        game.server.overworld().addFreshEntity(cerberus);

        List<CerberusSoulProjectileEntity> volley = List.of();
        for (int t = 0; t < 60 && volley.isEmpty(); t++) {
            game.tick();
            volley = game.server.overworld().getEntitiesOfClass(CerberusSoulProjectileEntity.class,
                    cerberus.getBoundingBox().inflate(30));
        }
        assertEquals(3, volley.size());
        assertEquals(CerberusBossEntity.STATE_SOUL_CAST, cerberus.getAnimState());

        for (int t = 0; t < 30 && volley.stream().anyMatch(p -> !p.isRemoved()); t++) game.tick();
        assertTrue(volley.stream().allMatch(p -> p.isRemoved()));
        assertEquals(20 - 8, game.player.getHealth(), 0.001); // one hit lands, the rest meet its hurt time
        assertEquals(cerberus, game.player.getLastHurtByMob());
        assertEquals(250, cerberus.getHealth(), 0.001);
    }
}
