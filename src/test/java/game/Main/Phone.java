package game.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Starts GameMidlet in MicroEmulator, headless, and drives it as the device does. The game's
 * classes live in the emulator's MIDlet class loader, so they are reached by name and reflection.
 */
public final class Phone {
    public static final int LEFT = -6, RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, WEST = -3, EAST = -4;

    /** What the emulator told the user, such as the URLs handed to the device. */
    public static final List<String> messages = new Vector<>();

    /**
     * Starts the program from GameMidlet and waits for the splash's sound prompt. The record stores
     * are files under a home folder of this JVM's own, so they last from one start to the next.
     */
    public static void start() throws Exception {
        if (!System.getProperty("user.home").contains("phone-home")) {
            System.setProperty("user.home", Files.createTempDirectory("phone-home").toString());
            Message.addListener((level, title, text, error) -> messages.add(text));
        }
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "file", "--classpath",
                "file:" + new File("target/classes").getAbsolutePath() + "/", "game.Main.GameMidlet"});
        waitFor("the sound prompt", () -> "unnamed.Sprites".equals(name(scene())) && (Integer) get(scene(), "phase") == 1);
    }

    /** Starts the program, answers the sound prompt and waits for the volcano game's menu. */
    public static Object startToGameMenu(int answer) throws Exception {
        start();
        key(answer);
        waitFor("the game menu", () -> menu() != null && state() == 1);
        return scene();
    }

    /** Moves the game menu to one of its seven entries and confirms it with fire. */
    public static void choose(int index) throws Exception {
        if (state() != 1) {
            throw new AssertionError("the game menu is not showing: state " + state());
        }
        while ((Integer) get(menu(), "menuIndex") != index) {
            key(EAST);
        }
        key(FIRE);
    }

    /** The key of a brick's arrow: the direction keys for up, down, left, right, then 1, 3, 7, 9. */
    public static int arrowKey(int arrow) {
        return arrow < 4 ? -1 - arrow : "1379".charAt(arrow - 4);
    }

    /** A record of the game's "bbzt" store, read through its own SaveStore. */
    public static byte[] record(int id) throws Exception {
        Object store = type("unnamed.SaveStore").getConstructor(String.class).newInstance("bbzt");
        return (byte[]) store.getClass().getMethod("readRecord", int.class).invoke(store, id);
    }

    public static void saveRecord(int id, byte[] data) throws Exception {
        Object store = type("unnamed.SaveStore").getConstructor(String.class).newInstance("bbzt");
        store.getClass().getMethod("writeRecord", int.class, byte[].class).invoke(store, id, data);
    }

    public static Class<?> type(String name) throws Exception {
        return Class.forName(name, true, MIDletResourceLoader.classLoader);
    }

    /** A field of an object or of its superclasses, or a static field when target is a class name. */
    private static Field field(Object target, String name) throws Exception {
        for (Class<?> c = target instanceof String ? type((String) target) : target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    public static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof String ? null : target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof String ? null : target, value);
    }

    public static Object scene() throws Exception {
        return get("game.Main.MainCanvas", "scene");
    }

    /** The volcano game's menu, or null. */
    public static Object menu() throws Exception {
        Object scene = scene();
        return "unnamed.GameEngine".equals(name(scene)) ? get(scene, "menu") : null;
    }

    public static int state() throws Exception {
        return (Integer) get(menu(), "state");
    }

    /** Paints the scene into a 240x320 image and reads one pixel's colour. */
    public static int pixel(int x, int y) throws Exception {
        Image shot = Image.createImage(240, 320);
        scene().getClass().getMethod("paint", Graphics.class).invoke(scene(), shot.getGraphics());
        int[] rgb = new int[1];
        shot.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    public static String name(Object o) {
        return o == null ? null : o.getClass().getName();
    }

    /** Presses keys on the device; each is handled, then the game thread has three frames. */
    public static void key(int... codes) throws Exception {
        for (int code : codes) {
            DisplayAccess device = MIDletBridge.getMIDletAccess().getDisplayAccess();
            device.keyPressed(code);
            settle(device);
        }
    }

    public static void touch(int x, int y) throws Exception {
        DisplayAccess device = MIDletBridge.getMIDletAccess().getDisplayAccess();
        device.pointerPressed(x, y);
        settle(device);
    }

    private static void settle(DisplayAccess device) throws Exception {
        CountDownLatch handled = new CountDownLatch(1);
        device.getDisplay().callSerially(handled::countDown);
        handled.await(5, TimeUnit.SECONDS);
        Thread.sleep(150);
    }

    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            try {
                if (done.call()) {
                    return;
                }
            } catch (NullPointerException e) {
                // not there yet
            }
        }
        throw new AssertionError("never reached " + what);
    }
}
