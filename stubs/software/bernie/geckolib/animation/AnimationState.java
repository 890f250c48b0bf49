// Stand-in for GeckoLib's AnimationState (host API): what a controller's handler sees and sets.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final AnimationController<T> controller;
    private final float partialTick;
    private final boolean moving;

    public AnimationState(T animatable, AnimationController<T> controller, float partialTick, boolean moving) {
        this.animatable = animatable;
        this.controller = controller;
        this.partialTick = partialTick;
        this.moving = moving;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        this.controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }

    public void setControllerSpeed(float speed) {
        this.controller.setAnimationSpeed(speed);
    }

    public boolean isMoving() {
        return this.moving;
    }
}
