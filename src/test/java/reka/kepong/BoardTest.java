/*
 * Checks Board's capture rule on its 20 by 20 grid. Four troops round a living opponent troop
 * score one and make that point unplayable, and loops round empty or own points score nothing. The
 * grid edge never stands in for a troop, and recheckAll counts dead points as filled.
 */
package reka.kepong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardTest {
    /** Player 1's four troops round point (10, 10). */
    private static void ring(Board board) {
        // Placing with false is player 1, whose captures p1Score counts; true places for player 2.
        board.placeTroop(10, 9, false);
        board.placeTroop(9, 10, false);
        board.placeTroop(11, 10, false);
        board.placeTroop(10, 11, false);
    }

    @Test
    public void aLoopRoundALivingOpponentCapturesItAndItsPointDies() {
        Board board = new Board();
        board.placeTroop(10, 10, true);
        ring(board);
        assertEquals(1, board.p1Score);
        assertEquals(0, board.p2Score);
        assertFalse(board.isValidMove(10, 10));
    }

    @Test
    public void aLoopRoundOwnOrEmptyPointsCapturesNothing() {
        Board empty = new Board();
        ring(empty);
        assertEquals(0, empty.p1Score);
        assertTrue(empty.isValidMove(10, 10));

        Board own = new Board();
        own.placeTroop(10, 10, false);
        ring(own);
        assertEquals(0, own.p1Score);
        assertEquals(0, own.p2Score);
    }

    @Test
    public void movesStayOnTheGridAndTheEdgeCannotBeClosed() {
        Board board = new Board();
        // Playable points run from 1 to 20 on each axis; 0 and 21 fall off the grid.
        assertFalse(board.isValidMove(0, 5));
        assertFalse(board.isValidMove(21, 5));
        assertFalse(board.isValidMove(5, 0));
        assertFalse(board.isValidMove(5, 21));
        assertTrue(board.isValidMove(1, 1));
        assertTrue(board.isValidMove(20, 20));

        // Three troops and the edge surround (1, 5), but with no fourth troop nothing is captured.
        // The point stays unplayable only because it is occupied.
        board.placeTroop(1, 5, true);
        board.placeTroop(1, 4, false);
        board.placeTroop(2, 5, false);
        board.placeTroop(1, 6, false);
        assertEquals(0, board.p1Score);
        assertFalse(board.isValidMove(1, 5));
    }

    @Test
    public void recheckAllCountsDeadPointsAsFilled() {
        Board board = new Board();
        board.placeTroop(10, 10, true);
        // a loop round the troop and the empty point (11, 10)
        board.placeTroop(10, 9, false);
        board.placeTroop(11, 9, false);
        board.placeTroop(12, 10, false);
        board.placeTroop(11, 11, false);
        board.placeTroop(10, 11, false);
        board.placeTroop(9, 10, false);
        assertEquals(1, board.p1Score);
        assertFalse(board.isValidMove(11, 10));
        // Every empty point except the dead (11, 10) and (3, 3) is filled by writing mapArray
        // directly, so no capture is computed. While (3, 3) is still empty recheckAll is false,
        // and once it is set the result is true.
        for (int x = 1; x <= 20; x++) {
            for (int y = 1; y <= 20; y++) {
                if (board.mapArray[x][y] == 0 && !(x == 11 && y == 10) && !(x == 3 && y == 3)) {
                    board.mapArray[x][y] = x % 2 == 0 ? 2 : 1;
                }
            }
        }
        assertFalse(board.recheckAll());
        board.mapArray[3][3] = 1;
        assertTrue(board.recheckAll());
        assertFalse(board.overflow);
    }
}
