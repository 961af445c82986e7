/*
 * A question with two choices; option(0) gives left and any other index gives right.
 */
package dev.fenvito.wouldyourather.dilemma;

public record Dilemma(String question, Choice left, Choice right) {

    public Choice option(int index) {
        return index == 0 ? left : right;
    }
}
