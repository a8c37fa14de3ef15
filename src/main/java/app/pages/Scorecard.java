/*
 * Stores one round's per-seat figures: target, won and difference hands, each in a fixed
 * three-slot array indexed by seat. The difference is stored as given, not derived from the other
 * two.
 */
package app.pages;

import java.io.Serializable;
import java.util.Arrays;

public class Scorecard implements Serializable {

    private int roundNo;
    private int[] targetHands = new int[3];
    private int[] winHands = new int[3];
    private int[] diffHands = new int[3];

    public int getRoundNo() {
        return roundNo;
    }

    /**
     * Any index outside 0..2 throws ArrayIndexOutOfBoundsException, here and in every other
     * indexed getter and setter.
     */
    public int getDiffHand(int index) {
        return diffHands[index];
    }

    public int getTargetHand(int index) {
        return targetHands[index];
    }

    public int getWinHand(int index) {
        return winHands[index];
    }

    public void setRoundNo(int roundNo) {
        this.roundNo = roundNo;
    }

    public void setDiffHand(int index, int diffHand) {
        this.diffHands[index] = diffHand;
    }

    public void setTargetHand(int index, int targetHand) {
        this.targetHands[index] = targetHand;
    }

    public void setWinHand(int index, int winHand) {
        this.winHands[index] = winHand;
    }

    @Override
    public String toString() {
        return "ScorecardData{" +
                "roundNo=" + roundNo +
                ", userTargetHandServer=" + Arrays.toString(targetHands) +
                ", userWinHandServer=" + Arrays.toString(winHands) +
                ", userDiffInHandServer=" + Arrays.toString(diffHands) +
                '}';
    }
}
