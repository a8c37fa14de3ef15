package game;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;

import cards.Scorecard;

/**
 * Rounds are written under the names the playing screen uses and read under the names the result
 * screens use.
 */
public class ScoringTest {

    @Before
    public void newGame() {
        GameConfig.reset();
    }

    /**
     * Records a round as the playing screen does: the difference is tricks won minus target, and
     * the game totals add up.
     */
    private static void recordRound(int[] targets, int[] won) {
        Scorecard scorecard = new Scorecard();
        scorecard.setRound(GameConfig.scorecards.size() + 1);
        for (int seat = 0; seat < 3; seat++) {
            scorecard.setTarget(seat, targets[seat]);
            scorecard.setHandsWon(seat, won[seat]);
            scorecard.setDifference(seat, won[seat] - targets[seat]);
            GameConfig.wonTotals[seat] += won[seat];
            GameConfig.targetTotals[seat] += targets[seat];
            GameConfig.differenceTotals[seat] += won[seat] - targets[seat];
        }
        GameConfig.scorecards.add(scorecard);
    }

    @Test
    public void roundReadsBackOnTheResultScreens() {
        recordRound(new int[]{5, 3, 2}, new int[]{4, 4, 2});

        Scorecard row = (Scorecard) GameConfig.rounds.get(0);
        assertEquals(1, row.getRoundNumber());
        assertEquals(4, row.getHands(1));
        assertEquals(3, row.getTarget(1));
        assertEquals(1, row.getDifference(1));
        assertEquals(-1, row.getDiffInHand(0));
        assertEquals(2, row.getWinHand(2));
        assertEquals(1, GameConfig.completedRounds.size());
        assertEquals(4, GameConfig.totalWinHands[0]);
        assertEquals(5, GameConfig.totalTargetHands[0]);
    }

    @Test
    public void gameTotalsPickTheWinner() {
        recordRound(new int[]{5, 3, 2}, new int[]{4, 4, 2});
        recordRound(new int[]{2, 5, 3}, new int[]{3, 4, 3});
        recordRound(new int[]{3, 2, 5}, new int[]{4, 2, 4});

        assertEquals(3, GameConfig.roundHistory.size());
        assertEquals(11, GameConfig.totalHands[0]);
        assertEquals(10, GameConfig.totalTargets[0]);
        assertEquals(1, GameConfig.totalDifferences[0]);
        assertEquals(0, GameConfig.totalDiffs[1]);
        assertEquals(-1, GameConfig.seatScores[2]);

        // The game is won on the total difference, highest first.
        ArrayList<PlayerScore> ranking = new ArrayList<PlayerScore>();
        for (int seat = 0; seat < 3; seat++) {
            ranking.add(new PlayerScore(seat, GameConfig.seatScores[seat]));
        }
        Collections.sort(ranking, new Comparator<PlayerScore>() {
            @Override
            public int compare(PlayerScore left, PlayerScore right) {
                return Float.compare(right.score, left.score);
            }
        });
        assertEquals(0, ranking.get(0).seat);
        assertEquals(2, ranking.get(2).playerIndex);

        GameConfig.reset();
        assertEquals(0, GameConfig.scoreBoard.size());
        assertEquals(0, GameConfig.wonTotals[0]);
        assertEquals(0, GameConfig.differenceTotals[0]);
    }
}
