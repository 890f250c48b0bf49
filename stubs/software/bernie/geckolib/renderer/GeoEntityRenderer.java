// Stand-in for GeckoLib's GeoEntityRenderer (host API): an entity renderer that runs the model's frame, drawing nothing.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return this.model;
    }

    public ResourceLocation getTextureLocation(T entity) {
        return this.model.getTextureResource(entity);
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        double dx = entity.getX() - entity.xo;
        double dz = entity.getZ() - entity.zo;
        // Moving means more than 0.001 blocks of horizontal travel since the last tick (0.001² =
        // 1.0E-6); GeckoLib instead judges it from limb swing.
        renderModel(poseStack, entity, bufferSource, partialTick, dx * dx + dz * dz > 1.0E-6, packedLight);
    }
}
