/*
 * Walks the volcano game's menu through one program run, started once for the class, with the
 * sound prompt answered by the left soft key. The tests run in name order and share that run. Each
 * but the last starts and ends on the menu's list (state 1), so the next can choose from it; z
 * comes last because it leaves the menu for a level.
 */
package game.Main;

import static game.Main.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The volcano game's menu, from the program's start, one entry after another. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenuTest {
    @BeforeClass
    public static void startTheProgram() throws Exception {
        startToGameMenu(LEFT);
    }

    @Test
    public void a_sevenEntriesWrapAndTheTrackPlays() throws Exception {
        // From entry 0, WEST wraps to the last of the seven entries; seven EAST presses make one
        // full turn.
        key(WEST);
        assertEquals(6, get(menu(), "menuIndex"));
        key(EAST);
        assertEquals(0, get(menu(), "menuIndex"));
        key(EAST, EAST, EAST, EAST, EAST, EAST, EAST);
        assertEquals(0, get(menu(), "menuIndex"));
        assertEquals(4, get(get("game.Main.MainCanvas", "music"), "currentTrack"));
    }

    @Test
    public void b_continueWithoutASaveOffersTheMap() throws Exception {
        // Continue with no saved level leaves archiveData null and shows state 2, which the right
        // soft key dismisses.
        choose(1);
        assertEquals(2, state());
        assertNull(get(menu(), "archiveData"));
        key(RIGHT);
        assertEquals(1, state());
        // Confirming with the left soft key opens the level map, state -3.
        choose(1);
        key(LEFT);
        assertEquals(-3, state());
        key(RIGHT);
        assertEquals(1, state());
    }

    @Test
    public void c_moreGamesHandsTheWapAddressToTheDevice() throws Exception {
        // Cleared first, so only the address this entry hands over can end the wait.
        messages.clear();
        choose(2);
        waitFor("the URL", () -> messages.toString().contains("http://go.channel.example/gcomm1/portal/spchannel.do"));
        assertEquals(1, state());
    }

    @Test
    public void d_settingsToggleConfirmAndDiscard() throws Exception {
        // Sound starts on: fire flips it off and the right soft key drops the change, leaving it
        // on; fire then the left soft key keeps it off, and no track plays (-1).
        choose(3);
        assertEquals(4, state());
        key(FIRE, RIGHT);
        assertEquals(1, state());
        assertEquals(true, get("unnamed.SettingScreen", "soundEnabled"));
        choose(3);
        key(FIRE, LEFT);
        assertEquals(1, state());
        assertEquals(false, get("unnamed.SettingScreen", "soundEnabled"));
        assertEquals(-1, get(get("game.Main.MainCanvas", "music"), "currentTrack"));
    }

    @Test
    public void e_helpPagesThenTheFourItemTips() throws Exception {
        choose(4);
        assertEquals(3, state());
        Object help = get(menu(), "helpScreen");
        int pages = (Integer) get(help, "pageCount");
        // EAST turns to the last help page, where the item list is still empty; each of the next
        // four presses shows one item tip, in useItem's order 0 to 3.
        for (int i = 1; i < pages; i++) {
            key(EAST);
        }
        assertNull(get(help, "hItems"));
        String[] tips = {"3秒内砖块停止移动。", "3秒内按键无效。", "时间增加10秒。", "时间减少10秒。"};
        for (String tip : tips) {
            key(EAST);
            assertEquals(tip, ((Vector<?>) get(help, "hItems")).elementAt(0));
        }
        // One more EAST starts over at select 0, and the right soft key leaves help and releases
        // its screen.
        key(EAST);
        assertEquals(0, get(help, "select"));
        key(RIGHT);
        assertEquals(1, state());
        assertNull(get(menu(), "helpScreen"));
    }

    @Test
    public void f_aboutLeavesOnASoftKeyOrFireOnly() throws Exception {
        choose(5);
        // UP does not leave About; fire does.
        key(UP);
        assertEquals(7, state());
        key(FIRE);
        assertEquals(1, state());
    }

    @Test
    public void y_theStoryLaysOutThePageItIsAskedFor() throws Exception {
        // Built with a null menu and asked for page 1; its first laid-out line must begin that
        // page's first text.
        Object story = type("unnamed.StoryScene").getConstructor(type("unnamed.GameMenuScreen")).newInstance((Object) null);
        story.getClass().getMethod("start", int.class).invoke(story, 1);
        String firstLine = (String) ((Vector<?>) get(story, "lines")).elementAt(0);
        assertTrue(((String[][]) get(story, "pages"))[1][0].startsWith(firstLine));
    }

    @Test
    public void z_newGameTellsTheStoryThenTheMapStartsALevel() throws Exception {
        choose(0);
        assertEquals(-2, state());
        Object story = get(menu(), "dialog");
        int bottom = (Integer) get(story, "textBottom");
        Thread.sleep(300);
        // After 300 ms the story's text bottom must have moved up.
        assertTrue((Integer) get(story, "textBottom") < bottom);
        key(RIGHT);
        assertEquals(1, state());
        choose(0);
        key(LEFT);
        assertEquals(-3, state());
        // After a new game only the first level is open, so EAST keeps the selection on level 0.
        assertEquals(1, get(menu(), "unlockedCount"));
        key(EAST);
        assertEquals(0, get(menu(), "selectedLevel"));
        key(FIRE);
        assertEquals(0, get(menu(), "subState"));
        // Each DOWN reaches one of the two entries below the first, where fire gives subState 1
        // and the right soft key returns to 0.
        for (int locked = 1; locked <= 2; locked++) {
            key(DOWN, FIRE);
            assertEquals(1, get(menu(), "subState"));
            key(RIGHT);
            assertEquals(0, get(menu(), "subState"));
        }
        // Two UPs return to the first entry, whose fire starts level 1 at difficulty 0.
        key(UP, UP, FIRE);
        Object engine = scene();
        waitFor("the level", () -> get(engine, "menu") == null && (Integer) get(engine, "engineState") == 1);
        assertEquals(1, get("unnamed.SaveData", "selectedLevel"));
        assertEquals(0, get("unnamed.SaveData", "difficulty"));
    }
}
