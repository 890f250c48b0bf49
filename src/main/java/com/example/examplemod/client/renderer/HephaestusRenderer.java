package com.example.examplemod.client.renderer;

import com.example.examplemod.entity.HephaestusEntity;
import com.example.examplemod.entity.HephaestusGeoModel;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws Hephaestus through GeckoLib with the files that HephaestusGeoModel names.
 */
public class HephaestusRenderer extends GeoEntityRenderer<HephaestusEntity> {

    public HephaestusRenderer(EntityRendererProvider.Context context) {
        // The geo model supplies the model, texture and animation files; each renderer gets one
        // instance of it.
        super(context, new HephaestusGeoModel());
        // Half the 0.9-block width of the hitbox.
        this.shadowRadius = 0.45F;
    }
}
