// Stand-in for Minecraft's GoalSelector (host API): keeps a mob's goals by priority and runs them each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(WrappedGoal::priority));
    }

    // Stops running goals that can't continue, starts those that can be used, then ticks the
    // running ones, in priority order.
    public void tick() {
        // Flags are ignored: unlike Minecraft, goals sharing a flag all run.
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.canContinueToUse()) {
                w.running = false;
                w.goal.stop();
            } else if (!w.running && w.goal.canUse()) {
                w.running = true;
                w.goal.start();
            }
        }
        for (WrappedGoal w : goals) {
            if (w.running) w.goal.tick();
        }
    }

    public static final class WrappedGoal {
        private final int priority;
        private final Goal goal;
        private boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        public int priority() {
            return priority;
        }
    }
}
