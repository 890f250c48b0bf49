/*
 * Registers a GeckoLib item whose renderer is created only when the client first asks for it. It
 * has no animation controllers, so its cache holds animation state but nothing is ever played.
 */
package com.example.examplemod.item;

import com.example.examplemod.client.gui.ZeusItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * ZEUS EŞYASI
 * GeckoLib item drawn by ZeusItemRenderer; it has no use or attack of its own.
 */
public class ZeusItem extends Item implements GeoItem {

    /**
     * Holds this item's GeckoLib animation data. It is created once per item instance and returned
     * unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ZeusItem(Properties properties) {
        super(properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private ZeusItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getGeoItemRenderer() {
                // Built on first request and reused afterwards, so the renderer class is only
                // constructed where rendering is actually asked for.
                if (this.renderer == null)
                    this.renderer = new ZeusItemRenderer();
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
