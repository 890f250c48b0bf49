/*
 * A GeckoLib item renderer for ZeusItem. It uses an inline GeoModel that returns the same model,
 * texture and animation paths in the "examplemod" namespace for every instance.
 */
package com.example.examplemod.client.gui;

import com.example.examplemod.item.ZeusItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ZeusItemRenderer extends GeoItemRenderer<ZeusItem> {
    public ZeusItemRenderer() {
        // The animatable argument is ignored by all three getters, so every ZeusItem uses the same
        // assets.
        super(new GeoModel<ZeusItem>() {
            @Override
            public ResourceLocation getModelResource(ZeusItem animatable) {
                return ResourceLocation.fromNamespaceAndPath("examplemod", "geo/zeus.geo.json");
            }

            @Override
            public ResourceLocation getTextureResource(ZeusItem animatable) {
                return ResourceLocation.fromNamespaceAndPath("examplemod", "textures/entity/zeus.png");
            }

            @Override
            public ResourceLocation getAnimationResource(ZeusItem animatable) {
                return ResourceLocation.fromNamespaceAndPath("examplemod", "animations/animation.model.json");
            }
        });
    }
}
