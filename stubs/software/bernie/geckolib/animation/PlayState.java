// Stand-in for GeckoLib's PlayState (host API): a handler's answer, go on or stop.
package software.bernie.geckolib.animation;

public enum PlayState {
    CONTINUE,
    STOP
}
