/*
 * Plays two-player matches on one phone through PhoneTest's touches: turns, a refused move, a
 * capture, the winner dialog, default names and a filled board. It also checks the board camera's
 * zoom, pan, return to the last move and two-finger handling, read back through GameScreen's
 * static lastMove.
 */
package reka.kepong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineMatchTest extends PhoneTest {
    /** Menu "2 players", the NAME dialog filled with these names, then Start. */
    private void startMatch(String p1, String p2) {
        tap(240, 447);
        AlertDialog names = dialog();
        ((EditText) names.findViewById(R.id.editTextP1)).setText(p1);
        ((EditText) names.findViewById(R.id.editTextP2)).setText(p2);
        names.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This frame lets the switch to the game screen happen before the first tap.
        frame();
    }

    @Test
    public void playersCaptureInTurnAndTheWinnerIsShownAtTheEnd() {
        start();
        startMatch("Ann", "Bob");
        assertEquals(KepongGame.SCREEN_GAME, activity.gdxGame.getCurrentScreen());
        assertTrue(shows("Ann") && shows("Bob"));

        tapPoint(10, 9);
        tapPoint(10, 10);
        tapPoint(9, 10);
        // (10, 10) already holds Bob's troop, so the toast shows and Bob keeps the turn; his next
        // tap, (7, 7), is played.
        tapPoint(10, 10);
        assertEquals("Invalid move", ShadowToast.getTextOfLatestToast());
        tapPoint(7, 7);
        tapPoint(11, 10);
        tapPoint(7, 8);
        // Ann's fourth troop closes the ring round Bob's (10, 10), so the score label reads 1 : 0.
        tapPoint(10, 11);
        assertTrue(shows("1 : 0"));

        activity.onBackPressed();
        assertEquals("End current match?", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
        assertEquals(KepongGame.SCREEN_MENU, activity.gdxGame.getCurrentScreen());
        assertEquals("Ann WIN", title(dialog()));
        assertEquals("Ann [1] - [0] Bob", message(dialog()));

        // Blank names fall back to Player 1 and Player 2.
        startMatch("", "");
        tapPoint(10, 9);
        assertTrue(shows("Player 1") && shows("Player 2"));
    }

    @Test
    public void aFilledBoardAsksToConclude() {
        start();
        startMatch("Ann", "Bob");
        for (int x = 1; x <= 20; x++) {
            // PlaceDot fills all 400 points with alternating owners without any taps, so the next
            // frame finds the board full.
            for (int y = 1; y <= 20; y++) GameScreen.PlaceDot(x, y, x % 2 == 0);
        }
        frame();
        assertEquals("BOARD FILLED", title(dialog()));
        assertTrue(GameScreen.safeToLeave);
    }

    @Test
    public void theBoardCameraZoomsPansAndReturnsToTheLastMove() {
        start();
        startMatch("Ann", "Bob");
        // The drag along the bottom, at y 728, changes the zoom. After it, a 100 px pan moves the
        // centre two points, from (10, 10) to (12, 10), so points are 50 px apart. That is why a
        // tap at x 40 lands on 6 and a tap at x 60 lands on 8.
        drag(240, 728, 340, 728);
        tap(40, 400);
        assertArrayEquals(new int[] {6, 10}, GameScreen.lastMove);

        drag(240, 400, 140, 400);
        tap(240, 400);
        assertArrayEquals(new int[] {12, 10}, GameScreen.lastMove);

        tap(60, 400);
        assertArrayEquals(new int[] {8, 10}, GameScreen.lastMove);
        drag(240, 400, 140, 400);
        // The button at (345, 718) brings the camera back to the last move, (8, 10). The 200
        // frames let it settle, so a tap at the centre hits that occupied point and is refused.
        tap(345, 718);
        for (int i = 0; i < 200; i++) frame();
        tap(240, 400);
        assertEquals("Invalid move", ShadowToast.getTextOfLatestToast());

        tap(125, 718);
        assertEquals("End current match?", message(dialog()));
    }

    /** A second finger's touch at (bx, by) while the first stays at (ax, ay). */
    private void touch(int action, float ax, float ay, float bx, float by) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        fingers[1].id = 1;
        at[0].x = ax;
        at[0].y = ay;
        at[1].x = bx;
        at[1].y = by;
        // Putting pointer index 1 into the action's index bits marks the second finger as the one
        // going down, moving or up.
        graphics.getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aSecondFingerOnTheBoardPansByItsOwnMovesOnly() {
        start();
        startMatch("Ann", "Bob");
        drag(400, 400, 120, 400);
        drag(400, 400, 120, 400);
        touch(MotionEvent.ACTION_DOWN, 240, 400);
        touch(MotionEvent.ACTION_POINTER_DOWN, 240, 400, 440, 400);
        touch(MotionEvent.ACTION_MOVE, 240, 400, 460, 400);
        touch(MotionEvent.ACTION_POINTER_UP, 240, 400, 460, 400);
        touch(MotionEvent.ACTION_UP, 240, 400);
        frame();
        tap(240, 400);
        // Each 280 px drag, at 70 px a point, moves the centre four points, ending at (18, 10).
        // The second finger then moves only 20 px, well under one point, so the tap still lands on
        // (18, 10).
        assertArrayEquals(new int[] {18, 10}, GameScreen.lastMove);
    }
}
