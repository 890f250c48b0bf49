/*
 * Client-side glue for a Minecraft mod built on NeoForge. It registers key mappings, entity
 * renderers, a model layer and extra player render layers, and it poses the player's arms before
 * rendering. Each client tick it advances a set of per-ability client handlers, then turns raw key
 * states into network payloads, local animations and cooldown messages. Which keys mean what
 * depends on the god chosen through PlayerChoiceManager, on items in hand and on whether the
 * player rides a Cerberus boss. Static "was down" flags persist between ticks, so each ability
 * fires once per press rather than every tick the key is held.
 */
package com.example.examplemod;

import com.example.examplemod.client.BAbilityClientHandler;
import com.example.examplemod.client.HadesCClient;
import com.example.examplemod.client.HadesRClient;
import com.example.examplemod.client.HadesVClient;
import com.example.examplemod.client.HerculesClient;
import com.example.examplemod.client.PlayerChoiceManager;
import com.example.examplemod.client.ZeusAnimationInit;
import com.example.examplemod.client.ZeusLoopingSound;
import com.example.examplemod.client.renderer.BoulderRenderer;
import com.example.examplemod.client.renderer.HephaestusModel;
import com.example.examplemod.client.renderer.HephaestusRenderer;
import com.example.examplemod.entity.CerberusBossEntity;
import com.example.examplemod.entity.CerberusBossRenderer;
import com.example.examplemod.entity.ChronosModelRenderer;
import com.example.examplemod.entity.DesertGolemBossRenderer;
import com.example.examplemod.entity.HadesModelRenderer;
import com.example.examplemod.entity.HerculesModelRenderer;
import com.example.examplemod.entity.ModEntities;
import com.example.examplemod.entity.StormAreaRenderer;
import com.example.examplemod.entity.ThunderBallRenderer;
import com.example.examplemod.entity.ZeusArmsRenderer;
import com.example.examplemod.entity.ZeusEntity;
import com.example.examplemod.entity.ZeusModelRenderer;
import com.example.examplemod.entity.ZeusRenderer;
import com.example.examplemod.item.ClawsOfHadesItem;
import com.example.examplemod.layer.BoulderHoldLayer;
import com.example.examplemod.layer.GoldenFleeceLayer;
import com.example.examplemod.layer.ZeusAbilityLayer;
import com.example.examplemod.network.CerberusMountAbilityPayload;
import com.example.examplemod.network.GodChoicePayload;
import com.example.examplemod.network.HadesCAbilityPayload;
import com.example.examplemod.network.HadesCerberusSummonPayload;
import com.example.examplemod.network.HadesRAbilityPayload;
import com.example.examplemod.network.HadesVAbilityPayload;
import com.example.examplemod.network.HadesXAbilityPayload;
import com.example.examplemod.network.KratosBoulderPayload;
import com.example.examplemod.network.KratosFlameChargePayload;
import com.example.examplemod.network.KratosRagePayload;
import com.example.examplemod.network.PlayerAbilityData;
import com.example.examplemod.network.ZeusAbilityPayload;
import com.example.examplemod.network.ZeusAttackPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Registered on the client event bus only, so every handler below runs solely on the client dist;
 * all state is static and shared by the handlers.
 */
@EventBusSubscriber(modid = "examplemod", value = Dist.CLIENT)
public class ExampleModClient {

    /**
     * Last tick's state of the Z mapping; read and written both by the Cerberus mount block and by
     * the general Z block, so a press is never seen twice when mounting or dismounting mid-hold.
     */
    private static boolean wasPressed = false;
    /**
     * Previous-tick flags for X, C, V, B, R and G; each god branch reuses the same flag because at
     * most one branch runs per tick, so holding a key across a god switch does not trigger the new
     * branch.
     */
    private static boolean xWasPressed = false;
    private static boolean cWasPressed = false;
    private static boolean vWasPressed = false;
    private static boolean bWasPressed = false;
    private static boolean rWasPressed = false;
    private static boolean gWasPressed = false;
    /**
     * Left-click edge flag used only by the Zeus branch to send one attack payload per click while
     * transformed.
     */
    private static boolean attackWasDown = false;
    /**
     * Left-click edge flag shared by the Hades claw whip block and the transformed-Hades attack;
     * cleared on release by whichever of those blocks runs that tick.
     */
    private static boolean hadesAttackWasDown = false;
    /**
     * Left-click edge flag shared by the blades attack and the Hercules combo; those two never
     * both act in one tick, because the Hercules branch is only reached when blades are not held
     * and the player is not the half god.
     */
    private static boolean kratosAttackWasDown = false;
    /**
     * Right-click edge flag shared by the Hades soul rip, the Kratos chain or boulder throw and
     * the Hercules boulder throw.
     */
    private static boolean hadesUseWasDown = false;
    /**
     * Edge flag for the physical S key, read straight from GLFW rather than through a key mapping.
     */
    private static boolean sWasDown = false;
    /**
     * Left-click edge flag for the Chronos direct-hit scan at the end of the tick, independent of
     * the god branches.
     */
    private static boolean chronosAttackWasDown = false;
    /**
     * Which claw the next whip uses; flipped before each whip, so starting from true the first
     * whip sends false, the next true, and so on.
     */
    private static boolean hadesRightHandTurn = true;
    /**
     * True while the last tick played a fly animation, so stopAllFly is called once on the tick
     * flight ends instead of every tick.
     */
    private static boolean flyingAnimActive = false;
    /**
     * Looping sound started on a Zeus Z press; kept here so release, in either the mount block or
     * the normal block, can stop it and drop the reference.
     */
    private static com.example.examplemod.client.ZeusLoopingSound lightningSoundInstance = null;

    /**
     * Runs on every movement input update; while a locking ability is in progress it wipes the
     * player's directional, jump and sneak input so keys cannot move the player. The tick handler
     * adds a velocity freeze with a longer list of states.
     */
    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        if (com.example.examplemod.client.HadesSoulRipClient.isQTEActive
                || com.example.examplemod.client.HadesVClient.stage == 1
                || com.example.examplemod.client.KratosVClient.isParrying()) {
            // Both impulses and the boolean flags are cleared, since other code may read either
            // form of the input.
            event.getInput().forwardImpulse = 0;
            event.getInput().leftImpulse = 0;
            event.getInput().up = false;
            event.getInput().down = false;
            event.getInput().left = false;
            event.getInput().right = false;
            event.getInput().jumping = false;
            event.getInput().shiftKeyDown = false;
        }
    }

    /**
     * Seven mappings with translation keys, default GLFW keys Z, X, C, V, B, R and G, all in the
     * gameplay category; the tick handler reads them with isDown, so rebinding in options changes
     * which physical key triggers each ability.
     */
    public static final KeyMapping ZEUS_KEY = new KeyMapping("key.examplemod.zeus_ability",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Z, "key.categories.gameplay");
    public static final KeyMapping X_KEY = new KeyMapping("key.examplemod.x_ability", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_X, "key.categories.gameplay");
    public static final KeyMapping C_KEY = new KeyMapping("key.examplemod.c_ability", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C, "key.categories.gameplay");
    public static final KeyMapping V_KEY = new KeyMapping("key.examplemod.v_ability", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_V, "key.categories.gameplay");
    public static final KeyMapping B_KEY = new KeyMapping("key.examplemod.b_transform", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_B, "key.categories.gameplay");
    public static final KeyMapping R_KEY = new KeyMapping("key.examplemod.r_wrath", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R, "key.categories.gameplay");
    public static final KeyMapping G_KEY = new KeyMapping("key.examplemod.g_cerberus", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G, "key.categories.gameplay");

    /**
     * Mappings must be registered through this event before isDown on them reports anything
     * useful.
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(ZEUS_KEY);
        event.register(X_KEY);
        event.register(C_KEY);
        event.register(V_KEY);
        event.register(B_KEY);
        event.register(R_KEY);
        event.register(G_KEY);
    }

    /**
     * Binds each mod entity type to its renderer factory; the game calls the factory per renderer
     * context, so constructors must not depend on world state.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.ZEUS.get(), ZeusRenderer::new);
        event.registerEntityRenderer(ModEntities.THUNDER_BALL.get(), ThunderBallRenderer::new);
        event.registerEntityRenderer(ModEntities.STORM_AREA.get(), StormAreaRenderer::new);
        event.registerEntityRenderer(ModEntities.ZEUS_MODEL.get(), ZeusModelRenderer::new);
        event.registerEntityRenderer(ModEntities.ZEUS_ARMS.get(), ZeusArmsRenderer::new);
        event.registerEntityRenderer(ModEntities.HADES_MODEL.get(), HadesModelRenderer::new);
        event.registerEntityRenderer(ModEntities.HERCULES_MODEL.get(), HerculesModelRenderer::new);
        event.registerEntityRenderer(ModEntities.CERBERUS.get(), CerberusBossRenderer::new);
        // The soul projectile and the palm platform get NoopRenderer, so they exist and tick on
        // the client but draw nothing.
        event.registerEntityRenderer(ModEntities.CERBERUS_SOUL_PROJECTILE.get(),
                net.minecraft.client.renderer.entity.NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.BOULDER.get(), BoulderRenderer::new);
        event.registerEntityRenderer(ModEntities.HEPHAESTUS.get(), HephaestusRenderer::new);
        event.registerEntityRenderer(ModEntities.CHRONOS.get(), ChronosModelRenderer::new);
        event.registerEntityRenderer(ModEntities.CHRONOS_PALM_PLATFORM.get(),
                net.minecraft.client.renderer.entity.NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.DESERT_GOLEM.get(), DesertGolemBossRenderer::new);

    }

    /**
     * Supplies the baked layer definition that the Hephaestus renderer looks up by LAYER_LOCATION;
     * without it the model layer would be missing when that renderer is created.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(HephaestusModel.LAYER_LOCATION, HephaestusModel::createBodyLayer);
    }

    /**
     * Attaches three render layers to every player skin renderer, so players using either skin
     * model all get the Zeus ability, golden fleece and boulder hold visuals.
     */
    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        // getSkin may return a renderer that is not a PlayerRenderer; the instanceof check skips
        // those so addLayer is only called where the layer types fit.
        event.getSkins().forEach(skin -> {
            EntityRenderer<? extends Player> renderer = event.getSkin(skin);
            if (renderer instanceof PlayerRenderer pr) {
                pr.addLayer(new ZeusAbilityLayer(pr));
                pr.addLayer(new GoldenFleeceLayer(pr));
                pr.addLayer(new BoulderHoldLayer(pr)); // Kayayı ellerde taşımak için
            }
        });
    }

    /**
     * Overrides arm and sleeve rotations before a player is drawn. The three pose blocks run in
     * order and each overwrites the previous one, so the landing pose wins over the flame charge
     * pose, which wins over the Zeus channel pose.
     */
    @SubscribeEvent
    public static void onRenderLiving(
            RenderLivingEvent.Pre<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> event) {
        // The event's generic type is erased at runtime, so both the entity and the renderer are
        // checked before use.
        if (!(event.getEntity() instanceof AbstractClientPlayer player))
            return;
        if (!(event.getRenderer() instanceof PlayerRenderer renderer))
            return;

        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // The charge and landing states live in static client handlers for the local player only;
        // comparing UUIDs keeps those poses off other players who are being rendered.
        boolean isLocal = mc.player != null && player.getUUID().equals(mc.player.getUUID());

        PlayerModel<AbstractClientPlayer> model = renderer.getModel();

        // Any player whose UUID PlayerAbilityData marks active, not just the local one, gets the
        // right arm raised to -85 degrees.
        if (PlayerAbilityData.isActive(player.getUUID())) {
            model.rightArm.xRot = (float) Math.toRadians(-85);
            model.rightArm.yRot = 0F;
            model.rightArm.zRot = 0F;
            // Sleeves are the outer skin layer and are separate model parts, so they copy the arm
            // angles or they would stay in the old pose.
            model.rightSleeve.xRot = model.rightArm.xRot;
            model.rightSleeve.yRot = model.rightArm.yRot;
            model.rightSleeve.zRot = model.rightArm.zRot;
        }

        // Flame charge pose: right arm forward at -75 degrees, turned -15 and tilted 10, all
        // converted to radians.
        if (isLocal && com.example.examplemod.client.KratosFlameClient.isChargingG()) {
            model.rightArm.xRot = (float) Math.toRadians(-75);
            model.rightArm.yRot = (float) Math.toRadians(-15);
            model.rightArm.zRot = (float) Math.toRadians(10);
            model.rightSleeve.xRot = model.rightArm.xRot;
            model.rightSleeve.yRot = model.rightArm.yRot;
            model.rightSleeve.zRot = model.rightArm.zRot;
        }

        // Landing pose blends from a start angle to an end angle by the landing progress; both
        // arms move, mirrored on the y and z axes.
        if (isLocal && com.example.examplemod.client.CLeapHandler.isLanding()) {
            float prog = com.example.examplemod.client.CLeapHandler.getLandProgress();
            // Example: at progress 0.5 the right arm pitch is -10 + (-150 - -10) * 0.5 = -80
            // degrees, in radians.
            model.rightArm.xRot = lerp((float) Math.toRadians(-10), (float) Math.toRadians(-150), prog);
            model.rightArm.yRot = lerp(0F, (float) Math.toRadians(15), prog);
            model.rightArm.zRot = lerp(0F, (float) Math.toRadians(10), prog);
            model.rightSleeve.xRot = model.rightArm.xRot;
            model.rightSleeve.yRot = model.rightArm.yRot;
            model.rightSleeve.zRot = model.rightArm.zRot;
            model.leftArm.xRot = lerp((float) Math.toRadians(-10), (float) Math.toRadians(20), prog);
            model.leftArm.yRot = lerp(0F, (float) Math.toRadians(-15), prog);
            model.leftArm.zRot = lerp(0F, (float) Math.toRadians(-45), prog);
            model.leftSleeve.xRot = model.leftArm.xRot;
            model.leftSleeve.yRot = model.leftArm.yRot;
            model.leftSleeve.zRot = model.leftArm.zRot;
        }
    }

    /**
     * Linear interpolation with t clamped to the 0..1 range, so a progress above 1 or below 0
     * holds the end or start pose instead of overshooting.
     */
    private static float lerp(float a, float b, float t) {
        // Example: t = 1.3 becomes 1 and returns b; t = -0.2 becomes 0 and returns a.
        t = Math.max(0, Math.min(1, t));
        return a + (b - a) * t;
    }

    /**
     * On joining a world the client either asks for a god choice or restores the saved one and
     * tells the server.
     */
    @SubscribeEvent
    public static void onPlayerLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // execute queues the work on the client main thread, where opening a screen and sending
        // payloads happen.
        net.minecraft.client.Minecraft.getInstance().execute(() -> {
            // With no saved choice only the screen opens and nothing is sent here; otherwise the
            // choice is loaded first, because applyAbilitiesIfZeus and the payload both read it.
            if (!PlayerChoiceManager.hasChosen()) {
                net.minecraft.client.Minecraft.getInstance()
                        .setScreen(new com.example.examplemod.client.gui.ChoiceScreen());
            } else {
                PlayerChoiceManager.loadChoice();
                PlayerChoiceManager.applyAbilitiesIfZeus();
                PacketDistributor.sendToServer(new GodChoicePayload(PlayerChoiceManager.CHOSEN_GOD));
            }
        });
    }

    /**
     * Main per-tick input loop, run after the client tick. Order matters: handlers tick first so
     * their cooldowns and states are current, then locks and flight, then the mount block, which
     * may return early, then Z, left-click, the god branches, Z slowdown, the Chronos hit and the
     * lightning update.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Every later step dereferences mc.player, so nothing runs while no world is loaded.
        if (mc.player == null)
            return;

        // Each handler is ticked every tick whatever god is chosen, so their timers keep counting
        // down even when their keys belong to another god.
        com.example.examplemod.client.XAbilityClientHandler.tick();
        com.example.examplemod.client.CLeapHandler.tick();
        com.example.examplemod.client.VAbilityClientHandler.tick();
        com.example.examplemod.client.BAbilityClientHandler.tick();
        com.example.examplemod.client.RAbilityClientHandler.tick();
        com.example.examplemod.client.HadesSoulRipClient.clientTick();
        com.example.examplemod.client.HadesChainAttackClient.tick();
        com.example.examplemod.client.HadesAnimTracker.tick();
        com.example.examplemod.client.HadesXClient.tick();
        HadesCClient.tick();
        HadesVClient.tick();
        com.example.examplemod.client.HadesRClient.tick();
        com.example.examplemod.client.CerberusMountClient.tick();
        com.example.examplemod.client.ZeusTeleportClient.tick();
        com.example.examplemod.client.KratosAttackClient.tick();
        com.example.examplemod.client.KratosXClient.clientTick();
        com.example.examplemod.client.KratosCClient.clientTick();
        com.example.examplemod.client.KratosVClient.clientTick();
        com.example.examplemod.client.KratosRageClient.clientTick();
        com.example.examplemod.client.KratosRClient.tick();
        com.example.examplemod.client.KratosFlameClient.tick();
        com.example.examplemod.client.ChronosPlatformClient.tick();

        // --- S TUŞUNA BASILDIĞI ÖZEL AN ALGILAMA ---
        boolean sDown = InputConstants.isKeyDown(mc.getWindow().getWindow(), GLFW.GLFW_KEY_S);
        // Rising edge of S only; the flag is set on any press, even outside the QTE, so holding S
        // while a QTE starts does not count until S is released and pressed again.
        if (sDown && !sWasDown) {
            if (com.example.examplemod.client.HadesSoulRipClient.isQTEActive) {
                net.neoforged.neoforge.network.PacketDistributor
                        .sendToServer(new com.example.examplemod.network.HadesSoulRipTapPayload());
                // The tap is counted locally as well as sent, so the client's tap display moves
                // without waiting for the server.
                com.example.examplemod.client.HadesSoulRipClient.currentTaps++;
                if (mc.level != null && mc.player != null) {
                    mc.level.playSound(mc.player, mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                            net.minecraft.sounds.SoundEvents.CHAIN_STEP,
                            net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.6F);
                }
            }
            // S is read as a raw key, so it stays the physical S key even if the movement keys are
            // rebound.
            sWasDown = true;
        } else if (!sDown) {
            sWasDown = false;
        }

        // Kilitleyici yetenekler sırasında yatay hareketi durdur, yalnızca düşüşe izin ver
        if (com.example.examplemod.client.HadesSoulRipClient.isQTEActive
                || com.example.examplemod.client.HadesVClient.stage == 1
                || (com.example.examplemod.client.HadesCClient.isHookActive()
                        && com.example.examplemod.client.HadesCClient.state == 3)
                || com.example.examplemod.client.KratosCClient.isGrabbing()
                || com.example.examplemod.client.KratosVClient.isParrying()) {
            // Removes horizontal motion and any upward motion but keeps falling. Example: a jump
            // with y = 0.42 becomes 0, while y = -0.2 is kept, so the player can drop but not
            // drift or rise.
            if (mc.player != null)
                mc.player
                        .setDeltaMovement(0, Math.min(0, mc.player.getDeltaMovement().y), 0);
        }

        // Flight permission follows the chosen god each tick: Zeus always gets mayfly, others lose
        // it and stop flying unless in creative or spectator, which keep vanilla flight.
        if (mc.player != null) {
            if (PlayerChoiceManager.isZeus()) {
                // Abilities are only changed when they differ, so onUpdateAbilities is not called
                // on every tick.
                if (!mc.player.getAbilities().mayfly) {
                    mc.player.getAbilities().mayfly = true;
                    mc.player.onUpdateAbilities();
                }
            } else {
                if (!mc.player.isCreative() && !mc.player.isSpectator()) {
                    if (mc.player.getAbilities().mayfly) {
                        mc.player.getAbilities().mayfly = false;
                        mc.player.getAbilities().flying = false;
                        mc.player.onUpdateAbilities();
                    }
                }
            }

            // Zeus form is active if either the transform handler reports it for this UUID or the
            // B ability handler does; in that form, or during a C leap, the fly animations are not
            // used.
            boolean isFlying = mc.player.getAbilities().flying;
            boolean inZeusForm = com.example.examplemod.client.ZeusTransformHandler
                    .isActive(mc.player.getUUID())
                    || com.example.examplemod.client.BAbilityClientHandler.isTransformationActive();

            // While flying outside Zeus form and outside a leap, one of two fly animations plays
            // each tick, chosen by whether the player is moving.
            if (isFlying && !inZeusForm && !com.example.examplemod.client.CLeapHandler.isActive()) {
                double dx = mc.player.getX() - mc.player.xo;
                double dz = mc.player.getZ() - mc.player.zo;
                // Moving means squared horizontal displacement since last tick above 0.0005, about
                // 0.022 blocks per tick, or a walk animation speed above 0.02. Example: dx 0.02
                // and dz 0.01 give exactly 0.0005, which is not moving unless the walk speed test
                // passes.
                boolean isMoving = (dx * dx + dz * dz) > 0.0005 || mc.player.walkAnimation.speed() > 0.02f;

                if (isMoving)
                    ZeusAnimationInit.playFlyMove(mc.player);
                else
                    ZeusAnimationInit.playFlyHover(mc.player);
                flyingAnimActive = true;
                // About 35 percent of ticks add one spark within 0.2 blocks sideways of the feet,
                // 0.1 above them, drifting down at 0.05 per tick.
                if (mc.level != null && mc.level.random.nextFloat() < 0.35f) {
                    mc.level.addParticle(
                            net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                            mc.player.getX() + (mc.level.random.nextDouble() - 0.5) * 0.4,
                            mc.player.getY() + 0.1,
                            mc.player.getZ() + (mc.level.random.nextDouble() - 0.5) * 0.4,
                            0, -0.05, 0);
                }
            } else if (flyingAnimActive) {
                // Reached on the first tick after flight ends or Zeus form starts; the flag makes
                // stopAllFly run once per transition.
                flyingAnimActive = false;
                ZeusAnimationInit.stopAllFly(mc.player);
            }
        }

        // Riding a Cerberus boss replaces the usual bindings: Z, X, C and V trigger mount
        // abilities behind client cooldowns and G summons Cerberus, whatever god is chosen.
        if (mc.player.getVehicle() instanceof CerberusBossEntity cerberusMount) {
            boolean zDown = ZEUS_KEY.isDown();
            // A mount ability fires on a rising edge only when its client cooldown reads zero; the
            // cooldown starts before the payload is sent so a second press in the same window is
            // refused locally.
            if (zDown && !wasPressed && com.example.examplemod.client.CerberusMountClient.getZCd() == 0) {
                com.example.examplemod.client.CerberusMountClient.startZCd();
                PacketDistributor.sendToServer(new CerberusMountAbilityPayload("Z"));
                // The animation state and action timer are set on the client copy of the mount at
                // once, so the attack shows without waiting for the server; Z and X use state 4
                // for 20 ticks.
                cerberusMount.setAnimState(4);
                cerberusMount.setActionTimer(20);
            }
            // Releasing Z while mounted still ends an active Zeus channel, sending false, clearing
            // the flag, stopping the loop sound and the animation, so a channel started before
            // mounting cannot stay on.
            if (!zDown && wasPressed && PlayerChoiceManager.isZeus()
                    && PlayerAbilityData.isActive(mc.player.getUUID())) {
                PacketDistributor.sendToServer(new ZeusAbilityPayload(false));
                PlayerAbilityData.setActive(mc.player.getUUID(), false);
                if (lightningSoundInstance != null) {
                    lightningSoundInstance.stopSound();
                    lightningSoundInstance = null;
                }
                ZeusAnimationInit.stopZ(mc.player);
            }
            // Updated here because the general Z block is skipped by the return below.
            wasPressed = zDown;

            boolean xDown = X_KEY.isDown();
            if (xDown && !xWasPressed && com.example.examplemod.client.CerberusMountClient.getXCd() == 0) {
                com.example.examplemod.client.CerberusMountClient.startXCd();
                PacketDistributor.sendToServer(new CerberusMountAbilityPayload("X"));
                cerberusMount.setAnimState(4);
                cerberusMount.setActionTimer(20);
            }
            xWasPressed = xDown;

            boolean cDown = C_KEY.isDown();
            if (cDown && !cWasPressed && com.example.examplemod.client.CerberusMountClient.getCCd() == 0) {
                com.example.examplemod.client.CerberusMountClient.startCCd();
                PacketDistributor.sendToServer(new CerberusMountAbilityPayload("C"));
                // C uses state 5 for 30 ticks and V uses state 6 for 24 ticks.
                cerberusMount.setAnimState(5);
                cerberusMount.setActionTimer(30);
            }
            cWasPressed = cDown;

            boolean vDown = V_KEY.isDown();
            if (vDown && !vWasPressed && com.example.examplemod.client.CerberusMountClient.getVCd() == 0) {
                com.example.examplemod.client.CerberusMountClient.startVCd();
                PacketDistributor.sendToServer(new CerberusMountAbilityPayload("V"));
                cerberusMount.setAnimState(6);
                cerberusMount.setActionTimer(24);
            }
            vWasPressed = vDown;

            // G has no client cooldown here; each press sends a summon request and the server
            // decides.
            boolean gDown = G_KEY.isDown();
            if (gDown && !gWasPressed)
                PacketDistributor.sendToServer(new HadesCerberusSummonPayload());
            gWasPressed = gDown;
            // Returning skips all later steps this tick: the god branches, Z slowdown, Chronos hit
            // and the lightning hand update.
            return;
        }

        // pressed stays in scope to the end of the tick for the Z slowdown step.
        boolean pressed = ZEUS_KEY.isDown();
        // Z is handled on both edges, not only on press. Zeus needs the release to send a false
        // payload, clear the ability flag and stop the looping sound. Hades and the half god act
        // only on the press edge; Hercules reads the press edge kept here.
        final boolean zJustPressed = pressed && !wasPressed;
        // Only a change of Z state enters this block; a key held steady does nothing here. For a
        // god not listed, the change just updates the flag.
        if (pressed != wasPressed) {
            wasPressed = pressed;
            // Hades gets the claw draw animation and a summon request on press only; release is
            // ignored.
            if (PlayerChoiceManager.isHades()) {
                if (pressed) {
                    com.example.examplemod.client.ZeusAnimationInit.playHadesDraw(mc.player);
                    net.neoforged.neoforge.network.PacketDistributor
                            .sendToServer(new com.example.examplemod.network.HadesSummonClawsPayload());
                }
            } else if (PlayerChoiceManager.isHalfGod()) {
                // The half god's press asks for a boulder while in rage, only if none is held yet,
                // and otherwise draws the blades.
                if (pressed) {
                    // Boulder payload action 1 is the pick-up request; actions 2 and 3 are sent by
                    // right-click and X further down.
                    if (com.example.examplemod.client.KratosRageClient.isRageActive()) {
                        if (!com.example.examplemod.client.KratosRageClient.hasBoulder()) {
                            net.neoforged.neoforge.network.PacketDistributor
                                    .sendToServer(new KratosBoulderPayload(1));
                        }
                    } else {
                        com.example.examplemod.client.ZeusAnimationInit.playKratosDraw(mc.player);
                        net.neoforged.neoforge.network.PacketDistributor
                                .sendToServer(new com.example.examplemod.network.KratosSummonBladesPayload());
                    }
                }
            } else if (PlayerChoiceManager.isZeus()) {
                // Zeus sends the new state on both edges and mirrors it into PlayerAbilityData,
                // which drives the raised-arm pose, the lightning hand update and the mount
                // release check.
                PacketDistributor.sendToServer(new ZeusAbilityPayload(pressed));
                PlayerAbilityData.setActive(mc.player.getUUID(), pressed);

                if (pressed) {
                    // A fresh loop sound is created on each press; release stops it and clears the
                    // field so a later release does not stop it twice.
                    lightningSoundInstance = new ZeusLoopingSound();
                    mc.getSoundManager().play(lightningSoundInstance);
                    ZeusAnimationInit.playZ(mc.player);
                } else {
                    if (lightningSoundInstance != null) {
                        lightningSoundInstance.stopSound();
                        lightningSoundInstance = null;
                    }
                    ZeusAnimationInit.stopZ(mc.player);
                }
            }
        }

        // --- KRATOS LMB (SOL TIKLAMA) SALDIRI MANTIĞI ---
        boolean isKratosAttackable = mc.player != null && (mc.player.getMainHandItem()
                .getItem() == ExampleMod.BLADES_OF_CHAOS.get() ||
                mc.player.getOffhandItem()
                        .getItem() == ExampleMod.BLADES_OF_CHAOS.get()
                || (PlayerChoiceManager.isHalfGod()
                        && com.example.examplemod.client.KratosRageClient.isRageActive()));

        // Attackable means the blades are in either hand, or the player is the half god in rage,
        // so rage attacks work bare-handed.
        if (isKratosAttackable) {
            final boolean attackDown = mc.options.keyAttack.isDown();
            // startAttack runs before getComboStage is read, so the stage that decides the
            // animation and hand is the one just entered.
            if (attackDown && !kratosAttackWasDown) {
                com.example.examplemod.client.KratosAttackClient.startAttack();
                PacketDistributor.sendToServer(
                        new com.example.examplemod.network.KratosAttackPayload());

                // Stage 1 swings the off hand and any other stage swings the main hand; in rage
                // the blade animations are skipped but the swing still plays.
                if (com.example.examplemod.client.KratosAttackClient.getComboStage() == 1) {
                    if (!com.example.examplemod.client.KratosRageClient.isRageActive())
                        ZeusAnimationInit.playKratosAttackS1(mc.player);
                    mc.player.swing(net.minecraft.world.InteractionHand.OFF_HAND, true);
                } else {
                    if (!com.example.examplemod.client.KratosRageClient.isRageActive())
                        ZeusAnimationInit.playKratosAttackS2(mc.player);
                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                }
                kratosAttackWasDown = true;
            } else if (!attackDown) {
                kratosAttackWasDown = false;
            }
        } else if (!mc.options.keyAttack.isDown()) {
            // When not attackable the flag is cleared only on release, so holding the attack key
            // while picking up the blades does not fire an attack on the first tick.
            kratosAttackWasDown = false;
        }

        // Read before the claws block below sets hadesAttackWasDown, so the Hades branch later in
        // the tick sees the same press even if the whip already consumed it.
        final boolean hadesAttackJustPressed = mc.options.keyAttack.isDown() && !hadesAttackWasDown;
        // --- HADES LMB (SOL TIKLAMA) ÇİFT KANCA SALDIRI MANTIĞI ---
        if (mc.player != null && (mc.player.getMainHandItem()
                .getItem() == ExampleMod.CLAWS_OF_HADES.get() ||
                mc.player.getOffhandItem()
                        .getItem() == ExampleMod.CLAWS_OF_HADES.get())) {

            // Claw left-click runs for anyone holding the claws in either hand, whatever god is
            // chosen.
            final boolean attackDown = mc.options.keyAttack.isDown();

            if (attackDown && !hadesAttackWasDown) {
                // During a chokehold, a click sends the execute request instead of a whip and sets
                // the hook client to state 4 with 6 animation ticks.
                if (com.example.examplemod.client.HadesCClient.isChokeholdActive()) {
                    net.neoforged.neoforge.network.PacketDistributor
                            .sendToServer(new com.example.examplemod.network.HadesCExecutePayload());
                    com.example.examplemod.client.HadesCClient.state = 4;
                    com.example.examplemod.client.HadesCClient.animTicks = 6;
                    hadesAttackWasDown = true;
                } else {
                    // The hand flips before use, so two clicks always alternate hands.
                    hadesRightHandTurn = !hadesRightHandTurn;

                    // The target is searched along the look direction up to 8 blocks; with no
                    // target the id sent to the throw animation is -1.
                    net.minecraft.world.entity.LivingEntity target = com.example.examplemod.item.ClawsOfHadesItem
                            .findTargetInLook(mc.player, 8.0);
                    int targetId = (target != null) ? target.getId() : -1;

                    com.example.examplemod.client.HadesChainAttackClient.startThrow(targetId);
                    com.example.examplemod.client.HadesAnimTracker.startWhip();
                    com.example.examplemod.client.ZeusAnimationInit.playHadesDualWhip(mc.player);

                    // The whip runs locally for instant feedback and is also sent with the same
                    // hand flag, so client and server agree on which claw struck.
                    com.example.examplemod.item.ClawsOfHadesItem.performWhipAttack(mc.player, hadesRightHandTurn);
                    net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                            new com.example.examplemod.network.HadesWhipAttackPayload(hadesRightHandTurn));

                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                    mc.player.swing(net.minecraft.world.InteractionHand.OFF_HAND, true);
                    hadesAttackWasDown = true;
                }
            } else if (!attackDown) {
                hadesAttackWasDown = false;
            }
        } else if (!mc.options.keyAttack.isDown()) {
            hadesAttackWasDown = false;
        }

        // The god branches below form one if-else chain: Zeus first, then Hades or anyone holding
        // the claws, then the half god or anyone holding the blades, then Hercules, then a
        // fallback; only one runs per tick.
        if (PlayerChoiceManager.isZeus()) {
            // B sends a Zeus transform request on each press; the server decides whether it takes
            // effect.
            boolean bPressed = B_KEY.isDown();
            if (bPressed && !bWasPressed && mc.player != null)
                PacketDistributor.sendToServer(
                        new com.example.examplemod.network.BAbilityPayload(true, "ZEUS"));
            bWasPressed = bPressed;

            // R, the storm, needs Zeus form; outside it a message shows, and in form it fires only
            // when not on cooldown and no storm is running, with no message otherwise.
            boolean rPressed = R_KEY.isDown();
            if (rPressed && !rWasPressed && mc.player != null) {
                if (!com.example.examplemod.client.ZeusTransformHandler.isActive(mc.player.getUUID())
                        && !com.example.examplemod.client.BAbilityClientHandler.isTransformationActive()) {
                    mc.player.displayClientMessage(
                            net.minecraft.network.chat.Component.literal(
                                    "§c⚡ [Zeus] Bu yeteneği yalnızca Zeus formundayken (B) kullanabilirsin!"),
                            true);
                } else if (!com.example.examplemod.client.RAbilityClientHandler.isOnCooldown()
                        && !com.example.examplemod.client.RAbilityClientHandler.isStormActive()) {
                    com.example.examplemod.client.ZeusAnimationInit.playZeusStorm(mc.player);
                    net.neoforged.neoforge.network.PacketDistributor
                            .sendToServer(new com.example.examplemod.network.RAbilityPayload());
                }
            }
            rWasPressed = rPressed;

            // Zeus left-click only sends an attack while transformed; the flag still tracks the
            // key outside form so transforming mid-hold does not fire.
            boolean attackDown = mc.options.keyAttack.isDown();
            if (attackDown && !attackWasDown && mc.player != null) {
                if (com.example.examplemod.client.ZeusTransformHandler.isActive(mc.player.getUUID()) ||
                        com.example.examplemod.client.BAbilityClientHandler.isTransformationActive()) {
                    PacketDistributor.sendToServer(
                            new ZeusAttackPayload());
                }
            }
            attackWasDown = attackDown;

            boolean vPressed = V_KEY.isDown();
            // The shield cooldown is started locally before sending, so repeated presses during
            // the cooldown are refused on the client.
            if (vPressed && !vWasPressed && !com.example.examplemod.client.VAbilityClientHandler.isOnCooldown()) {
                com.example.examplemod.client.VAbilityClientHandler.startCooldown();
                com.example.examplemod.client.ZeusAnimationInit.playZeusShield(mc.player);
                PacketDistributor.sendToServer(
                        new com.example.examplemod.network.VAbilityPayload());
            }
            vWasPressed = vPressed;

            // The leap is run fully by CLeapHandler; no payload is sent from here.
            boolean cPressed = C_KEY.isDown();
            if (cPressed && !cWasPressed && !com.example.examplemod.client.CLeapHandler.isActive()
                    && !com.example.examplemod.client.CLeapHandler.isOnCooldown()) {
                com.example.examplemod.client.CLeapHandler.activate();
            }
            cWasPressed = cPressed;

            // X needs the ability both idle and off cooldown; the local animation state starts
            // before the payload goes out.
            boolean xPressed = X_KEY.isDown();
            if (xPressed && !xWasPressed && !com.example.examplemod.client.XAbilityClientHandler.isActive()
                    && !com.example.examplemod.client.XAbilityClientHandler.isOnCooldown()) {
                com.example.examplemod.client.XAbilityClientHandler.startAnimation();
                PacketDistributor.sendToServer(
                        new com.example.examplemod.network.XAbilityPayload());
                com.example.examplemod.client.ZeusAnimationInit.playX(mc.player);
            }
            xWasPressed = xPressed;

            // G teleports when off cooldown and otherwise shows the remaining seconds in the
            // action bar.
            boolean gPressed = G_KEY.isDown();
            if (gPressed && !gWasPressed && mc.player != null) {
                if (!com.example.examplemod.client.ZeusTeleportClient.isOnCooldown()) {
                    com.example.examplemod.client.ZeusTeleportClient.startCooldown();
                    com.example.examplemod.client.ZeusAnimationInit.playZeusTeleport(mc.player);
                    net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                            new com.example.examplemod.network.ZeusTeleportPayload());
                } else {
                    mc.player
                            .displayClientMessage(net.minecraft.network.chat.Component.literal(
                                    "§c⏳ [Zeus - Işınlanma] Bekleme süresinde: "
                                            + com.example.examplemod.client.ZeusTeleportClient.getCooldownSeconds()
                                            + " sn!"),
                                    true);
                }
            }
            gWasPressed = gPressed;

        } else if (PlayerChoiceManager.isHades() || (mc.player != null &&
                (mc.player.getMainHandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get()
                        || mc.player.getOffhandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get()))) {

            // X always sends the Hades X request; the stage 1 animation is skipped when the X
            // client is already at stage 2, leaving that stage's animation alone.
            boolean xPressed = X_KEY.isDown();
            if (xPressed && !xWasPressed && mc.player != null) {
                PacketDistributor.sendToServer(new HadesXAbilityPayload());

                // X'e basılınca saldırı animasyonlarını oynat
                if (com.example.examplemod.client.HadesXClient.activeStage != 2) {
                    ZeusAnimationInit.playHadesXStage1(mc.player);
                }
                mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                mc.player.swing(net.minecraft.world.InteractionHand.OFF_HAND, true);
            }
            xWasPressed = xPressed;

            // C has no client-side cooldown check; each press sends a request and swings the main
            // hand.
            boolean cPressed = C_KEY.isDown();
            if (cPressed && !cWasPressed && mc.player != null) {
                PacketDistributor.sendToServer(new HadesCAbilityPayload());
                mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
            }
            cWasPressed = cPressed;

            // V is refused locally while on cooldown, showing the remaining seconds instead.
            boolean vPressed = V_KEY.isDown();
            if (vPressed && !vWasPressed && mc.player != null) {
                if (!com.example.examplemod.client.HadesVClient.isOnCooldown()) {
                    PacketDistributor.sendToServer(new HadesVAbilityPayload());
                    com.example.examplemod.client.ZeusAnimationInit.playHadesV(mc.player);
                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                    mc.player.swing(net.minecraft.world.InteractionHand.OFF_HAND, true);
                } else {
                    mc.player
                            .displayClientMessage(
                                    net.minecraft.network.chat.Component.literal(
                                            "§c⏳ [Hades - Yeraltı Patlaması] Bekleme süresinde: "
                                                    + com.example.examplemod.client.HadesVClient.getCooldownSeconds()
                                                    + " sn!"),
                                    true);
                }
            }
            vWasPressed = vPressed;

            // B sends a Hades transform request on each press.
            boolean bPressed = B_KEY.isDown();
            if (bPressed && !bWasPressed && mc.player != null)
                PacketDistributor.sendToServer(
                        new com.example.examplemod.network.BAbilityPayload(true, "HADES"));
            bWasPressed = bPressed;

            // R, the underworld hand, checks in order: Hades form, a zero cooldown, then a living
            // target within 16 blocks; each failure shows its own message and sends nothing.
            boolean rPressed = R_KEY.isDown();
            if (rPressed && !rWasPressed && mc.player != null) {
                if (BAbilityClientHandler.isTransformationActive()) {
                    if (HadesRClient.getCooldownSeconds() == 0) {
                        LivingEntity target = com.example.examplemod.item.ClawsOfHadesItem.findTargetInLook(mc.player,
                                16.0);
                        if (target != null && target.isAlive()) {
                            // The target's entity id is sent so the server acts on the same entity
                            // the client aimed at.
                            PacketDistributor.sendToServer(new HadesRAbilityPayload(target.getId()));
                            com.example.examplemod.client.ZeusAnimationInit.playHadesDualWhip(mc.player);
                        } else {
                            mc.player.displayClientMessage(
                                    Component.literal(
                                            "§c⚡ [Hades] Yeraltı Eli için bir hedefe nişan almalısın (Menzil: 16 Blok)!"),
                                    true);
                        }
                    } else {
                        mc.player.displayClientMessage(
                                Component.literal("§c⏳ [Hades] Yeraltı Eli bekleme süresinde: "
                                        + HadesRClient.getCooldownSeconds() + " sn!"),
                                true);
                    }
                } else {
                    mc.player.displayClientMessage(
                            Component.literal("§c⚡ [Hades] Bu yeteneği yalnızca Hades formundayken (B) kullanabilirsin!"),
                            true);
                }
            }
            rWasPressed = rPressed;

            // In Hades form a left-click also sends the shared attack payload, using the edge
            // computed before the claw whip, so a click with claws in form can both whip and send
            // this attack.
            boolean attackDown = mc.options.keyAttack.isDown();
            if (hadesAttackJustPressed && mc.player != null) {
                if (BAbilityClientHandler.isTransformationActive()) {
                    PacketDistributor.sendToServer(
                            new ZeusAttackPayload());
                    hadesAttackWasDown = true;
                }
            } else if (!attackDown && BAbilityClientHandler.isTransformationActive()) {
                // This reset only runs in form; out of form the claws block or its fallback clears
                // the flag on release.
                hadesAttackWasDown = false;
            }

            // Right-click starts the soul rip only when the claws are held and no QTE is running;
            // the flag is set on every press, so a held button never repeats the attempt.
            boolean useDown = mc.options.keyUse.isDown();
            if (useDown && !hadesUseWasDown && mc.player != null) {
                boolean isHoldingClaws = mc.player.getMainHandItem()
                        .getItem() == ExampleMod.CLAWS_OF_HADES.get() ||
                        mc.player.getOffhandItem().getItem() == ExampleMod.CLAWS_OF_HADES.get();
                // Cooldown is checked before targeting; the target must be alive and within 10
                // blocks along the look direction.
                if (isHoldingClaws && !com.example.examplemod.client.HadesSoulRipClient.isQTEActive) {
                    if (com.example.examplemod.client.HadesSoulRipClient.getCooldownSeconds() == 0) {
                        LivingEntity target = ClawsOfHadesItem.findTargetInLook(mc.player, 10.0);
                        if (target != null && target.isAlive())
                            PacketDistributor
                                    .sendToServer(
                                            new com.example.examplemod.network.HadesSoulRipStartPayload(
                                                    target.getId()));
                        else
                            mc.player.displayClientMessage(Component.literal(
                                    "§c⚡ [Hades] Ruhunu çekmek için bir hedefe nişan almalısın (Menzil: 10 Blok)!"),
                                    true);
                    } else
                        mc.player
                                .displayClientMessage(
                                        Component.literal(
                                                "§c⏳ [Hades] Ruh Çekme bekleme süresinde: "
                                                        + com.example.examplemod.client.HadesSoulRipClient
                                                                .getCooldownSeconds()
                                                        + " sn!"),
                                        true);
                }
                // Set even when nothing was sent, so holding right-click after a failed attempt
                // does not retry every tick.
                hadesUseWasDown = true;
            } else if (!useDown) {
                hadesUseWasDown = false;
            }

            // G sends a Cerberus summon request on each press, the same payload used while
            // mounted.
            boolean gPressed = G_KEY.isDown();
            if (gPressed && !gWasPressed && mc.player != null)
                PacketDistributor.sendToServer(new HadesCerberusSummonPayload());
            gWasPressed = gPressed;

        } else if (PlayerChoiceManager.isHalfGod() || (mc.player != null && (mc.player.getMainHandItem()
                .getItem() == ExampleMod.BLADES_OF_CHAOS.get() ||
                mc.player.getOffhandItem().getItem() == ExampleMod.BLADES_OF_CHAOS.get()))) {

            // Rage state is read once, so every key in this branch sees the same state even if B
            // toggles rage this tick.
            boolean inRage = com.example.examplemod.client.KratosRageClient.isRageActive();

            // --- KRATOS B (SPARTAN RAGE) ---
            boolean bPressed = B_KEY.isDown();
            // B toggles rage: while in rage it always sends false to end it; out of rage it sends
            // true only when the cooldown is at or below zero.
            if (bPressed && !bWasPressed && mc.player != null) {
                if (inRage || com.example.examplemod.client.KratosRageClient.getCooldownSeconds() <= 0) {
                    net.neoforged.neoforge.network.PacketDistributor
                            .sendToServer(new KratosRagePayload(!inRage));
                } else {
                    mc.player.displayClientMessage(Component
                            .literal("§c⏳ [Spartan Rage] Bekleme süresinde: "
                                    + com.example.examplemod.client.KratosRageClient.getCooldownSeconds()
                                    + " sn!"), true);
                }
            }
            bWasPressed = bPressed;

            // --- KRATOS SAĞ TIKLAMA (KAYA FIRLATMA) ---
            if (isKratosAttackable) {
                // This block only runs when the blades are held or rage is active, so the half god
                // with empty hands out of rage has no right-click action.
                boolean useDown = mc.options.keyUse.isDown();
                // Right-click reuses the Hades use flag; the god branches are exclusive, so they
                // never compete within one tick. The flag is only updated while rage is active or
                // the blades are held: out of rage right-click throws the chain.
                if (useDown && !hadesUseWasDown && mc.player != null) {
                    if (!inRage) {
                        ZeusAnimationInit.playKratosChainPull(mc.player);
                        PacketDistributor.sendToServer(new com.example.examplemod.network.KratosChainPayload());
                    } else if (com.example.examplemod.client.KratosRageClient.hasBoulder()) {
                        PacketDistributor.sendToServer(new KratosBoulderPayload(2));
                    }
                    hadesUseWasDown = true;
                } else if (!useDown) {
                    hadesUseWasDown = false;
                }
            }

            // X depends on rage: in rage it is the ground slam, boulder action 3, with its own
            // cooldown; out of rage it is the cyclone; each starts its client cooldown before
            // sending.
            boolean xPressed = X_KEY.isDown();
            if (xPressed && !xWasPressed && mc.player != null) {
                if (inRage) {
                    // Rage modundaysa X yeri sarsar
                    if (!com.example.examplemod.client.KratosRageClient.isSlamOnCooldown()) {
                        com.example.examplemod.client.KratosRageClient.startSlamCooldown();
                        ZeusAnimationInit.playKratosEarthSlam(mc.player);
                        net.neoforged.neoforge.network.PacketDistributor.sendToServer(new KratosBoulderPayload(3));
                    } else {
                        mc.player.displayClientMessage(
                                Component.literal("§c⏳ [Deprem Vuruşu] Bekleme süresinde: "
                                        + com.example.examplemod.client.KratosRageClient.getSlamCooldownSeconds()
                                        + " sn!"),
                                true);
                    }
                } else {
                    // Normal modda X Kaos Kasırgası'dır
                    if (!com.example.examplemod.client.KratosXClient.isOnCooldown()) {
                        com.example.examplemod.client.KratosXClient.startCooldown();
                        ZeusAnimationInit.playKratosXCylone(mc.player);
                        PacketDistributor.sendToServer(
                                new com.example.examplemod.network.KratosXPayload());
                    } else {
                        mc.player.displayClientMessage(
                                Component.literal("§c⏳ [Kratos - Kaos Kasırgası] Bekleme süresinde: "
                                        + com.example.examplemod.client.KratosXClient.getCooldownSeconds() + " sn!"),
                                true);
                    }
                }
            }
            xWasPressed = xPressed;

            // C and V and R are refused in rage with a message; out of rage C sends stage 2 while
            // a grab is in progress, else stage 1 if off cooldown.
            boolean cPressed = C_KEY.isDown();
            if (cPressed && !cWasPressed && mc.player != null) {
                if (inRage) {
                    mc.player
                            .displayClientMessage(
                                    Component.literal(
                                            "§c🔥 [Spartan Rage] Öfke modundayken diğer yetenekleri kullanamazsın!"),
                                    true);
                } else {
                    if (com.example.examplemod.client.KratosCClient.isGrabbing()) {
                        PacketDistributor.sendToServer(
                                new com.example.examplemod.network.KratosCAbilityPayload(2));
                    } else {
                        if (!com.example.examplemod.client.KratosCClient.isOnCooldown()) {
                            PacketDistributor.sendToServer(
                                    new com.example.examplemod.network.KratosCAbilityPayload(1));
                        } else {
                            mc.player.displayClientMessage(
                                    Component.literal("§c⏳ [Kratos - Spartan Atılması] Bekleme süresinde: "
                                            + com.example.examplemod.client.KratosCClient.getCooldownSeconds()
                                            + " sn!"),
                                    true);
                        }
                    }
                }
            }
            cWasPressed = cPressed;

            boolean vPressed = V_KEY.isDown();
            if (vPressed && !vWasPressed && mc.player != null) {
                if (inRage) {
                    mc.player
                            .displayClientMessage(
                                    Component.literal(
                                            "§c🔥 [Spartan Rage] Öfke modundayken diğer yetenekleri kullanamazsın!"),
                                    true);
                } else {
                    // V sends stage 1 only when off cooldown and no V effect is active; when V is
                    // active but not on cooldown the press is ignored with no message.
                    if (!com.example.examplemod.client.KratosVClient.isOnCooldown()
                            && !com.example.examplemod.client.KratosVClient.isAnyVActive()) {
                        PacketDistributor.sendToServer(
                                new com.example.examplemod.network.KratosVAbilityPayload(1));
                    } else if (com.example.examplemod.client.KratosVClient.isOnCooldown()) {
                        mc.player.displayClientMessage(
                                Component.literal("§c⏳ [Kratos - Altın Post] Bekleme süresinde: "
                                        + com.example.examplemod.client.KratosVClient.getCooldownSeconds() + " sn!"),
                                true);
                    }
                }
            }
            vWasPressed = vPressed;

            // R starts its client cooldown and the Army of Sparta animation before sending the
            // request.
            boolean rPressed = R_KEY.isDown();
            if (rPressed && !rWasPressed && mc.player != null) {
                if (inRage) {
                    mc.player
                            .displayClientMessage(
                                    Component.literal(
                                            "§c🔥 [Spartan Rage] Öfke modundayken diğer yetenekleri kullanamazsın!"),
                                    true);
                } else {
                    if (!com.example.examplemod.client.KratosRClient.isOnCooldown()) {
                        com.example.examplemod.client.KratosRClient.startCooldown();
                        ZeusAnimationInit.playKratosArmyOfSparta(mc.player);
                        PacketDistributor.sendToServer(
                                new com.example.examplemod.network.KratosRAbilityPayload(true));
                    } else {
                        mc.player.displayClientMessage(
                                Component.literal("§c⏳ [Kratos - Army of Sparta] Bekleme süresinde: "
                                        + com.example.examplemod.client.KratosRClient.getCooldownSeconds() + " sn!"),
                                true);
                    }
                }
            }
            rWasPressed = rPressed;

            // G is handled on both edges: the new state is sent on press and on release, so the
            // server knows how long the charge is held.
            boolean gDown = G_KEY.isDown();
            if (gDown != gWasPressed && mc.player != null) {
                if (!inRage) {
                    PacketDistributor.sendToServer(
                            new KratosFlameChargePayload(gDown));
                }
                // The flag is updated even in rage, when nothing is sent; a release during rage
                // therefore sends no false.
                gWasPressed = gDown;
            }

        } else if (PlayerChoiceManager.isHercules()) {
            // --- HERKÜL YETENEK SİSTEMİ ---
            HerculesClient.tick();

            // Sol Tıklama (Attack): 3'lü Combo — Pummel
            final boolean attackDown = mc.options.keyAttack.isDown();
            // HerculesClient is ticked only inside this branch, so its combo and cooldown timers
            // advance only while the player is Hercules. Left-click starts the next combo stage
            // and sends ability 1 with that stage.
            if (attackDown && !kratosAttackWasDown && mc.player != null) {
                HerculesClient.startAttack();
                int stage = HerculesClient.getComboStage();
                PacketDistributor.sendToServer(
                        new com.example.examplemod.network.HerculesAbilityPayload(1, stage));

                // Stage 1 and 2 have their own animations; any other stage plays the third.
                if (stage == 1)
                    ZeusAnimationInit.playHerculesPummelS1(mc.player);
                else if (stage == 2)
                    ZeusAnimationInit.playHerculesPummelS2(mc.player);
                else
                    ZeusAnimationInit.playHerculesPummelS3(mc.player);

                // Odd stages swing the main hand and even stages the off hand. Example: stages 1,
                // 2, 3 swing main, off, main.
                mc.player.swing(
                        stage % 2 == 1 ? net.minecraft.world.InteractionHand.MAIN_HAND
                                : net.minecraft.world.InteractionHand.OFF_HAND,
                        true);
                kratosAttackWasDown = true;
            } else if (!attackDown) {
                kratosAttackWasDown = false;
            }

            // Z: Titan Uppercut — Kalkan Aparkat
            if (zJustPressed && mc.player != null) {
                // Z uses the press edge saved before the Z block, because the Z block has already
                // updated wasPressed this tick.
                if (!HerculesClient.isZOnCooldown()) {
                    HerculesClient.startZCooldown();
                    ZeusAnimationInit.playHerculesUppercut(mc.player);
                    PacketDistributor.sendToServer(
                            new com.example.examplemod.network.HerculesAbilityPayload(7));
                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                } else {
                    mc.player.displayClientMessage(Component
                            .literal("§c⏳ [Herkül - Titan Aparkatı] Bekleme süresinde: "
                                    + HerculesClient.getZCooldownSeconds() + " sn!"), true);
                }
            }

            // X: Seismic Slam — Sismik Deprem
            boolean xPressed = X_KEY.isDown();
            // Each Hercules key follows the same pattern: start the client cooldown, play the
            // animation and send the ability number, or show the remaining seconds. X is ability
            // 2, C is 3, V is 4, G is 8, R is 6, and Z above is 7.
            if (xPressed && !xWasPressed && mc.player != null) {
                if (!HerculesClient.isXOnCooldown()) {
                    HerculesClient.startXCooldown();
                    ZeusAnimationInit.playHerculesSlam(mc.player);
                    PacketDistributor.sendToServer(
                            new com.example.examplemod.network.HerculesAbilityPayload(2));
                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                } else {
                    mc.player.displayClientMessage(Component
                            .literal("§c⏳ [Herkül - Sismik Deprem] Bekleme süresinde: "
                                    + HerculesClient.getXCooldownSeconds() + " sn!"), true);
                }
            }
            xWasPressed = xPressed;

            // C: Titan Roar — Aslan Kükremesi
            boolean cPressed = C_KEY.isDown();
            if (cPressed && !cWasPressed && mc.player != null) {
                if (!HerculesClient.isCOnCooldown()) {
                    HerculesClient.startCCooldown();
                    ZeusAnimationInit.playHerculesRoar(mc.player);
                    PacketDistributor.sendToServer(
                            new com.example.examplemod.network.HerculesAbilityPayload(3));
                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                    mc.player.swing(net.minecraft.world.InteractionHand.OFF_HAND, true);
                } else {
                    mc.player.displayClientMessage(Component
                            .literal("§c⏳ [Herkül - Aslan Kükremesi] Bekleme süresinde: "
                                    + HerculesClient.getCCooldownSeconds() + " sn!"), true);
                }
            }
            cWasPressed = cPressed;

            // V: Gladiator Charge — Gladyatör Hücumu
            boolean vPressed = V_KEY.isDown();
            if (vPressed && !vWasPressed && mc.player != null) {
                if (!HerculesClient.isVOnCooldown()) {
                    HerculesClient.startVCooldown();
                    ZeusAnimationInit.playHerculesRush(mc.player);
                    PacketDistributor.sendToServer(
                            new com.example.examplemod.network.HerculesAbilityPayload(4));
                } else {
                    mc.player.displayClientMessage(Component
                            .literal("§c⏳ [Herkül - Gladyatör Hücumu] Bekleme süresinde: "
                                    + HerculesClient.getVCooldownSeconds() + " sn!"),
                            true);
                }
            }
            vWasPressed = vPressed;

            // G: Lion Leap — Aslan Sıçrayışı
            boolean gPressed = G_KEY.isDown();
            if (gPressed && !gWasPressed && mc.player != null) {
                if (!HerculesClient.isGOnCooldown()) {
                    HerculesClient.startGCooldown();
                    ZeusAnimationInit.playHerculesLeap(mc.player);
                    PacketDistributor.sendToServer(
                            new com.example.examplemod.network.HerculesAbilityPayload(8));
                } else {
                    mc.player.displayClientMessage(Component
                            .literal("§c⏳ [Herkül - Aslan Sıçrayışı] Bekleme süresinde: "
                                    + HerculesClient.getGCooldownSeconds() + " sn!"),
                            true);
                }
            }
            gWasPressed = gPressed;

            // B: Herkül dönüşümü
            boolean bPressed = B_KEY.isDown();
            // B has no client cooldown; each press plays the roar animation and sends a Hercules
            // transform request.
            if (bPressed && !bWasPressed && mc.player != null) {
                // B tuşunda hem roar animasyonunu oynatalım hem de server'a "HERCULES" transformation
                // geldiğini bildirelim.
                ZeusAnimationInit.playHerculesRoar(mc.player);
                PacketDistributor.sendToServer(
                        new com.example.examplemod.network.BAbilityPayload(true, "HERCULES"));
            }
            bWasPressed = bPressed;

            // R: Wrath of Olympus — Olimpos Gazabı (Ulti)
            boolean rPressed = R_KEY.isDown();
            if (rPressed && !rWasPressed && mc.player != null) {
                if (!HerculesClient.isROnCooldown()) {
                    HerculesClient.startRCooldown();
                    ZeusAnimationInit.playHerculesWrath(mc.player);
                    PacketDistributor.sendToServer(
                            new com.example.examplemod.network.HerculesAbilityPayload(6));
                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                    mc.player.swing(net.minecraft.world.InteractionHand.OFF_HAND, true);
                } else {
                    mc.player.displayClientMessage(Component
                            .literal("§c⏳ [Herkül - Olimpos Gazabı (Ulti)] Bekleme süresinde: "
                                    + HerculesClient.getRCooldownSeconds() + " sn!"), true);
                }
            }
            rWasPressed = rPressed;

            // Sağ Tık (Use): Kaya Fırlatma
            boolean useDown = mc.options.keyUse.isDown();
            // Right-click throws a boulder, ability 5, when off cooldown; on cooldown the press is
            // dropped silently, and the flag is still set so a held button does not retry.
            if (useDown && !hadesUseWasDown && mc.player != null) {
                if (!HerculesClient.isRightClickOnCooldown()) {
                    HerculesClient.startRightClickCooldown();
                    ZeusAnimationInit.playHerculesBoulder(mc.player);
                    PacketDistributor.sendToServer(
                            new com.example.examplemod.network.HerculesAbilityPayload(5));
                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);
                }
                hadesUseWasDown = true;
            } else if (!useDown) {
                hadesUseWasDown = false;
            }
        } else {

            // --- B TUŞU DÖNÜŞÜM (seçilen tanrı gönderilir) ---
            final boolean bPressed = B_KEY.isDown();
            // Fallback for a player with no recognised god: B sends whatever god string
            // PlayerChoiceManager holds.
            if (bPressed && !bWasPressed && mc.player != null)
                PacketDistributor.sendToServer(
                        new com.example.examplemod.network.BAbilityPayload(true, PlayerChoiceManager.CHOSEN_GOD));
            bWasPressed = bPressed;

            // --- UÇMA YETENEĞİ İPTAL ---
            if (mc.player != null && !mc.player.isCreative() && !mc.player.isSpectator()
                    && mc.player.getAbilities().mayfly) {
                // Flight is removed here as well for non-creative, non-spectator players.
                mc.player.getAbilities().mayfly = false;
                mc.player.getAbilities().flying = false;
                mc.player.onUpdateAbilities();
            }
        }

        // While Z is held, for any god, motion faster than 0.1 blocks per tick (squared length
        // above 0.01) is cut to 80 percent each tick. Example: a speed of 0.5 becomes 0.4, then
        // 0.32, until it falls to 0.1 or below.
        if (pressed) {
            if (mc.player.getDeltaMovement().lengthSqr() > 0.01) {
                net.minecraft.world.phys.Vec3 vel = mc.player.getDeltaMovement();
                mc.player.setDeltaMovement(vel.scale(0.8));
            }
        }

        // --- CHRONOS DIRECT HIT ---
        final boolean isAttackPressed = mc.options.keyAttack.isDown();

        // On a left-click press, Chronos entities in a box 24 blocks wide on each side and 40 tall
        // around the player are checked in list order, and the first hittable living one gets a
        // direct-hit request.
        if (isAttackPressed && !chronosAttackWasDown && mc.player != null && mc.level != null) {
            net.minecraft.world.phys.AABB searchBox = mc.player.getBoundingBox().inflate(24.0F, 40.0F, 24.0F);
            java.util.List<com.example.examplemod.entity.ChronosEntity> towers = mc.level
                    .getEntitiesOfClass(com.example.examplemod.entity.ChronosEntity.class, searchBox);

            for (com.example.examplemod.entity.ChronosEntity c : towers) {
                if (!c.isAlive())
                    continue;
                // Distance is measured to the entity itself, while the aim test uses a point 16
                // blocks above its position.
                double dist = mc.player.distanceTo(c);
                net.minecraft.world.phys.Vec3 look = mc.player.getViewVector(1.0F);
                net.minecraft.world.phys.Vec3 toTitan = c.position().add(0, 16.0, 0)
                        .subtract(mc.player.getEyePosition(1.0F)).normalize();
                double dot = look.dot(toTitan);

                // A hit counts when within 14 blocks, or when the look vector's dot product with
                // the unit direction to the aim point is above -0.25, which accepts any angle
                // under about 104 degrees, so only targets mostly behind the player are skipped.
                if (dist <= 14.0 || dot > -0.25) {
                    PacketDistributor.sendToServer(
                            new com.example.examplemod.network.ChronosDirectHitPayload(c.getId()));
                    mc.player.swing(net.minecraft.world.InteractionHand.MAIN_HAND);
                    // Only one request is sent per click, even when several entities qualify.
                    break;
                }
            }
            // Set on every press, even when nothing was hit, so holding the button never repeats
            // the scan.
            chronosAttackWasDown = true;
        } else if (!isAttackPressed) {
            chronosAttackWasDown = false;
        }

        // Runs last so the lightning follows the view after all input changes this tick.
        updateLocalLightning(mc);
    }

    /**
     * While the local Zeus channel is active, moves the first Zeus entity found within 16 blocks
     * to a point near the player's hand and aims it along the view.
     */
    private static void updateLocalLightning(net.minecraft.client.Minecraft mc) {
        if (mc.level == null || mc.player == null)
            return;
        // Only the local flag is checked; other players' lightning is not moved from here.
        if (!PlayerAbilityData.isActive(mc.player.getUUID()))
            return;

        // getEntitiesOfClass returns entities in no stated order, so when several are in range the
        // one updated is just the first returned.
        ZeusEntity lightning = mc.level
                .getEntitiesOfClass(ZeusEntity.class, mc.player.getBoundingBox().inflate(16))
                .stream().findFirst().orElse(null);

        if (lightning == null)
            return;

        Vec3 look = mc.player.getViewVector(1f);
        Vec3 up = mc.player.getUpVector(1f);

        // The cross product of look and up gives a unit vector perpendicular to both, used as the
        // sideways offset.
        Vec3 right = look.cross(up).normalize();
        // The hand point is 0.3 below the eye along up, 0.7 ahead along look and 0.1 sideways; all
        // three vectors are unit length, so these are block distances.
        Vec3 handPos = mc.player.getEyePosition(1f)
                .add(up.scale(-0.3))
                .add(look.scale(0.7))
                .add(right.scale(0.1));

        // Both the position and the look direction are passed, so the entity can place itself at
        // the hand and point where the player looks.
        lightning.updateFromPlayer(handPos, look);
    }
}
