/*
 * Holds one round's score entries: a round number and, for indices 0 to 2, a target, a win count
 * and a difference, each set and read separately. The difference is stored as given, not computed
 * from the target and wins. getRoundNumber, getHands, getTarget and getDifference return the same
 * values as getRoundNo, getWinHand, getTargetHand and getDiffInHand.
 */
package cards;

import java.util.Arrays;

public class Scorecard {

    private int roundNo;
    private int[] userTargetHand;
    private int[] userWinHand;
    private int[] userDiffInHand;

    public Scorecard() {
        // Fixed size 3: an index outside 0 to 2 throws ArrayIndexOutOfBoundsException in every
        // getter and setter.
        userTargetHand = new int[3];
        userWinHand = new int[3];
        userDiffInHand = new int[3];
    }

    public int getRoundNo() {
        return roundNo;
    }

    public int getDiffInHand(int index) {
        return userDiffInHand[index];
    }

    public int getTargetHand(int index) {
        return userTargetHand[index];
    }

    public int getWinHand(int i) {
        return userWinHand[i];
    }

    public void setRoundNo(int round) {
        roundNo = round;
    }

    public void setDiffInHand(int index, int value) {
        userDiffInHand[index] = value;
    }

    public void setTargetHand(int index, int value) {
        userTargetHand[index] = value;
    }

    public void setWinHand(int index, int value) {
        userWinHand[index] = value;
    }

    public int getRoundNumber() {
        return getRoundNo();
    }

    public int getHands(int index) {
        return getWinHand(index);
    }

    public int getTarget(int index) {
        return getTargetHand(index);
    }

    public int getDifference(int index) {
        return getDiffInHand(index);
    }

    @Override
    public String toString() {
        return "ScorecardData{roundNo=" + roundNo + ", userTargetHand=" + Arrays.toString(userTargetHand) +
                ", userWinHand=" + Arrays.toString(userWinHand) + ", userDiffInHand=" + Arrays.toString(userDiffInHand) + '}';
    }
}
