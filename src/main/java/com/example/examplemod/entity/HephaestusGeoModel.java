/*
 * Points GeckoLib at the Hephaestus geometry, texture and animation JSON files in the examplemod
 * namespace; each method returns the same path whatever instance is passed.
 */
package com.example.examplemod.entity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HephaestusGeoModel extends GeoModel<HephaestusEntity> {
    @Override
    public ResourceLocation getModelResource(HephaestusEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/entity/hephaestus.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HephaestusEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/hephaestus.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HephaestusEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/entity/hephaestus.animation.json");
    }
}
