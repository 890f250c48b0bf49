// Stand-in for playerAnimator's AnimationFormat (host API): where an animation came from.
package dev.kosmx.playerAnim.core.data;

public enum AnimationFormat {
    UNKNOWN
}
