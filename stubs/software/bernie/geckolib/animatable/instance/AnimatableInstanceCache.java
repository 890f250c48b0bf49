// Stand-in for GeckoLib's AnimatableInstanceCache (host API): holds the animatable's controllers.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private AnimatableManager manager;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    // Built on first use: the cache is made in a field initializer, before the animatable is ready.
    public AnimatableManager getManager() {
        if (this.manager == null)
            this.manager = new AnimatableManager(this.animatable);
        return this.manager;
    }
}
