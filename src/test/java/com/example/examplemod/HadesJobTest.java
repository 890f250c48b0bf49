package com.example.examplemod;

import static com.example.examplemod.ZeusJobTest.press;
import static com.example.examplemod.ZeusJobTest.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.client.HadesCClient;
import com.example.examplemod.network.HadesCAbilityHandler;
import com.example.examplemod.network.HadesSoulManager;
import com.example.examplemod.rpg.DivineProgressionManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * J4: Hades's X, C with its execute and V, pressed on the client; damage is base times the soul
 * multiplier 0.8 + souls / 200 * 0.7, read after the cost (R, the soul rip and G:
 * HadesSoulsAimAndFormClickTest, CerberusMountJobTest).
 */
class HadesJobTest {
    @Test
    void slamHookExecuteAndEruption() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.floor(game);
        Arena.choose(game, "HADES");
        ServerPlayer player = game.player;
        DivineProgressionManager.setLevel(player, 35);
        // Z brings the claws to the hand; what it held goes into the inventory, and Z again changes nothing.
        player.getInventory().setItem(0, new ItemStack(ExampleMod.TITAN_BLOOD.get(), 5));
        press(game, GLFW.GLFW_KEY_Z);
        press(game, GLFW.GLFW_KEY_Z);
        assertEquals(ExampleMod.CLAWS_OF_HADES.get(), player.getMainHandItem().getItem());
        assertEquals(ExampleMod.TITAN_BLOOD.get(), player.getInventory().getItem(1).getItem());
        assertEquals(5, player.getInventory().getItem(1).getCount());
        assertTrue(player.getInventory().getItem(2).isEmpty());
        // Claws put away in the inventory are the ones Z brings back; no second pair is made.
        player.getInventory().setItem(5, player.getMainHandItem());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        press(game, GLFW.GLFW_KEY_Z);
        assertEquals(ExampleMod.CLAWS_OF_HADES.get(), player.getMainHandItem().getItem());
        assertTrue(player.getInventory().getItem(5).isEmpty());
        HadesSoulManager.setSouls(player, 105);

        // X: the slam (5 souls) hits the mob ahead for 10 x 1.15 and throws it up; X again holds it
        // in the air for 20 ticks, then slams it down for 10 x 1.15 more.
        Arena.Dummy mob = Arena.spawn(game, 0, 4);
        press(game, GLFW.GLFW_KEY_X);
        assertEquals(100, HadesSoulManager.getSouls(player));
        assertEquals(60.0f - 11.5f, mob.getHealth(), 1.0E-3f);
        assertTrue(mob.getY() > 1.0);
        press(game, GLFW.GLFW_KEY_X);
        assertTrue(mob.isNoGravity());
        tick(game, 20);
        assertEquals(60.0f - 23.0f, mob.getHealth(), 1.0E-3f);
        assertEquals(100, HadesSoulManager.getSouls(player));

        // C: the hook (5 souls) pulls the mob into a chokehold; a left click on it whips it (the claws'
        // fixed 9), cuts for 15 x 1.1325, gives 5 souls back and leaves a bleed of 2 a second for 5 seconds.
        mob = fresh(game, mob);
        press(game, GLFW.GLFW_KEY_C);
        assertEquals(95, HadesSoulManager.getSouls(player));
        tick(game, 12);
        assertTrue(HadesCAbilityHandler.isGrabbing(player.getUUID()));
        assertTrue(HadesCClient.isChokeholdActive());
        press(game, GLFW.GLFW_KEY_C);
        assertEquals(95, HadesSoulManager.getSouls(player), "C again while holding costs nothing");
        assertTrue(mob.distanceTo(player) < 2.5f);
        game.client.options.keyAttack.setDown(true);
        game.tick();
        game.client.options.keyAttack.setDown(false);
        assertEquals(60.0f - 9.0f - 16.9875f, mob.getHealth(), 1.0E-3f);
        assertEquals(100, HadesSoulManager.getSouls(player));
        tick(game, 100);
        assertEquals(60.0f - 9.0f - 26.9875f, mob.getHealth(), 1.0E-3f);

        // V (5 souls): after 2 seconds the ground erupts within 15 blocks for 25 x 1.1325, with wither.
        mob = fresh(game, mob);
        press(game, GLFW.GLFW_KEY_V);
        assertEquals(95, HadesSoulManager.getSouls(player));
        tick(game, 39);
        assertEquals(60.0f - 28.3125f, mob.getHealth(), 1.0E-3f);
        assertTrue(mob.hasEffect(MobEffects.WITHER));
    }

    /** The old mob leaves (its client copy with it); a new one stands 4 blocks ahead. */
    static Arena.Dummy fresh(LoaderExample game, Arena.Dummy old) {
        old.discard();
        return Arena.spawn(game, 0, 4);
    }
}
