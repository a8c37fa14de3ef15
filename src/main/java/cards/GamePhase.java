/*
 * Keeps the phase codes as plain int constants because saves store the numbers, so changing any
 * value would make an older save resume at a different step. Aliases share a value, so a switch
 * can carry only one case label per value: a second label with the same value does not compile.
 * Resume logic compares these numbers against phaseStart and phaseEnd, so their order matters as
 * much as their values.
 */
package cards;

/**
 * Phases of a single-player round, in the order they happen. A saved game stores the number, and
 * PlayingActivity.updateForPhase resumes from it. Several names stand for one phase: the phase set
 * when a step starts is the phase whose resume repeats or continues that step.
 */
public class GamePhase {

    /**
     * Nothing to save: before the game starts, and while a coin reward is shown.
     */
    public static final int IDLE = 0;
    /**
     * INITIAL and coinsWon equal IDLE, so in either of them nothing is saved.
     */
    public static final int INITIAL = IDLE;
    public static final int coinsWon = IDLE;

    /**
     * The seats pay the boot, then the targets are drawn or, in a continued game, the cards dealt.
     */
    public static final int GAME_START = 1;
    public static final int buyInStart = GAME_START;
    /**
     * DEAL_START and buyInPaid share 2, the step right after GAME_START.
     */
    public static final int DEAL_START = 2;
    public static final int buyInPaid = DEAL_START;

    /**
     * Three draw cards hand out the targets 5, 3 and 2.
     */
    public static final int FIRST_DEAL = 3;
    public static final int dealerDraw = FIRST_DEAL;

    /**
     * Targets known, nothing dealt yet.
     */
    public static final int REDEAL = 4;
    public static final int dealerChosen = REDEAL;

    /**
     * Five cards each are dealt; the seat with target 5 then selects trump.
     */
    public static final int TRUMP_SELECT_AGAIN = 5;
    /**
     * Both 5 and 6 are at or past phaseStart, so a resume at either one treats the user as holding
     * cards.
     */
    public static final int DEALING = TRUMP_SELECT_AGAIN;
    public static final int TRUMP_SELECT = 6;
    public static final int STARTING = TRUMP_SELECT;

    /**
     * Trump selected, the second five cards each are due.
     */
    public static final int SECOND_DEAL = 7;
    public static final int TRUMP_SELECTED = SECOND_DEAL;

    /**
     * All cards dealt: the card exchange follows, or play when no round is finished yet.
     */
    public static final int NEXT_PHASE = 8;
    public static final int DEALING_AFTER_TRUMP = NEXT_PHASE;

    /**
     * Steps 9 to 11 of the exchange lie between phaseStart and phaseEnd: the user holds cards, but
     * no trick is played yet.
     */
    public static final int CARD_EXCHANGE = 9;
    public static final int AFTER_EXCHANGE_DEAL = 10;
    public static final int CARD_EXCHANGE_DONE = 11;

    /**
     * Tricks are played; a full trick on the table is taken by its winner.
     */
    public static final int TRICK_PLAY = 12;
    /**
     * roundFinished and TRICK_COMPLETE both have the value 12, so they resume trick play and not
     * the end of the round.
     */
    public static final int roundFinished = TRICK_PLAY;
    public static final int TRICK_COMPLETE = TRICK_PLAY;

    /**
     * A trick was taken (or a play undone) and the next turn is due.
     */
    public static final int TRICK_COLLECT = 13;
    public static final int trickComplete = TRICK_COLLECT;
    public static final int COLLECTING = TRICK_COLLECT;

    /**
     * All hands are empty: the round's score is recorded and shown.
     */
    public static final int ROUND_END = 14;
    public static final int roundComplete = ROUND_END;
    /**
     * ROUND_OVER and ROUND_RECORDED share 15, after ROUND_END; ROUND_RESULT and GAME_OVER follow
     * in that order.
     */
    public static final int ROUND_OVER = 15;
    public static final int ROUND_RECORDED = ROUND_OVER;
    public static final int ROUND_RESULT = 16;
    public static final int GAME_OVER = 17;

    /**
     * From phaseStart on the user holds cards; from phaseEnd on tricks are played.
     */
    public static final int phaseStart = DEALING;
    /**
     * phaseStart is 5 and phaseEnd is 12. Example: phase 9 lies in 5..11, so the user holds cards
     * but no trick is being played.
     */
    public static final int phaseEnd = TRICK_PLAY;
}
