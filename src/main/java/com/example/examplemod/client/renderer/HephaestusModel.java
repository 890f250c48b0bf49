package com.example.examplemod.client.renderer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Model layer of Hephaestus, registered in ExampleModClient.registerLayerDefinitions. The entity
 * itself is drawn by HephaestusRenderer through GeckoLib; this layer is a plain humanoid body on
 * a 64x64 texture.
 */
public class HephaestusModel {

    /**
     * Layer examplemod:hephaestus, part "main"; this key has to match the one used when the layer
     * is baked.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("examplemod", "hephaestus"), "main");

    public static LayerDefinition createBodyLayer() {
        // A standard humanoid mesh with no inflation and no vertical offset, on a 64 by 64
        // texture.
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64);
    }
}
