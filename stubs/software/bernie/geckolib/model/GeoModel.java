// Stand-in for GeckoLib's GeoModel (host API): names an animatable's model, texture and animation files.
package software.bernie.geckolib.model;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    // No geo file is loaded by the stand-in, so every model has no bones.
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return new BakedGeoModel(List.of());
    }
}
