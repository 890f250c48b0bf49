// Stand-in for GeckoLib's AnimationController (host API): keeps the animation its handler chose.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    /**
     * Never read; GeckoLib blends into each newly chosen animation over this many ticks.
     */
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    /**
     * Never read, so speed changes nothing; GeckoLib scales playback by it.
     */
    private double animationSpeed = 1.0;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    // Asks the handler what to play now; STOP leaves the controller with nothing playing.
    public PlayState process(float partialTick, boolean moving) {
        PlayState result = this.handler.handle(new AnimationState<>(this.animatable, this, partialTick, moving));
        if (result == PlayState.STOP)
            this.currentAnimation = null;
        return result;
    }

    public void setAnimation(RawAnimation animation) {
        this.currentAnimation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return this.currentAnimation;
    }

    public void setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
    }

    public String getName() {
        return this.name;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
