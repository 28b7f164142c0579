/*
 * Answers the opening prompt with LEFT. It then checks that the scene is a GameEngine with a
 * GameMenuScreen menu, that sound is on and that MainCanvas holds music.
 */
package game.Main;

import static game.Main.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashHandsOnToTheVolcanoGameMenu() throws Exception {
        Object engine = startToGameMenu(LEFT);
        assertEquals("unnamed.GameEngine", name(engine));
        assertEquals("unnamed.GameMenuScreen", name(menu()));
        assertEquals(Boolean.TRUE, get("unnamed.SettingScreen", "soundEnabled"));
        assertNotNull(get("game.Main.MainCanvas", "music"));
    }
}
