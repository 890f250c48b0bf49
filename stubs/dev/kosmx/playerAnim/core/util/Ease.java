// Stand-in for playerAnimator's Ease (host API): the easing of a keyframe.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    LINEAR,
    INQUAD,
    OUTQUAD,
    INCUBIC,
    OUTCUBIC,
    INOUTSINE
}
