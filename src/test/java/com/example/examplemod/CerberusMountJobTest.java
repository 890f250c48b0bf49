package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.CerberusSoulProjectileEntity;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J7 Cerberus mount: unlocked and summoned by a level-35 Hades, ridden, Z/X/C/V are bite, roar, slam, soul volley. */
class CerberusMountJobTest {
    /**
     * Each test method starts its own game, so nothing carries over between runs.
     */
    LoaderExample game;

    @Test
    void tamedCerberusRiddenAnswersZxcv() throws Exception {
        game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "HADES");

        // Gates: G needs divine level 35, then the boss unlock (/cerberus unlock needs op).
        press(GLFW.GLFW_KEY_G);
        // The first press comes at the starting divine level, below the 35 that G needs.
        assertTrue(cerberi().isEmpty(), "level 1");
        game.player.setPermissionLevel(2);
        game.command("/ilahiseviye set 35");
        // Op is dropped again right away, so the next G and the first unlock below run without it.
        game.player.setPermissionLevel(0);
        press(GLFW.GLFW_KEY_G);
        assertTrue(cerberi().isEmpty(), "not unlocked");
        assertEquals(0, game.command("/cerberus unlock"), "unlock needs op");
        game.player.setPermissionLevel(2);
        assertEquals(1, game.command("/cerberus unlock"));
        game.player.setPermissionLevel(0);
        assertTrue(game.player.getPersistentData().getBoolean("hades_cerberus_unlocked"));

        press(GLFW.GLFW_KEY_G);
        assertEquals(1, cerberi().size());
        CerberusBossEntity cerberus = cerberi().get(0);
        assertTrue(cerberus.isTamed() && cerberus.isOwnedBy(game.player));
        assertEquals(CerberusBossEntity.STATE_EMERGE, cerberus.getAnimState());
        // The summon is held in the emerge state for the whole emerge time; the right click only
        // comes once the timer is back at 0.
        for (int i = 0; i < CerberusBossEntity.TOTAL_EMERGE_TICKS; i++) game.tick();
        assertEquals(0, cerberus.getEmergeTimer());

        // Right click on it: the owner mounts (on the client, the local player rides the mount's copy).
        game.client.options.keyUse.setDown(true);
        // The use key is down for one tick and up for the next, which makes a single right click.
        game.tick();
        game.client.options.keyUse.setDown(false);
        game.tick();
        assertSame(cerberus, game.player.getVehicle());
        game.client.renderLevel(0f);
        // The camera is measured only after a frame is rendered on the mount.
        assertEquals(87.5, game.client.gameRenderer.getMainCamera().getFov(), 1e-6, "the view widens on the mount");

        // Bite and roar hurt in the rider's name, so ServerAbilityTickHandler sets them to a plain
        // player hit (8); the slam hurts in the Cerberus' name (20). Each hit throws the foe back;
        // it comes back 3 blocks beside the mount before the next one.
        Arena.Dummy foe = Arena.spawn(game, cerberus.getX() + 3, cerberus.getZ());
        game.key(GLFW.GLFW_KEY_Z, true);
        game.tick();
        assertEquals(CerberusBossEntity.STATE_ATTACK, cerberus.getAnimState(), "bite");
        // The dummy starts at 60 health, so 60 - 8 = 52 after the bite.
        assertEquals(52.0f, foe.getHealth());
        release(GLFW.GLFW_KEY_Z);
        comeBack(foe, cerberus);
        press(GLFW.GLFW_KEY_Z);
        // The second Z comes 12 ticks after the first bite's release, which is still inside the
        // client cooldown.
        assertEquals(52.0f, foe.getHealth(), "Z within its client cooldown bites nothing");

        comeBack(foe, cerberus);
        press(GLFW.GLFW_KEY_X);
        // 52 - 8 = 44.
        assertEquals(44.0f, foe.getHealth(), "roar");
        assertTrue(foe.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));

        comeBack(foe, cerberus);
        game.key(GLFW.GLFW_KEY_C, true);
        game.tick();
        assertEquals(CerberusBossEntity.STATE_SLAM, cerberus.getAnimState(), "slam");
        // 44 - 20 = 24.
        assertEquals(24.0f, foe.getHealth());
        release(GLFW.GLFW_KEY_C);
        assertEquals(game.player.getMaxHealth(), game.player.getHealth(), "the rider is spared");

        // The soul volley flies ahead and hurts the foe there (one hit lands, the rest meet its hurt
        // time), never the rider or its mount.
        foe.setDeltaMovement(Vec3.ZERO);
        // The foe is moved 10 blocks along +Z, away from the melee spot 3 blocks beside the mount.
        foe.setPos(cerberus.getX(), cerberus.getY(), cerberus.getZ() + 10);
        game.key(GLFW.GLFW_KEY_V, true);
        game.tick();
        assertEquals(CerberusBossEntity.STATE_SOUL_CAST, cerberus.getAnimState(), "soul volley");
        List<CerberusSoulProjectileEntity> souls = game.server.overworld().getEntitiesOfClass(
                CerberusSoulProjectileEntity.class, cerberus.getBoundingBox().inflate(8));
        assertEquals(3, souls.size());
        release(GLFW.GLFW_KEY_V);
        // The loop waits up to 40 ticks and stops as soon as all three souls are removed.
        for (int t = 0; t < 40 && souls.stream().anyMatch(p -> !p.isRemoved()); t++) game.tick();
        assertTrue(souls.stream().allMatch(p -> p.isRemoved()));
        // Three souls land, yet only one 8-point hit counts: 24 - 8 = 16.
        assertEquals(24.0f - 8, foe.getHealth(), 0.001);
        assertEquals(game.player, foe.getLastHurtByMob());
        assertEquals(game.player.getMaxHealth(), game.player.getHealth());
        assertEquals(cerberus.getMaxHealth(), cerberus.getHealth());

        // G while riding sends the Cerberus back: the rider is set down and the mount is gone.
        press(GLFW.GLFW_KEY_G);
        assertFalse(cerberus.isAlive());
        assertEquals(null, game.player.getVehicle());
    }

    /**
     * Only Cerberi within 16 blocks of the player are counted.
     */
    private List<CerberusBossEntity> cerberi() {
        return game.server.overworld().getEntitiesOfClass(CerberusBossEntity.class,
                game.player.getBoundingBox().inflate(16));
    }

    private static void comeBack(Arena.Dummy foe, CerberusBossEntity cerberus) {
        // The knockback speed is cleared first, so the foe stays where it is put.
        foe.setDeltaMovement(Vec3.ZERO);
        foe.setPos(cerberus.getX() + 3, cerberus.getY(), cerberus.getZ());
    }

    /**
     * The key is down for one tick, then released, with 12 idle ticks after it.
     */
    private void press(int key) {
        game.key(key, true);
        game.tick();
        release(key);
    }

    // The key goes up, then 12 ticks pass: the foe's hurt immunity (10 ticks) is over.
    private void release(int key) {
        game.key(key, false);
        for (int i = 0; i < 12; i++) game.tick();
    }
}
