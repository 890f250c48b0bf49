/*
 * Points GeckoLib at the geometry, texture and animation files for ZeusEntity, all under the
 * examplemod namespace; the animation file is the one the arms model also uses, and each method
 * returns a fixed location whatever entity is passed.
 */
package com.example.examplemod.entity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class ZeusModel extends GeoModel<ZeusEntity> {

    @Override
    public net.minecraft.resources.ResourceLocation getModelResource(ZeusEntity animatable) {
        return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/zeus.geo.json");
    }

    @Override
    public net.minecraft.resources.ResourceLocation getTextureResource(ZeusEntity animatable) {
        return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/ligtning.0.png");
    }

    @Override
    public net.minecraft.resources.ResourceLocation getAnimationResource(ZeusEntity animatable) {
        return net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("examplemod", "animations/entity/zeus.animation.json");
    }
}
