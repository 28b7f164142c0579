/*
 * Quits from the main menu. It picks entry 6, leaves the music prompt, which it finds by a
 * MenuScreen scene whose leftKey is 8, and presses WEST then FIRE. It then checks
 * MainCanvas.stopped and waits for the emulator to leave GameMidlet.
 */
package game.Main;

import static game.Main.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitOnTheMainMenuEndsTheProgram() throws Exception {
        startToGameMenu(LEFT);
        choose(6);
        key(LEFT, RIGHT);
        waitFor("the music prompt", () -> "unnamed.MenuScreen".equals(name(scene())) && (Byte) get(scene(), "leftKey") == 8);
        key(LEFT);
        waitFor("the main menu", () -> (Byte) get("unnamed.MenuScreen", "mode") == 0);
        key(WEST, FIRE);
        assertEquals(true, get("game.Main.MainCanvas", "stopped"));
        waitFor("the emulator's launcher", () -> !"game.Main.GameMidlet".equals(name(MIDletBridge.getCurrentMIDlet())));
    }
}
