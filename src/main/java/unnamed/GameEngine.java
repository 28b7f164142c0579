package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The volcano game, MainCanvas's VOLCANO_GAME scene. Screen 0 is its menu, GameMenuScreen, which
 * is handed every Scene call; changeScreen(1) plays SaveData.selectedLevel at SaveData.difficulty.
 * In a level, bricks (Actor) slide in from the edges, each with an arrow; the key of a brick's
 * arrow clears it, as the help text says, until the time runs out.
 */
public final class GameEngine implements Scene {
    /** Brick side, arrow cell side and the height of the score bar above the play area. */
    private static final int BRICK = 40, ARROW = 20, TOP = 20;
    /** Length of a level, and the score that earns each of up to three stars. */
    private static final int LEVEL_TIME = 30000, STAR_SCORE = 80;
    /**
     * /huoshan/0.png to 8.png: background, brick, arrow strip, digits; 4 to 7 are the four item
     * icons and 8 their backdrop, as HelpScreen draws them.
     */
    Image[] images = null;
    /** Pixels a brick moves per step. */
    int speed = 0;
    /** 0 the menu, 1 a level, 4 bricks stopped by item 0, 5 keys dropped by item 1. */
    int engineState = 0;
    /** Set while a brick is blocked by a wrong key; keys do nothing until the block ends. */
    boolean shielded = false;
    private GameMenuScreen menu = null;
    private boolean screenChanged = false;
    private byte pendingScreen = 0;
    private Vector bricks = null;
    private int score = 0;
    private int ticks = 0;
    /** The item whose effect runs (-1 none) until effectEnd. */
    private int item = -1;
    private long endTime = 0, effectEnd = 0;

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
        this.bricks = null;
    }

    public final void update() {
        if (this.screenChanged) {
            this.screenChanged = false;
            if (this.menu != null) {
                this.menu.unload();
                this.menu = null;
            }
            this.engineState = this.pendingScreen;
            if (this.pendingScreen == 1) {
                startLevel();
            } else {
                this.menu = new GameMenuScreen(this);
            }
        } else if (this.menu != null) {
            this.menu.update();
        } else if (this.bricks != null) {
            play();
        }
    }

    private void startLevel() {
        this.bricks = new Vector();
        this.score = 0;
        this.ticks = 0;
        this.item = -1;
        this.shielded = false;
        // Level 1 on normal moves 2 px a step; every third level and every difficulty adds one.
        this.speed = 2 + (SaveData.selectedLevel - 1) / 3 + SaveData.difficulty;
        this.endTime = System.currentTimeMillis() + LEVEL_TIME;
    }

    private void play() {
        long now = System.currentTimeMillis();
        if (now >= this.endTime) {
            endLevel();
            return;
        }
        if (this.item >= 0 && now >= this.effectEnd) {
            this.item = -1;
            this.engineState = 1;
        }
        // A new brick each second, unless the bricks are stopped.
        if (this.engineState != 4 && ++this.ticks % 20 == 0) {
            int dir = DrawUtil.randomInt(1, 4);
            int x = dir == 3 ? 240 : dir == 4 ? -BRICK : DrawUtil.randomInt(0, 240 / BRICK - 1) * BRICK;
            int y = dir == 1 ? 320 : dir == 2 ? TOP - BRICK : TOP + DrawUtil.randomInt(0, (320 - TOP) / BRICK - 1) * BRICK;
            // Normal shows the arrows of keys 2, 8, 4 and 6; each difficulty adds two of 1, 3, 7, 9.
            this.bricks.addElement(new Actor(this, DrawUtil.randomInt(0, 3 + 2 * SaveData.difficulty), 10, dir, x, y,
                    this.images[1], this.images[2], null));
        }
        for (int i = this.bricks.size() - 1; i >= 0; i--) {
            Actor a = (Actor) this.bricks.elementAt(i);
            // While stopped only bricks in state 2 are stepped: they hold still and count on.
            if (this.engineState == 4 && a.state != 2) {
                continue;
            }
            // The target of a brick sliding in is the far side of its first position.
            a.update(a.direction == 3 ? 240 - BRICK : 0, a.direction == 1 ? 320 - BRICK : TOP);
            if ((a.state == 1 || a.state == 3)
                    && (a.posX <= -BRICK || a.posX >= 240 || a.posY <= TOP - BRICK || a.posY >= 320)) {
                this.bricks.removeElementAt(i);
            }
        }
    }

    /**
     * Rates the level (0 below one star's score, else difficulty * 3 plus one to three stars),
     * keeps a better rating in record 1 and the level for Continue in record 3, then opens the menu.
     */
    private void endLevel() {
        int stars = Math.min(3, this.score / STAR_SCORE);
        int rating = stars == 0 ? 0 : SaveData.difficulty * 3 + stars;
        SaveStore store = new SaveStore("bbzt");
        if (rating > SaveData.savedLevels[SaveData.selectedLevel - 1]) {
            SaveData.savedLevels[SaveData.selectedLevel - 1] = (byte) rating;
            store.writeRecord(1, SaveData.savedLevels);
        }
        store.writeRecord(3, new byte[] {(byte) SaveData.selectedLevel, (byte) SaveData.difficulty});
        this.bricks = null;
        changeScreen((byte) 0, true);
    }

    public final void paint(Graphics g) {
        if (this.menu != null) {
            this.menu.paint(g);
            return;
        }
        Vector bricks = this.bricks;
        if (bricks == null) {
            return;
        }
        g.drawImage(this.images[0], 0, 0, 20);
        for (int i = 0; i < bricks.size(); i++) {
            Actor a = (Actor) bricks.elementAt(i);
            g.drawImage(a.image, a.posX, a.posY, 20);
            // A cleared or blocked brick has lost its arrow.
            if (a.state == 10 || a.state == 1) {
                DrawUtil.drawImageStrip(g, a.secondImage, a.kind, ARROW, ARROW, a.posX + (BRICK - ARROW) / 2,
                        a.posY + (BRICK - ARROW) / 2);
            }
        }
        g.setClip(0, 0, 240, TOP);
        g.setColor(0);
        g.fillRect(0, 0, 240, TOP);
        long left = this.endTime - System.currentTimeMillis();
        DrawUtil.drawNumber(g, this.images[3], 4, 6, 0, 0, 3, left < 0 ? 0 : (int) (left / 1000), 0, true, false);
        DrawUtil.drawNumber(g, this.images[3], 200, 6, 0, 0, 4, this.score, 0, true, false);
        if (this.item >= 0) {
            g.drawImage(this.images[8], Screen.centerX, 0, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(this.images[4 + this.item], Screen.centerX, 2, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * 2, 8, 4, 6 and the direction keys clear a brick whose arrow points up, down, left, right; 1,
     * 3, 7, 9 the further arrows of the difficulty; any other digit key gives a random item, and 5
     * or fire cancels the effect that runs. A key that clears nothing blocks the first brick.
     */
    public final void keyPressed(int key) {
        if (this.menu != null) {
            this.menu.keyPressed(key);
            return;
        }
        Vector bricks = this.bricks;
        if (bricks == null || this.shielded) {
            return;
        }
        key = DrawUtil.normalizeKey(key);
        if (key == -5) {
            this.item = -1;
            this.engineState = 1;
            return;
        }
        if (this.engineState == 5) {
            return;
        }
        int arrow = key < 0 && key > -5 ? -1 - key : key > 48 ? 4 + "1379".indexOf(key) : -1;
        if (arrow < 0 || arrow > 3 + 2 * SaveData.difficulty) {
            if (key >= 48) {
                useItem(DrawUtil.randomInt(0, 3));
            }
            return;
        }
        Actor first = null;
        for (int i = 0; i < bricks.size(); i++) {
            Actor a = (Actor) bricks.elementAt(i);
            if (a.state == 10 || a.state == 1) {
                if (a.kind == arrow) {
                    a.state = 2;
                    this.score += 10;
                    return;
                }
                if (first == null) {
                    first = a;
                }
            }
        }
        if (first != null) {
            first.state = 2;
            first.blocked = true;
            this.shielded = true;
        }
    }

    /** Item 0 stops the bricks and item 1 the keys for 3 s; 2 and 3 add and take 10 s. */
    private void useItem(int item) {
        this.item = item;
        this.effectEnd = System.currentTimeMillis() + 3000;
        switch (item) {
            case 0:
                this.engineState = 4;
                break;
            case 1:
                this.engineState = 5;
                break;
            case 2:
                this.endTime += 10000;
                break;
            case 3:
                this.endTime -= 10000;
                break;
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
