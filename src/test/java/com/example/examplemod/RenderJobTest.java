/*
 * Renders the client's world frame by frame and measures what the renderers produced, by counting
 * vertices added to the shared buffer source and by reading animation and model state afterward.
 * All tests share one started game and run in the declared order, so the camera type, chosen god
 * and held items one test leaves carry into the next; the second test keeps the third-person
 * camera the first test's last iteration set. Entities are spawned in the client level a few
 * blocks from the player.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.entity.ZeusEntity;
import com.example.examplemod.client.KratosAttackClient;
import com.example.examplemod.client.ZeusAnimationInit;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.CameraType;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.LoaderExample;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.glfw.GLFW;
import software.bernie.geckolib.animatable.GeoAnimatable;

/** J13: entity, item and world-effect renderers and the player's layers, run on the stand-in's PoseStack and buffers. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RenderJobTest {
    static LoaderExample game;

    @BeforeAll
    static void start() throws Exception {
        game = TestGame.start();
    }

    /**
     * Returns the vertex count after the frame minus the count before it, so everything the frame
     * drew counts, not only the entity under test.
     */
    static int drawn(Runnable frame) {
        MultiBufferSource.BufferSource buffers = game.client.renderBuffers().bufferSource();
        int before = buffers.vertexCount();
        frame.run();
        return buffers.vertexCount() - before;
    }

    /**
     * Places the new entity 2 blocks along x and 3 along z from the player, in the client level
     * only. Types with a public setOwner(LivingEntity) get the player as owner; for others the
     * lookup throws and the exception is ignored, as is any failure of the call itself.
     */
    static <T extends Entity> T spawn(EntityType<T> type) {
        var p = game.client.player;
        T e = type.create(game.client.level);
        e.moveTo(p.getX() + 2, p.getY(), p.getZ() + 3);
        try {
            e.getClass().getMethod("setOwner", LivingEntity.class).invoke(e, p);
        } catch (ReflectiveOperationException noOwner) {
        }
        game.client.level.addFreshEntity(e);
        return e;
    }

    @Test @Order(1)
    void everyEntityTypeRendersNearThePlayer() {
        game.client.setScreen(null);
        game.client.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        Set<EntityType<?>> drawVertices = Set.of(ModEntities.THUNDER_BALL.get(), ModEntities.STORM_AREA.get(),
                ModEntities.BOULDER.get());
        Set<EntityType<?>> drawNothing = Set.of(ModEntities.CERBERUS_SOUL_PROJECTILE.get(),
                ModEntities.CHRONOS_PALM_PLATFORM.get(), ModEntities.ZEUS.get());
        for (EntityType<?> type : List.of(ModEntities.ZEUS.get(), ModEntities.THUNDER_BALL.get(),
                ModEntities.STORM_AREA.get(), ModEntities.ZEUS_MODEL.get(), ModEntities.ZEUS_ARMS.get(),
                ModEntities.HADES_MODEL.get(), ModEntities.HERCULES_MODEL.get(), ModEntities.CERBERUS.get(),
                ModEntities.CERBERUS_SOUL_PROJECTILE.get(), ModEntities.BOULDER.get(), ModEntities.HEPHAESTUS.get(),
                ModEntities.CHRONOS.get(), ModEntities.CHRONOS_PALM_PLATFORM.get(), ModEntities.DESERT_GOLEM.get())) {
            // Only the arms type is drawn in first person; every other type is seen from behind.
            game.client.options.setCameraType(type == ModEntities.ZEUS_ARMS.get() ? CameraType.FIRST_PERSON
                    : CameraType.THIRD_PERSON_BACK);
            Entity e = spawn(type);
            int vertices = drawn(() -> game.client.renderLevel(0.5f));
            if (drawVertices.contains(type)) {
                assertTrue(vertices > 0, type.toString());
            } else if (drawNothing.contains(type)) {
                assertEquals(0, vertices, type.toString());
            } else {
                // A GeckoLib entity: each of its controllers chose what to play for this frame.
                var controllers = ((GeoAnimatable) e).getAnimatableInstanceCache().getManager().getAnimationControllers();
                // Fails when a type has no controllers or any controller has no current animation;
                // a type outside both sets that is not a GeoAnimatable fails earlier on the cast.
                assertTrue(!controllers.isEmpty() && controllers.values().stream()
                        .allMatch(c -> c.getCurrentRawAnimation() != null), type + " " + controllers);
            }
            // Discarding keeps each entity out of the next type's vertex count.
            e.discard();
        }
        // One more palm platform is spawned and left in the level; its renderer must be the no-op
        // one, which draws nothing.
        assertTrue(game.client.getEntityRenderDispatcher().getRenderer(spawn(ModEntities.CHRONOS_PALM_PLATFORM.get())) instanceof NoopRenderer);
    }

    /**
     * Runs /fate and presses the first button whose label contains the given text; every child of
     * the opened screen is cast to Button, and no match throws.
     */
    static void choose(String god) {
        game.command("/fate");
        game.client.screen.children().stream().map(w -> (Button) w)
                .filter(b -> b.getMessage().getString().contains(god)).findFirst().orElseThrow().onPress();
    }

    @Test @Order(2)
    void zeusBeamAndAbilityLayerFollowTheHeldZ() {
        choose("ZEUS");
        // The client's Z starts the server's beam, whose copy the client aims on the next tick.
        game.key(GLFW.GLFW_KEY_Z, true);
        game.tick();
        game.tick();
        ZeusEntity beam = game.client.level.getEntitiesOfClass(ZeusEntity.class,
                game.client.player.getBoundingBox().inflate(16)).get(0);
        MultiBufferSource.BufferSource buffers = game.client.renderBuffers().bufferSource();
        // Counts only lightning vertices, so the beam's share is measured apart from the rest of
        // the frame.
        int before = buffers.vertexCount(RenderType.lightning());
        game.client.renderLevel(0.5f);
        int withBeam = buffers.vertexCount(RenderType.lightning()) - before;
        // The client tick aimed the beam 12 blocks along the player's look.
        assertEquals(12.0, beam.getBeamStart().distanceTo(beam.getBeamEnd()), 1e-6);
        assertTrue(withBeam > 0);
        // The ability layer raised the right arm of the player model while Z is held.
        var model = game.client.getEntityRenderDispatcher().getSkinMap().get("default").getModel();
        // The skin renderer's model keeps the pose of its last render, so this reads the arm as
        // the frame above posed it: -80 degrees is about -1.396 radians.
        assertEquals(Math.toRadians(-80), model.rightArm.xRot, 1e-6);
        game.key(GLFW.GLFW_KEY_Z, false);
        game.tick();
        game.tick(); // the server drops the beam, and its copy goes
        // A fresh render is needed for the shared model to take the pose without Z held.
        game.client.renderLevel(0.5f);
        assertEquals(0f, model.rightArm.xRot);
    }

    @Test @Order(3)
    void kratosAttackPlaysItsLayerAndDrawsOverTheHeldItems() {
        choose("HALF-GOD");
        game.client.options.setCameraType(CameraType.FIRST_PERSON);
        // Baseline frame in first person with both hands empty.
        int emptyHand = drawn(() -> game.client.renderLevel(0.5f));
        game.client.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ExampleMod.CLAWS_OF_HADES.get()));
        game.client.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.BLADES_OF_CHAOS.get()));
        // The claws' and blades' item renderers run in first person; the blades draw their model.
        assertTrue(drawn(() -> game.client.renderLevel(0.5f)) > emptyHand);

        game.client.options.keyAttack.setDown(true);
        // Only one tick runs with the attack key down; the layer is read right after it, with no
        // release tick in between.
        game.tick();
        game.client.options.keyAttack.setDown(false);
        var layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(game.client.player)
                .get(ZeusAnimationInit.KRATOS_ATTACK_S1_KEY);
        assertNotNull(layer.getAnimation());
        assertTrue(KratosAttackClient.isAttackActive());
        assertTrue(drawn(() -> game.client.renderLevel(0.5f)) > emptyHand);
    }
}
