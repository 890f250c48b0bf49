// Stand-in for playerAnimator's ModifierLayer (host API): a player's layer that holds the animation playing.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    private AbstractFadeModifier fade;

    public ModifierLayer() {
    }

    public T getAnimation() {
        return this.animation;
    }

    // The fade is kept but not drawn; the new animation (or null) takes over at once.
    public void replaceAnimationWithFade(AbstractFadeModifier fade, T newAnimation) {
        this.fade = fade;
        this.animation = newAnimation;
    }

    /**
     * fadeFromNothing is ignored here; playerAnimator uses it when nothing plays.
     */
    public void replaceAnimationWithFade(AbstractFadeModifier fade, T newAnimation, boolean fadeFromNothing) {
        replaceAnimationWithFade(fade, newAnimation);
    }

    @Override
    public boolean isActive() {
        return this.animation != null && this.animation.isActive();
    }
}
