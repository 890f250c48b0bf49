// Stand-in for Minecraft's NoopRenderer (host API): a renderer that draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Null here, unlike Minecraft, whose NoopRenderer returns the block atlas location.
     */
    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return null;
    }
}
