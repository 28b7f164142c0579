/*
 * Plays one level through the emulator, reading and writing the game's fields by reflection. The
 * program is started once for the whole class, and the tests run in name order because each one
 * uses the state the one before it left. The first test plays level 0 and keeps its rating in a
 * static field. The second checks that Continue ignores a changed selectedLevel. The third quits,
 * starts again and compares the saved data with that rating.
 */
package game.Main;

import static game.Main.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** A level played with the keys of the help text, its rating kept, Continue and the next start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayLevelTest {
    /**
     * Written by the first test and read by the third, so the third can pass only when both run in
     * the same class run.
     */
    private static byte rating;

    @BeforeClass
    public static void startTheProgram() throws Exception {
        startToGameMenu(RIGHT);
    }

    private static void waitForTheLevel() throws Exception {
        Object engine = scene();
        // The engine is read once, so every poll checks that one object: it must have no menu open
        // and an engineState of 1.
        waitFor("the level", () -> get(engine, "menu") == null && (Integer) get(engine, "engineState") == 1);
    }

    @Test
    public void a_aLevelPlayedToTheEndIsRatedAndUnlocksTheNext() throws Exception {
        choose(0);
        key(LEFT, FIRE, FIRE);
        waitForTheLevel();
        Object engine = scene();
        // Polls every 50 ms for as long as the engine holds a bricks vector; a null vector ends
        // the level.
        for (Vector<?> bricks; (bricks = (Vector<?>) get(engine, "bricks")) != null; Thread.sleep(50)) {
            // toArray gives a new array, so changes the game makes to the vector while this loop
            // runs do not upset the scan.
            for (Object brick : bricks.toArray()) {
                if ((Integer) get(brick, "state") == 1) {
                    // Only the first brick whose state is 1 is answered on each pass; the vector
                    // is then read again.
                    key(arrowKey((Integer) get(brick, "kind")));
                    break;
                }
            }
        }
        waitFor("the game menu", () -> state() == 1);
        rating = ((byte[]) get("unnamed.SaveData", "savedLevels"))[0];
        // The rating must be 1 to 3, and the same byte must be at index 0 of record 1.
        assertTrue("rating " + rating, rating >= 1 && rating <= 3);
        assertEquals(rating, record(1)[0]);
        assertArrayEquals(new byte[] {1, 0}, record(3));
        choose(0);
        key(LEFT);
        assertEquals(2, get(menu(), "unlockedCount"));
        // The first EAST moves to level 1 and the second leaves it there, so with two levels
        // unlocked the selection stops at 1.
        key(EAST);
        assertEquals(1, get(menu(), "selectedLevel"));
        key(EAST);
        assertEquals(1, get(menu(), "selectedLevel"));
        // This returns state() to 1, which is where the second test expects to begin.
        key(WEST, RIGHT);
        assertEquals(1, state());
    }

    @Test
    public void b_continueStartsTheSavedLevel() throws Exception {
        choose(1);
        assertEquals(2, state());
        set("unnamed.SaveData", "selectedLevel", 5);
        key(LEFT);
        waitForTheLevel();
        assertEquals(1, get("unnamed.SaveData", "selectedLevel"));
        assertEquals(0, get("unnamed.SaveData", "difficulty"));
    }

    @Test
    public void c_ratingsAndTheSaveLastToTheNextStart() throws Exception {
        // The thread is read before quit runs, so the wait below still holds it afterwards.
        Thread game = (Thread) get(get("game.Main.MainCanvas", "instance"), "gameThread");
        type("game.Main.GameMidlet").getMethod("quit").invoke(null);
        // A game thread still waiting for its last paint is interrupted by the emulator 5 s later;
        // it then ends its loop and quits once more, so the next start waits for both.
        waitFor("the old game thread's end", () -> !game.isAlive());
        waitFor("the emulator's launcher", () -> !"game.Main.GameMidlet".equals(name(MIDletBridge.getCurrentMIDlet())));
        // The new start begins only after the old thread has ended and the emulator has left
        // GameMidlet.
        startToGameMenu(RIGHT);
        assertEquals(rating, ((byte[]) get("unnamed.SaveData", "savedLevels"))[0]);
        assertArrayEquals(new byte[] {1, 0}, (byte[]) get(menu(), "archiveData"));
        choose(0);
        key(LEFT);
        assertEquals(2, get(menu(), "unlockedCount"));
    }
}
