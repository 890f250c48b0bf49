// Stand-in for playerAnimator's IAnimation (host API): something a player's layer plays, ticked each client tick.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();

    void tick();
}
