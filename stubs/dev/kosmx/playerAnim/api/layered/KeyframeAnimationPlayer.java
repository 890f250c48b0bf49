// Stand-in for playerAnimator's KeyframeAnimationPlayer (host API): one playback of a KeyframeAnimation.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private FirstPersonMode firstPersonMode = FirstPersonMode.VANILLA;
    private int currentTick;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        this.data = data;
        this.currentTick = data.beginTick;
    }

    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) {
        this.firstPersonMode = mode;
        return this;
    }

    // A looped animation wraps from endTick back to beginTick and never ends; any other ends at stopTick.
    @Override
    public boolean isActive() {
        // currentTick never advances in this stub, unlike playerAnimator, which ticks it forward.
        return this.data.isLooped || this.currentTick < this.data.stopTick;
    }
}
