/*
 * Boots the mod once and checks what startup registered: three items as their own item classes,
 * three more holders resolved, the entity types, Chronos's default attributes, one registered
 * payload per payload class, the commands, key mappings and entity renderers. Most counts come
 * from lines of the game's startup report, split on ", ".
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.item.ClawsOfHadesItem;
import com.example.examplemod.item.GolemEyeItem;
import com.example.examplemod.item.TitanHeartItem;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.fml.loading.LoaderExample;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void startRegistersEverything() throws Exception {
        LoaderExample game = TestGame.start();

        assertInstanceOf(ClawsOfHadesItem.class, ExampleMod.CLAWS_OF_HADES.get());
        assertInstanceOf(TitanHeartItem.class, ExampleMod.TITAN_HEART.get());
        assertInstanceOf(GolemEyeItem.class, ExampleMod.GOLEM_EYE.get());
        // Only resolves these holders; their item classes are not checked.
        List.of(ExampleMod.BLADES_OF_CHAOS, ExampleMod.TITAN_BLOOD, ExampleMod.STONE_HEART).forEach(h -> h.get());

        assertTrue(game.report.stream().anyMatch(l -> l.startsWith("ResourceKey[minecraft:entity_type]")
                && l.split(", ").length == 14));
        assertEquals(8000.0, DefaultAttributes.getSupplier(ModEntities.CHRONOS.get()).values().get(Attributes.MAX_HEALTH));
        // Path.of on the resource URI needs the classes in a directory, since a jar URI would need
        // its file system opened first. Files.list is not recursive, so only classes directly in
        // the network package, nested ones included, are counted against the payloads registered
        // under both flag values.
        Path network = Path.of(ExampleMod.class.getResource("network").toURI());
        try (var files = Files.list(network)) {
            assertEquals(files.filter(f -> f.toString().endsWith("Payload.class")).count(),
                    PayloadRegistrar.registered(true).size() + PayloadRegistrar.registered(false).size());
        }
        assertTrue(game.report.contains("commands: [kader, tanri, fate, cerberus, ilahiseviye, divinelevel, seviye, godlevel]"));
        assertTrue(game.report.stream().anyMatch(l -> l.startsWith("key mappings:") && l.split(", ").length == 7));
        assertTrue(game.report.stream().anyMatch(l -> l.startsWith("entity renderers:") && l.split(", ").length == 14));
        assertTrue(game.client.getEntityRenderDispatcher().getRenderer(game.player) != null);
    }
}
