/*
 * Holds one player's name, score and id, and orders entries so that sorting puts the highest score
 * first.
 */
package com.sytera.facebook;

public class FacebookScore implements Comparable<FacebookScore> {

    public String name;
    public int score;
    public String id;

    public FacebookScore(String name, int score, String id) {
        this.name = name;
        this.score = score;
        this.id = id;
    }

    /**
     * Sorts the highest score first
     */
    @Override
    public int compareTo(FacebookScore other) {
        // Arguments are swapped to reverse the order: this 90 against other 40 gives compare(40,
        // 90) = -1, so 90 sorts first.
        return Integer.compare(other.score, score);
    }
}
