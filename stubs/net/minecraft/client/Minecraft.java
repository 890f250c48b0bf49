// Stand-in for Minecraft's client class (host API): only what examplemod calls; the one client of this JVM.
package net.minecraft.client;

import java.util.Optional;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    // Set by the host when the player joins a world.
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final Window window = new Window(427, 240);
    private final SoundManager soundManager = new SoundManager();
    private final DeltaTracker timer = new DeltaTracker();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ResourceManager resourceManager = new ResourceManager();

    private Minecraft() {
    }

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // The client thread is the caller's thread: work runs at once.
    public void execute(Runnable task) {
        task.run();
    }

    public void setScreen(Screen newScreen) {
        Screen old = this.screen;
        this.screen = newScreen;
        if (old != null && old != newScreen) {
            old.removed();
        }
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    // Host side: one client tick. The player's clicks and input are offered to the mod, the client level's
    // entities tick, sounds tick, then ClientTickEvent.Post is posted.
    public void tick() {
        while (screen == null && player != null && options.keyAttack.consumeClick()) {
            startAttack();
        }
        while (screen == null && player != null && options.keyUse.consumeClick()) {
            startUseItem();
        }
        if (player != null) {
            NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(player, player.input));
        }
        if (level != null) {
            level.tick();
        }
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // Host side: a left click (keyAttack) with no screen open. The server's player attacks the entity
    // under the crosshair within attack reach (3 blocks), picked as the mob of a right click is.
    private void startAttack() {
        ServerPlayer serverPlayer = serverPlayer();
        Entity target = serverPlayer == null ? null : pick(serverPlayer, 3.0, Entity.class);
        if (target != null) serverPlayer.attack(target);
    }

    private ServerPlayer serverPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? null : server.getPlayerList().getPlayer(player.getUUID());
    }

    // Host side: a right click (keyUse) with no screen open. The mob under the crosshair is picked
    // in the server's level along the server player's view (interaction reach 3 blocks), where its
    // client copy stands too, and gets the interaction there. If no mob takes it, the item in the
    // hand is used on each side unless that side has it on cooldown.
    private void startUseItem() {
        ServerPlayer serverPlayer = serverPlayer();
        for (InteractionHand hand : InteractionHand.values()) {
            Mob mob = serverPlayer == null ? null : pick(serverPlayer, 3.0, Mob.class);
            if (mob != null) {
                InteractionResult result = mob.interact(serverPlayer, hand);
                if (result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME) return;
            }
            InteractionResult result = useItem(player, hand);
            if (serverPlayer != null) result = useItem(serverPlayer, hand);
            if (result == InteractionResult.SUCCESS || result == InteractionResult.CONSUME) return;
        }
    }

    private static InteractionResult useItem(Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        if (stack.isEmpty() || user.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        return stack.use(user.level(), user, hand).getResult();
    }

    // The nearest pickable entity of the type, other than the player, whose box the view ray from the
    // eyes enters within reach, before any block.
    private static <T extends Entity> T pick(Player from, double reach, Class<T> type) {
        Vec3 eye = from.getEyePosition(1.0f);
        Vec3 end = eye.add(from.getViewVector(1.0f).scale(reach));
        HitResult block = from.level().clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, from));
        if (block.getType() != HitResult.Type.MISS) end = block.getLocation();
        T nearest = null;
        double best = Double.MAX_VALUE;
        for (T entity : from.level().getEntitiesOfClass(type, new AABB(eye, end).inflate(1.0), e -> e != from && e.isPickable())) {
            AABB box = entity.getBoundingBox();
            Optional<Vec3> at = box.contains(eye) ? Optional.of(eye) : box.clip(eye, end);
            if (at.isPresent() && eye.distanceToSqr(at.get()) < best) {
                best = eye.distanceToSqr(at.get());
                nearest = entity;
            }
        }
        return nearest;
    }

    // Host side: one frame of the world. Every entity of the client level goes through its
    // renderer, then the level stage events and, in first person, each hand's RenderHandEvent are posted. Returns
    // the buffers the frame was drawn into (they only count vertices).
    public MultiBufferSource.BufferSource renderLevel(float partialTick) {
        timer.setPartialTick(partialTick);
        MultiBufferSource.BufferSource buffers = renderBuffers.bufferSource();
        // Every entity and hand is drawn at full light here, unlike Minecraft, which uses the
        // light at each spot.
        int fullBright = 15728880;
        if (player != null) {
            // The camera's angles and field of view for this frame, as the view's listeners leave them.
            var angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(player.getYRot(), player.getXRot()));
            // Roll set by listeners is dropped, and the field of view starts from a fixed 70
            // rather than the player's option, unlike Minecraft.
            gameRenderer.getMainCamera().setup(angles.getYaw(), angles.getPitch(),
                    NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(70.0)).getFOV());
        }
        if (level != null) {
            var cam = gameRenderer.getMainCamera().getPosition();
            for (Entity entity : level.entitiesForRendering()) {
                renderEntity(entity, cam.x, cam.y, cam.z, partialTick, buffers, fullBright);
            }
        }
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), timer,
                    gameRenderer.getMainCamera()));
        }
        if (player != null && options.getCameraType().isFirstPerson()) {
            // First person: a hand whose RenderHandEvent is not cancelled shows its item. Hands
            // are drawn at rest: no swing, fully equipped.
            for (InteractionHand hand : InteractionHand.values()) {
                PoseStack handPose = new PoseStack();
                if (!NeoForge.EVENT_BUS.post(new RenderHandEvent(hand, handPose, buffers, fullBright,
                        player.getItemInHand(hand), 0f, 0f)).isCanceled()) {
                    boolean right = (hand == InteractionHand.MAIN_HAND) == (player.getMainArm() == net.minecraft.world.entity.HumanoidArm.RIGHT);
                    itemRenderer.renderStatic(player.getItemInHand(hand), right
                            ? net.minecraft.world.item.ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                            : net.minecraft.world.item.ItemDisplayContext.FIRST_PERSON_LEFT_HAND, fullBright,
                            net.minecraft.client.renderer.texture.OverlayTexture.NO_OVERLAY, handPose, buffers, level, 0);
                }
            }
        }
        return buffers;
    }

    private <T extends Entity> void renderEntity(T entity, double camX, double camY, double camZ, float partialTick,
            MultiBufferSource buffers, int light) {
        EntityRenderer<? super T> renderer = entityRenderDispatcher.getRenderer(entity);
        if (renderer == null || !renderer.shouldRender(entity, null, camX, camY, camZ)) {
            return;
        }
        PoseStack poseStack = new PoseStack();
        // Current position and yaw, not interpolated by partialTick as Minecraft does.
        poseStack.translate(entity.getX() - camX, entity.getY() - camY, entity.getZ() - camZ);
        renderer.render(entity, entity.getYRot(), partialTick, poseStack, buffers, light);
    }

    // Host side: one frame of the HUD and the open screen; the returned graphics hold the text drawn.
    public GuiGraphics renderGui() {
        GuiGraphics graphics = new GuiGraphics();
        // Only Post is posted here; NeoForge also posts RenderGuiEvent.Pre first.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, timer));
        if (screen != null) {
            // The mouse is always given at 0, 0 here, unlike Minecraft, which passes the pointer's
            // position.
            screen.render(graphics, 0, 0, timer.getGameTimeDeltaPartialTick(true));
        }
        return graphics;
    }
}
