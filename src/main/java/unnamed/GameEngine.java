package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The volcano game, MainCanvas's CONTINUE_GAME scene. Screen 0 is its menu, GameMenuScreen, which
 * is handed every Scene call; changeScreen(1) plays SaveData.selectedLevel at SaveData.difficulty.
 */
public final class GameEngine implements Scene {
    /**
     * /huoshan/0.png to 8.png; 4 to 7 are the four item icons and 8 their backdrop, as HelpScreen
     * draws them.
     */
    Image[] images = null;
    /** Pixels a brick moves per step. */
    int speed = 0;
    /** The screen shown: 0 the menu. */
    int engineState = 0;
    boolean shielded = false;
    private GameMenuScreen menu = null;
    private boolean screenChanged = false;
    private byte pendingScreen = 0;

    public GameEngine() {
        this.images = new Image[9];
        for (int i = 0; i < this.images.length; i++) {
            this.images[i] = DrawUtil.loadImageResource("/huoshan/" + i + ".png");
        }
        this.menu = new GameMenuScreen(this);
    }

    /**
     * Like MainCanvas.requestScene, only records the request; update switches on its next pass.
     */
    public final void changeScreen(byte screen, boolean changed) {
        this.screenChanged = changed;
        this.pendingScreen = screen;
    }

    public final void unload() {
        if (this.menu != null) {
            this.menu.unload();
            this.menu = null;
        }
        this.images = null;
    }

    public final void update() {
        if (this.menu != null) {
            this.menu.update();
        }
    }

    public final void paint(Graphics g) {
        if (this.menu != null) {
            this.menu.paint(g);
        }
    }

    public final void keyPressed(int key) {
        if (this.menu != null) {
            this.menu.keyPressed(key);
        }
    }

    public final void show() {
        if (this.menu != null) {
            this.menu.show();
        }
    }

    public final void hide() {
        if (this.menu != null) {
            this.menu.hide();
        }
    }

    public final boolean pointerPressed(int x, int y) {
        return this.menu != null && this.menu.pointerPressed(x, y);
    }

    public final boolean pointerReleased(int x, int y) {
        return this.menu != null && this.menu.pointerReleased(x, y);
    }
}
