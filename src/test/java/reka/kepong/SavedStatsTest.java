package reka.kepong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStatsTest extends PhoneTest {
    /**
     * Clears the file first so no value from an earlier step is left over, and flushes so the game
     * reads these numbers. It returns the same Preferences object, so later asserts see what the
     * game writes back into it.
     */
    private Preferences stats(int total, int bigest, int winRandom, int winFriends) {
        Preferences pref = activity.getPreferences("kpng");
        pref.clear();
        pref.putInteger("total", total);
        pref.putInteger("bigest", bigest);
        pref.putInteger("winRandom", winRandom);
        pref.putInteger("winFriends", winFriends);
        pref.flush();
        return pref;
    }

    @Test
    public void flaggedStatsAreSavedAndComeBackAtTheNextSignIn() {
        PlayGamesTest.addAccount("saver@example.com");
        start();
        stats(12, 7, 3, 2);
        // total and winRandom changed: flag bits 1 and 4
        KepongGame.AndHandler.SubmitScore(12, (byte) 5);
        assertTrue(MenuTest.logged("AppStateManager", "update saver@example.com/0 (4 bytes)"));
        assertTrue(MenuTest.logged("AppStateManager", "update saver@example.com/2 (4 bytes)"));
        assertFalse(MenuTest.logged("AppStateManager", "update saver@example.com/1 (4 bytes)"));
        assertFalse(MenuTest.logged("AppStateManager", "update saver@example.com/3 (4 bytes)"));

        start();
        // Local values are set apart from the saved ones. total 0 and winRandom 0 become 12 and 3
        // from the cloud. bigest keeps its local 1 because key 1 was never saved.
        Preferences pref = stats(0, 1, 0, 0);
        tap(45, 45);
        tap(45, 45);
        frame();
        assertEquals(12, pref.getInteger("total"));
        assertEquals(1, pref.getInteger("bigest"));
        assertEquals(3, pref.getInteger("winRandom"));

        // With the saved states gone, the same steps leave total at its local 0, so the earlier 12
        // could only have come from the saved state.
        activity.play.deleteAllData();
        stats(0, 0, 0, 0);
        tap(45, 45);
        tap(45, 45);
        frame();
        assertEquals(0, pref.getInteger("total"));
    }
}
