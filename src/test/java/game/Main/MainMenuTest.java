/*
 * Leaves the volcano game by its Quit entry to reach the main menu, then walks that menu's pages
 * on one program run. The tests run in name order, and each picks up the mode and selected entry
 * the last one left, so b to e depend on where the one before stopped.
 */
package game.Main;

import static game.Main.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu, reached by leaving the volcano game, one page after another. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    @BeforeClass
    public static void startTheProgram() throws Exception {
        startToGameMenu(LEFT);
    }

    private static Object mode() throws Exception {
        return get("unnamed.MenuScreen", "mode");
    }

    @Test
    public void a_quitConfirmsThenTheExitScreenLeavesForTheMainMenu() throws Exception {
        // Quit (entry 6) first asks at state 5; the right soft key stays in the game, the left
        // goes on to the exit screen, state 6.
        choose(6);
        assertEquals(5, state());
        key(RIGHT);
        assertEquals(1, state());
        choose(6);
        key(LEFT);
        assertEquals(6, state());
        messages.clear();
        // The left soft key on the exit screen hands the portal address to the device and opens
        // the main menu at its prompt, mode 6.
        key(LEFT);
        waitFor("the main menu", () -> "unnamed.MenuScreen".equals(name(scene())));
        assertTrue(messages.toString().contains("http://go.channel.example/gcomm1/portal/spchannel.do"));
        assertEquals((byte) 6, mode());
        waitFor("the prompt's soft keys", () -> (Byte) get(scene(), "leftKey") == 8);
        // Both ends of a row near the bottom, where the soft keys sit on this screen.
        assertEquals(0x28285A, pixel(2, 302));
        assertEquals(0x28285A, pixel(237, 302));
    }

    @Test
    public void b_musicPromptThenLoadingThenTheMenuWithLeafAndStars() throws Exception {
        // The right soft key answers the prompt with the sound off.
        key(RIGHT);
        assertEquals(false, get("unnamed.SettingScreen", "soundEnabled"));
        waitFor("the loading slide", () -> (Byte) mode() == 2 && (Integer) get(get(scene(), "loader"), "slideOffset") > 0);
        waitFor("the main menu", () -> (Byte) mode() == 0);
        Object[] stars = (Object[]) get(scene(), "stars");
        assertEquals((byte) 2, get(stars[0], "sequence"));
        int frame = (Integer) get(stars[1], "frame");
        int ticks = (Integer) get(scene(), "tickCount");
        waitFor("the stars to turn", () -> (Integer) get(stars[1], "frame") != frame);
        waitFor("the leaf's blink to count on", () -> (Integer) get(scene(), "tickCount") > ticks);
        // WEST from entry 0 wraps to the last of five entries.
        key(WEST);
        assertEquals(4, get(scene(), "selectedIndex"));
        key(EAST);
        assertEquals(0, get(scene(), "selectedIndex"));
    }

    @Test
    public void c_helpAndAboutPagesGoBackOnTheRightSoftKey() throws Exception {
        key(EAST, FIRE);
        waitFor("help", () -> (Byte) mode() == 3);
        key(RIGHT);
        waitFor("the menu", () -> (Byte) mode() == 0);
        // Entry 2 is About; 53, the 5 key, selects it as fire does, and LEFT does not leave it.
        key(EAST, 53);
        waitFor("about", () -> (Byte) mode() == 4);
        key(LEFT);
        assertEquals((byte) 4, mode());
        key(RIGHT);
        waitFor("the menu", () -> (Byte) mode() == 0);
    }

    @Test
    public void d_settingsToggleStoreOrDiscardAndTheMusicFollows() throws Exception {
        key(EAST, FIRE);
        waitFor("settings", () -> (Byte) mode() == 5);
        // Sound starts off: fire, 53 and fire flip it three times to on, and the right soft key
        // drops that, leaving it off. Then 53 alone flips it on and the left soft key keeps it, so
        // track 0 plays.
        key(FIRE, 53, FIRE, RIGHT);
        waitFor("the menu", () -> (Byte) mode() == 0);
        assertEquals(false, get("unnamed.SettingScreen", "soundEnabled"));
        key(FIRE);
        waitFor("settings", () -> (Byte) mode() == 5);
        key(53, LEFT);
        waitFor("the menu", () -> (Byte) mode() == 0);
        assertEquals(true, get("unnamed.SettingScreen", "soundEnabled"));
        assertEquals(0, get(get("game.Main.MainCanvas", "music"), "currentTrack"));
    }

    @Test
    public void e_chaptersCycleMoveOnTheGridAndOpenTheirGames() throws Exception {
        // Three WESTs go from entry 3 back to entry 0, chapter select.
        key(WEST, WEST, WEST, FIRE);
        waitFor("chapter select", () -> (Byte) mode() == 1);
        assertEquals(true, get(scene(), "playingIntro"));
        waitFor("the intro to move on", () -> (Integer) get(scene(), "chapterIndex") == 0);
        // LEFT cuts the intro short and lands on chapter 2.
        key(LEFT);
        assertEquals(false, get(scene(), "playingIntro"));
        assertEquals(2, get(scene(), "chapterIndex"));
        // A 2x2 grid, 0 and 1 above 2 and 3; a move off the edge stays put.
        int[] moves = {UP, UP, EAST, EAST, DOWN, DOWN, WEST, WEST};
        int[] reached = {0, 0, 1, 1, 3, 3, 2, 2};
        for (int i = 0; i < moves.length; i++) {
            key(moves[i]);
            assertEquals(reached[i], get(scene(), "chapterIndex"));
        }
        key(RIGHT);
        waitFor("the menu", () -> (Byte) mode() == 0);
        key(FIRE);
        waitFor("chapter select", () -> (Byte) mode() == 1);
        // From chapter 2, EAST reaches 3, which opens the volcano game.
        key(LEFT, EAST, FIRE);
        waitFor("the volcano game", () -> menu() != null && state() == 1);
        choose(6);
        // This time the right soft key on the exit screen returns to chapter select.
        key(LEFT, RIGHT);
        waitFor("chapter select again", () -> "unnamed.MenuScreen".equals(name(scene())) && (Byte) mode() == 1);
        key(UP, FIRE);
        waitFor("the brother chapter", () -> (Byte) get("game.Main.MainCanvas", "sceneId") == 2);
        // Scene 2 runs with no scene object.
        assertNull(scene());
    }
}
