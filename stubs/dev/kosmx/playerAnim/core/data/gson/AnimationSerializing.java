// Stand-in for playerAnimator's AnimationSerializing (host API): reading animation files is not part of the stand-in.
package dev.kosmx.playerAnim.core.data.gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public final class AnimationSerializing {
    public static List<KeyframeAnimation> deserializeAnimation(InputStream stream) throws IOException {
        throw new IOException("the playerAnimator stand-in loads no animation files");
    }
}
