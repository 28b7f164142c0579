package game.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Starts GameMidlet in MicroEmulator, headless, and drives it as the device does. The game's
 * classes live in the emulator's MIDlet class loader, so they are reached by name and reflection.
 */
public final class Phone {
    public static final int LEFT = -6, RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, WEST = -3, EAST = -4;

    /** Starts the program from GameMidlet and waits for the splash's sound prompt. */
    public static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--classpath",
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

    public static Class<?> type(String name) throws Exception {
        return Class.forName(name, true, MIDletResourceLoader.classLoader);
    }

    /** A field of an object, or a static field when target is a class name. */
    public static Object get(Object target, String field) throws Exception {
        Class<?> c = target instanceof String ? type((String) target) : target.getClass();
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(target instanceof String ? null : target);
    }

    public static void set(Object target, String field, Object value) throws Exception {
        Class<?> c = target instanceof String ? type((String) target) : target.getClass();
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(target instanceof String ? null : target, value);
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

    public static String name(Object o) {
        return o == null ? null : o.getClass().getName();
    }

    /** Presses a key on the device and lets three frames pass. */
    public static void key(int... codes) throws Exception {
        for (int code : codes) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
            Thread.sleep(150);
        }
    }

    public static void touch(int x, int y) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(x, y);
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
