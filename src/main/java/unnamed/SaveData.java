package unnamed;

/**
 * Progress shared by the volcano game's screens. savedLevels mirrors record 1 of the "bbzt" store
 * once GameMenuScreen has read it.
 */
public final class SaveData {
    /** One rating per level: 0 none, 1-3 normal, 4-6 hard, 7-9 hardest. */
    public static byte[] savedLevels = new byte[10];
    public static int levelCount = 10;
    public static boolean newGame = false;
    /** 0 normal, 1 hard, 2 hardest. */
    public static int difficulty = 0;
    /** One-based level that changeScreen(1) plays. */
    public static int selectedLevel = 1;
}
