// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Runs a mob's goals by priority: each tick, running goals that can no longer continue stop, and
 * goals that can start do so unless a running goal of the same or better priority holds one of
 * their flags; a worse one is interrupted.
 */
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void tick() {
        for (Entry entry : entries) {
            if (entry.running && !entry.goal.canContinueToUse()) {
                entry.running = false;
                entry.goal.stop();
            }
        }
        for (Entry entry : entries) {
            if (entry.running || !entry.goal.canUse() || !claimFlags(entry)) continue;
            entry.running = true;
            entry.goal.start();
        }
        for (Entry entry : entries) {
            if (entry.running) entry.goal.tick();
        }
    }

    private boolean claimFlags(Entry candidate) {
        List<Entry> toStop = new ArrayList<>();
        for (Entry other : entries) {
            if (!other.running || other == candidate) continue;
            boolean shares = other.goal.getFlags().stream().anyMatch(candidate.goal.getFlags()::contains);
            if (!shares) continue;
            if (other.priority <= candidate.priority || !other.goal.isInterruptable()) return false;
            toStop.add(other);
        }
        for (Entry other : toStop) {
            other.running = false;
            other.goal.stop();
        }
        return true;
    }
}
