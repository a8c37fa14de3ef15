/*
 * Maps seats between the session's numbering and this screen's numbering.
 */
package seats;

import session.GameSession;

public class SeatMapper {

    /**
     * Turns a session seat into the seat on this screen, counted from this device's player: its
     * own seat is 0 and the others follow in session order.
     */
    public static int toLocalSeat(int serverSeat) {
        // Adding 3 keeps Java's remainder non-negative for seats 0 to 2: with humanSeat 1, session
        // seats 0, 1 and 2 map to 2, 0 and 1.
        return (serverSeat - GameSession.humanSeat + 3) % 3;
    }
}
