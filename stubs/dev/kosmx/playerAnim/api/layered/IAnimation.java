// Stand-in for playerAnimator's IAnimation (host API): something a player's layer plays.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();
}
