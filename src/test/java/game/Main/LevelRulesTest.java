/*
 * Checks the level rules through keys and the engine's fields, on one level started by Continue
 * after record 3 is written as level 1, difficulty 2, the form endLevel saves. The tests run in
 * name order on that same running level. d ends it, checks the rating, then plays it again to show
 * that a worse result is not stored; e checks number drawing on its own.
 */
package game.Main;

import static game.Main.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rules of a level, on level 1 at the hardest difficulty, started by Continue. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelRulesTest {
    private static Object engine;

    @BeforeClass
    public static void continueTheHardestLevelOne() throws Exception {
        start();
        saveRecord(3, new byte[] {1, 2});
        key(RIGHT);
        waitFor("the game menu", () -> menu() != null && state() == 1);
        choose(1);
        key(LEFT);
        engine = scene();
        waitFor("the level", () -> (Integer) get(engine, "engineState") == 1);
        // Speed is 2 + (1 - 1) / 3 + 2 = 4.
        assertEquals(4, get(engine, "speed"));
    }

    private static int score() throws Exception {
        return (Integer) get(engine, "score");
    }

    /** The first brick that a key can clear, with the arrows that no such brick shows. */
    private static Object front(boolean[] shown) throws Exception {
        Object front = null;
        // Copied to an array because the game thread adds and removes bricks meanwhile; states 1
        // and 10 are the bricks keyPressed can clear, and the first of them in vector order is the
        // one a wrong key blocks.
        for (Object brick : ((Vector<?>) get(engine, "bricks")).toArray()) {
            int state = (Integer) get(brick, "state");
            if (state == 1 || state == 10) {
                front = front == null ? brick : front;
                shown[(Integer) get(brick, "kind")] = true;
            }
        }
        return front;
    }

    @Test
    public void a_theDiagonalKeysClearTheFurtherArrows() throws Exception {
        Object[] diagonal = new Object[1];
        // At difficulty 2 arrows run 0 to 7. No earlier clearable brick shows this brick's arrow,
        // so keyPressed clears this one: kind 6, say, sends '7' (55), and 4 + "1379".indexOf(55) =
        // 6.
        waitFor("a brick with a diagonal arrow", () -> {
            for (Object brick : ((Vector<?>) get(engine, "bricks")).toArray()) {
                int state = (Integer) get(brick, "state");
                if ((state == 1 || state == 10) && (Integer) get(brick, "kind") >= 4) {
                    diagonal[0] = brick;
                    return state == 1;
                }
            }
            return false;
        });
        int score = score();
        key(arrowKey((Integer) get(diagonal[0], "kind")));
        assertEquals(score + 10, score());
        assertEquals(2, (int) (Integer) get(diagonal[0], "state"));
    }

    @Test
    public void b_stoppedBricksHoldStillAndAWrongKeyBlocksTheFrontOne() throws Exception {
        boolean[] shown = new boolean[8];
        // Needs an arrow that no clearable brick shows, so its key clears nothing.
        waitFor("an arrow missing from the field", () -> {
            Arrays.fill(shown, false);
            return front(shown) != null && !(shown[0] && shown[1] && shown[2] && shown[3] && shown[4] && shown[5] && shown[6] && shown[7]);
        });
        // item 0 as the engine takes it, held long enough for the block to run out within it
        set(engine, "effectEnd", System.currentTimeMillis() + 10000);
        set(engine, "item", 0);
        set(engine, "engineState", 4);
        // If the effect expired first, play itself would set engineState back to 1, and the later
        // fire checks would prove nothing.
        Thread.sleep(100);
        Object[] bricks = ((Vector<?>) get(engine, "bricks")).toArray();
        int[] at = new int[bricks.length];
        for (int i = 0; i < bricks.length; i++) {
            at[i] = (Integer) get(bricks[i], "posX") + (Integer) get(bricks[i], "posY");
        }
        // While engineState is 4 only state-2 bricks are stepped, so over 300 ms no brick's x plus
        // y may change.
        Thread.sleep(300);
        for (int i = 0; i < bricks.length; i++) {
            assertEquals(at[i], (Integer) get(bricks[i], "posX") + (Integer) get(bricks[i], "posY"));
        }
        Arrays.fill(shown, false);
        Object front = front(shown);
        int missing = 0;
        // The lowest arrow no clearable brick shows; stopped bricks spawn no new ones, so the
        // earlier wait keeps one below 8.
        while (shown[missing]) {
            missing++;
        }
        int score = score();
        // A key that clears nothing blocks the front brick, sets shielded and leaves the score
        // alone.
        key(arrowKey(missing));
        assertEquals(score, score());
        assertEquals(true, get(engine, "shielded"));
        assertEquals(true, get(front, "blocked"));
        // While shielded, keyPressed returns before it looks at fire, so the stop keeps running.
        key(FIRE);
        assertEquals(4, get(engine, "engineState"));
        waitFor("the block to end", () -> !(Boolean) get(engine, "shielded"));
        assertEquals(false, get(front, "blocked"));
        // With the block over, fire cancels item 0 and the bricks move again.
        key(FIRE);
        assertEquals(1, get(engine, "engineState"));
        assertEquals(-1, get(engine, "item"));
    }

    @Test
    public void c_anyOtherDigitGivesAnItemUntilFiveCancelsIt() throws Exception {
        long end = (Long) get(engine, "endTime");
        // Key 48 ('0') is not above 48, so it maps to arrow -1; being a digit, it draws a random
        // item 0 to 3.
        key(48);
        int item = (Integer) get(engine, "item");
        // Engine state and end-time shift for each item as useItem sets them; items 2 and 3 leave
        // the state at 1.
        int[] states = {4, 5, 1, 1};
        long[] shifts = {0, 0, 10000, -10000};
        assertEquals(states[item], get(engine, "engineState"));
        assertEquals(end + shifts[item], get(engine, "endTime"));
        if (item == 1) {
            int score = score();
            // Under item 1 the state is 5, and keyPressed returns before any brick is looked at.
            key(UP, DOWN, WEST, EAST);
            assertEquals(score, score());
        }
        // 53 is the 5 key, which the test expects to cancel the item as fire does.
        key(53);
        assertEquals(-1, get(engine, "item"));
        assertEquals(1, get(engine, "engineState"));
    }

    @Test
    public void d_whenTheTimeRunsOutTheLevelIsRatedAndOnlyABetterRatingIsKept() throws Exception {
        set(engine, "score", 170);
        set(engine, "endTime", System.currentTimeMillis());
        // 170 points give min(3, 170 / 80) = 2 stars, so the rating is 2 * 3 + 2 = 8, kept for
        // level 1 in byte 0 of record 1.
        waitFor("the game menu", () -> state() == 1);
        assertEquals(8, record(1)[0]);
        assertArrayEquals(new byte[] {1, 2}, record(3));
        choose(1);
        key(LEFT);
        engine = scene();
        waitFor("the level", () -> (Integer) get(engine, "engineState") == 1);
        set(engine, "endTime", System.currentTimeMillis());
        // The replay scores 0, so its rating is 0; that does not beat 8, so neither the shared
        // array nor record 1 changes.
        waitFor("the game menu", () -> state() == 1);
        assertEquals(8, ((byte[]) get("unnamed.SaveData", "savedLevels"))[0]);
        assertEquals(8, record(1)[0]);
    }

    /** Draws number in 3 digits, leading zeros hidden, with a glyph of its own shade for each digit. */
    private static int[] drawn(int number) throws Exception {
        // Ten cells 7 by 9, digit d in grey d * 0x191919 (0 to 0xE1E1E1), so each digit's pixels
        // differ from every other's.
        Image glyphs = Image.createImage(70, 9);
        Graphics g = glyphs.getGraphics();
        for (int digit = 0; digit < 10; digit++) {
            g.setColor(digit * 0x191919);
            g.fillRect(digit * 7, 0, 7, 9);
        }
        Image shot = Image.createImage(24, 9);
        type("unnamed.DrawUtil").getMethod("drawNumber", Graphics.class, Image.class, int.class, int.class, int.class, int.class,
                int.class, int.class, int.class, boolean.class, boolean.class)
                .invoke(null, shot.getGraphics(), glyphs, 0, 0, 0, 0, 3, number, 0, false, false);
        int[] rgb = new int[24 * 9];
        shot.getRGB(rgb, 0, 24, 0, 0, 24, 9);
        return rgb;
    }

    @Test
    public void e_aNumberWhoseShownDigitsAreAllZeroIsDrawnAsZero() throws Exception {
        // Whole pixel arrays are compared, so 1000 must put the same glyphs in the same places as
        // 0 does.
        assertArrayEquals(drawn(0), drawn(1000));
    }
}
