// Stand-in for playerAnimator's KeyframeAnimation (host API): a pose built in code, keeping its keyframes.
package dev.kosmx.playerAnim.core.data;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.core.util.Ease;

public final class KeyframeAnimation {
    public final String name;
    public final AnimationFormat format;
    public final int beginTick;
    public final int endTick;
    public final int stopTick;
    public final boolean isLooped;
    public final StateCollection head;
    public final StateCollection body;
    public final StateCollection rightArm;
    public final StateCollection leftArm;
    public final StateCollection rightLeg;
    public final StateCollection leftLeg;

    private KeyframeAnimation(AnimationBuilder b) {
        this.name = b.name;
        this.format = b.format;
        this.beginTick = b.beginTick;
        this.endTick = b.endTick;
        this.stopTick = b.stopTick;
        this.isLooped = b.isLooped;
        this.head = b.head;
        this.body = b.body;
        this.rightArm = b.rightArm;
        this.leftArm = b.leftArm;
        this.rightLeg = b.rightLeg;
        this.leftLeg = b.leftLeg;
    }

    public static final class AnimationBuilder {
        private final AnimationFormat format;
        public String name;
        public int beginTick;
        public int endTick;
        public int stopTick;
        public boolean isLooped;
        public final StateCollection head = new StateCollection("head");
        public final StateCollection body = new StateCollection("body");
        public final StateCollection rightArm = new StateCollection("rightArm");
        public final StateCollection leftArm = new StateCollection("leftArm");
        public final StateCollection rightLeg = new StateCollection("rightLeg");
        public final StateCollection leftLeg = new StateCollection("leftLeg");

        public AnimationBuilder(AnimationFormat format) {
            this.format = format;
        }

        // The builder is used once; the animation takes its part collections as they are.
        public KeyframeAnimation build() {
            return new KeyframeAnimation(this);
        }
    }

    public static final class StateCollection {
        public final String name;
        /**
         * Only rotations here; playerAnimator's collection also holds x, y, z and bend states.
         */
        public final State pitch = new State("pitch");
        public final State yaw = new State("yaw");
        public final State roll = new State("roll");

        StateCollection(String name) {
            this.name = name;
        }
    }

    public static final class State {
        public final String name;
        private final List<KeyFrame> keyFrames = new ArrayList<>();

        State(String name) {
            this.name = name;
        }

        // Keeps keyframes ordered by tick; a second keyframe on the same tick replaces the first.
        public void addKeyFrame(int tick, float value, Ease ease) {
            int i = 0;
            while (i < this.keyFrames.size() && this.keyFrames.get(i).tick() < tick)
                i++;
            if (i < this.keyFrames.size() && this.keyFrames.get(i).tick() == tick)
                this.keyFrames.set(i, new KeyFrame(tick, value, ease));
            else
                this.keyFrames.add(i, new KeyFrame(tick, value, ease));
        }
    }

    public record KeyFrame(int tick, float value, Ease ease) {
    }
}
