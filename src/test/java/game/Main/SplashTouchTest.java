/*
 * Checks that on the sound prompt a touch at (100, 319) leaves phase at 1. A touch at (239, 319)
 * sets phase to 2, turns sound off and goes on to the game menu.
 */
package game.Main;

import static game.Main.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class SplashTouchTest {
    @Test
    public void theSoundPromptTakesTouchesOnItsBottomCornersOnly() throws Exception {
        start();
        key(FIRE);
        touch(100, 319);
        assertEquals(1, get(scene(), "phase"));
        touch(239, 319);
        assertEquals(2, get(scene(), "phase"));
        assertEquals(false, get("unnamed.SettingScreen", "soundEnabled"));
        waitFor("the game menu", () -> menu() != null && state() == 1);
    }
}
