/*
 * Checks that start() lands on the menu screen and that KepongGame.AdHeight matches the measured
 * height of the loaded banner view, 50 for the 50 dp banner.
 */
package reka.kepong;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends PhoneTest {
    @Test
    public void opensOnTheMenuWithTheBannerHeightAsTheAdStrip() {
        start();
        assertEquals(KepongGame.SCREEN_MENU, activity.gdxGame.getCurrentScreen());
        assertEquals(50, activity.adView.getHeight());
        assertEquals(50f, KepongGame.AdHeight, 0.001f);
    }
}
