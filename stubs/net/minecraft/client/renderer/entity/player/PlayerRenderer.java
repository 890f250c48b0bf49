// Stand-in for Minecraft's PlayerRenderer (host API): only what examplemod calls; poses the player model and runs its layers, drawing nothing itself.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final boolean slim;

    public PlayerRenderer(EntityRendererProvider.Context context, boolean slim) {
        // No layers are added here, unlike Minecraft, which adds armour, held-item, cape and other
        // layers, so only layers added by other code run.
        super(context, new PlayerModel<>(
                LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, slim), 64, 64).bakeRoot(), slim),
                0.5F);
        this.slim = slim;
    }

    @Override
    public ResourceLocation getTextureLocation(AbstractClientPlayer player) {
        // This stub returns a fixed default texture, whereas Minecraft returns the texture of the
        // player's own skin.
        return ResourceLocation.fromNamespaceAndPath("minecraft",
                "textures/entity/player/" + (slim ? "slim" : "wide") + "/steve.png");
    }

    @Override
    public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight) {
        if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, poseStack, bufferSource,
                packedLight)).isCanceled()) {
            return;
        }
        super.render(player, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, poseStack, bufferSource,
                packedLight));
    }

    public void renderRightHand(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            AbstractClientPlayer player) {
        renderHand(poseStack, bufferSource, packedLight, player, true);
    }

    public void renderLeftHand(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            AbstractClientPlayer player) {
        renderHand(poseStack, bufferSource, packedLight, player, false);
    }

    private void renderHand(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
            AbstractClientPlayer player, boolean right) {
        PlayerModel<AbstractClientPlayer> model = getModel();
        model.attackTime = 0.0F;
        model.crouching = false;
        model.swimAmount = 0.0F;
        model.setupAnim(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        var consumer = bufferSource.getBuffer(RenderType.entityTranslucent(getTextureLocation(player)));
        (right ? model.rightArm : model.leftArm).render(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY);
        (right ? model.rightSleeve : model.leftSleeve).render(poseStack, consumer, packedLight,
                OverlayTexture.NO_OVERLAY);
    }
}
