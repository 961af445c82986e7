/*
 * Builds a fixed list of up to 500 dilemmas once, when the class initialises, from a seeded
 * Random, so identical trait lists always give the same list in the same order. Each candidate
 * pairs two random boon-and-bane choices. It is kept only if every trait has weight at least 3,
 * neither side takes its boon and bane from the same group, and the two net weights differ by at
 * most 1. A first pass accepts only mirrored pairs and a second fills the rest with pairs spanning
 * four groups. An order-independent key drops duplicates.
 */
package dev.fenvito.wouldyourather.dilemma;

import dev.fenvito.wouldyourather.trait.Trait;
import dev.fenvito.wouldyourather.trait.Traits;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public final class Dilemmas {
    private static final long SEED = 24567871443130700L;
    private static final int TARGET = 500;
    /**
     * Caps each gather pass separately, so the list can end below TARGET if the trait pool cannot
     * yield enough distinct pairs that pass the checks.
     */
    private static final int MAX_ATTEMPTS = 1_500_000;

    private static final int MIN_BOON_WEIGHT = 3;
    private static final int MIN_BANE_WEIGHT = 3;
    private static final int MAX_IMBALANCE = 1;

    private static final String QUESTION = "Would you rather...";
    private static final List<Dilemma> ALL = compose();

    private Dilemmas() {
    }

    public static int count() {
        return ALL.size();
    }

    public static Dilemma byIndex(int index) {
        // floorMod wraps any int into range, including negatives: with 500 entries, -1 gives the
        // last dilemma and 500 gives the first. An empty list makes floorMod throw
        // ArithmeticException.
        return ALL.get(Math.floorMod(index, ALL.size()));
    }

    private static List<Dilemma> compose() {
        List<Trait> boons = Traits.boons();
        List<Trait> banes = Traits.banes();
        Random random = new Random(SEED);
        List<Dilemma> dilemmas = new ArrayList<>(TARGET);
        Set<String> seen = new HashSet<>();

        // Mirrored pairs first, then fill up with pairs touching four different groups.
        gather(dilemmas, seen, random, boons, banes, true);
        // The second pass keeps drawing from the same Random, so what it finds depends on how many
        // draws the first pass used up.
        gather(dilemmas, seen, random, boons, banes, false);
        // An unmodifiable copy, so callers of byIndex cannot change the shared list.
        return List.copyOf(dilemmas);
    }

    private static void gather(List<Dilemma> dilemmas, Set<String> seen, Random random,
                               List<Trait> boons, List<Trait> banes, boolean mirroredOnly) {
        for (int attempt = 0; attempt < MAX_ATTEMPTS && dilemmas.size() < TARGET; attempt++) {
            Choice left = option(random, boons, banes);
            Choice right = option(random, boons, banes);
            if (!isHard(left, right, mirroredOnly)) {
                continue;
            }
            // Only unseen keys are added; a duplicate still uses up one attempt.
            if (seen.add(key(left, right))) {
                dilemmas.add(new Dilemma(QUESTION, left, right));
            }
        }
    }

    private static Choice option(Random random, List<Trait> boons, List<Trait> banes) {
        Trait boon = boons.get(random.nextInt(boons.size()));
        Trait bane = banes.get(random.nextInt(banes.size()));
        // The label comes from the boon alone, so the bane does not appear in it.
        return new Choice(boon.name(), boon.icon(), boon, bane);
    }

    private static boolean isHard(Choice left, Choice right, boolean mirroredOnly) {
        if (!hasStakes(left) || !hasStakes(right)) {
            return false;
        }
        if (left.boon().group().equals(left.bane().group())
                || right.boon().group().equals(right.bane().group())) {
            return false;
        }
        if (Math.abs(net(left) - net(right)) > MAX_IMBALANCE) {
            return false;
        }
        if (mirroredOnly) {
            return isMirrored(left, right);
        }
        // Four distinct groups means no group repeats across the two sides. Mirrored pairs use at
        // most two groups, so they can only come from the first pass.
        return distinctGroups(left, right) == 4;
    }

    private static int distinctGroups(Choice left, Choice right) {
        Set<String> groups = new HashSet<>();
        groups.add(left.boon().group());
        groups.add(left.bane().group());
        groups.add(right.boon().group());
        groups.add(right.bane().group());
        return groups.size();
    }

    private static boolean isMirrored(Choice left, Choice right) {
        // Example: a left side with its boon in group A and bane in B, against a right side with
        // its boon in B and bane in A, is mirrored.
        return left.boon().group().equals(right.bane().group())
                && right.boon().group().equals(left.bane().group());
    }

    private static boolean hasStakes(Choice choice) {
        return choice.boon().weight() >= MIN_BOON_WEIGHT && choice.bane().weight() >= MIN_BANE_WEIGHT;
    }

    private static int net(Choice choice) {
        // Example: boon weight 5 and bane weight 3 give net 2. Against a side with net 1 or 3 the
        // pair passes the imbalance check; against net 4 it fails.
        return choice.boon().weight() - choice.bane().weight();
    }

    private static String key(Choice left, Choice right) {
        String leftKey = left.boon().id() + "+" + left.bane().id();
        String rightKey = right.boon().id() + "+" + right.bane().id();
        // Sorting the two side keys makes the key symmetric, so A against B and B against A count
        // as the same dilemma.
        return leftKey.compareTo(rightKey) <= 0 ? leftKey + "|" + rightKey : rightKey + "|" + leftKey;
    }
}
