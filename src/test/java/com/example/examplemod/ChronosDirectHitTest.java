package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.entity.ChronosEntity;
import com.example.examplemod.entity.ModEntities;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.Test;

/** A left click aimed at a Chronos titan out of reach lands the player's melee attack on it (ChronosDirectHitPayload). */
class ChronosDirectHitTest {
    @Test
    void leftClickAtADistantChronosHurtsIt() throws Exception {
        LoaderExample game = TestGame.start();
        Arena.choose(game, "İNSAN");
        // One tick after the choice, before the titan is placed.
        game.tick();

        // The titan stands 20 blocks ahead on the server (the client gets its copy on the next tick).
        Vec3 ahead = game.player.position().add(game.player.getViewVector(1.0F).scale(20));
        ChronosEntity chronos = new ChronosEntity(ModEntities.CHRONOS.get(), game.server.overworld());
        chronos.setPos(ahead.x, ahead.y, ahead.z);
        game.server.overworld().addFreshEntity(chronos);
        assertEquals(chronos.getMaxHealth(), chronos.getHealth());

        // The attack key is pressed and held from here on; nothing releases it.
        game.client.options.keyAttack.setDown(true);
        game.tick();
        assertTrue(chronos.getHealth() < chronos.getMaxHealth());
        // The hit has to count as the player's own attack, not as some other damage source.
        assertEquals(game.player, chronos.getLastHurtByMob());

        // Holding the button does not hit again; only a new click does.
        float health = chronos.getHealth();
        // The key is still held, so this tick would only hurt it if holding counted as a click.
        game.tick();
        assertEquals(health, chronos.getHealth());
    }
}
