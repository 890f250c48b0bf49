// Stand-in for Minecraft's PlayerModel (host API): only what examplemod calls; a humanoid with sleeves over its arms.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    public final ModelPart rightSleeve;
    public final ModelPart leftSleeve;

    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.rightSleeve = root.getChild("right_sleeve");
        this.leftSleeve = root.getChild("left_sleeve");
    }

    /**
     * Only the sleeves take the slim width here; Minecraft's PlayerModel also narrows the arms to
     * 3 pixels for slim models and adds jacket, pants, ear and cloak parts.
     */
    public static MeshDefinition createMesh(CubeDeformation deformation, boolean slim) {
        MeshDefinition mesh = HumanoidModel.createMesh(deformation, 0.0F);
        float armWidth = slim ? 3 : 4;
        CubeDeformation sleeve = deformation.extend(0.25F);
        mesh.getRoot().addOrReplaceChild("right_sleeve",
                CubeListBuilder.create().addBox(-armWidth + 1, -2, -2, armWidth, 12, 4, sleeve),
                PartPose.offset(-5, 2, 0));
        mesh.getRoot().addOrReplaceChild("left_sleeve",
                CubeListBuilder.create().addBox(-1, -2, -2, armWidth, 12, 4, sleeve),
                PartPose.offset(5, 2, 0));
        return mesh;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        rightSleeve.copyFrom(rightArm);
        leftSleeve.copyFrom(leftArm);
    }
}
