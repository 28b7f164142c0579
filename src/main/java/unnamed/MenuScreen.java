/*
 * Drives the game's front end as one screen with seven modes held in the static field mode: 6 asks
 * a sound question, 2 loads resources while the TitleSlide animates, 0 is the five-entry main
 * menu, 1 picks one of four chapters, and 3, 4 and 5 hand keys to helpScreen, aboutScreen and
 * settingScreen. update, paint and keyPressed each switch on mode. Mode changes are requested
 * through the inherited setSoftKeys; update later sees softKeysSet and calls setMode, going
 * through loading mode 2 first when softKeysEnabled is set. Because mode is static, a new instance
 * resumes in the mode the last one left.
 */
package unnamed;

import game.Main.GameMidlet;
import game.Main.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends SoftKeyScreen {
    /**
     * Static, so the mode outlives the instance; starting at 6 means the first menu opens on the
     * sound prompt, and the constructor reacts only to modes 1 and 6.
     */
    private static byte mode = 6;

    private Image backgroundImage = null;
    /**
     * Title slide whose slideOffset schedules the staged loads in update; it is the only thing
     * painted in mode 2.
     */
    private TitleSlide loader = null;
    private Image titleImage = null;
    private Image[] menuImages = null;
    private Image borderImage = null;
    /**
     * Index into menuImages, 0 to 4; it wraps in keyPressed and picks the action on confirm.
     */
    private int selectedIndex = 0;
    private BackKeyHandler aboutScreen = null;
    private BackKeyHandler helpScreen = null;
    private SettingScreen settingScreen = null;
    /**
     * Chapter 0 to 3 in the 2x2 grid, 0 and 1 on top and 2 and 3 below; 2 is the default highlight
     * and also where the intro starts and ends.
     */
    private int chapterIndex = 2;
    /**
     * Per chapter, [0] is the loaded image and [1] its grayscale copy; mode 0 draws every chapter
     * in colour, mode 1 draws all in grayscale and then the chosen one in colour.
     */
    private Image[][] chapterImages = null;
    private final String[] chapterImagePaths = { "/mainMenu/brother.png", "/mainMenu/maze.png", "/mainMenu/dao.png", "/mainMenu/ta.png" };
    /**
     * Graphics anchors per chapter: 20 is TOP|LEFT, 24 TOP|RIGHT, 36 BOTTOM|LEFT and 40
     * BOTTOM|RIGHT, matching the corners in chapterPositions.
     */
    private final int[] chapterAnchors = new int[] { 20, 24, 36, 40 };
    /**
     * x,y pairs indexed by chapter*2: the four corners of the 240x320 screen, so chapter 3 is
     * drawn at (240,320) with BOTTOM|RIGHT.
     */
    private final int[] chapterPositions = new int[] { 0, 0, 240, 0, 0, 320, 240, 320 };
    private final String[] menuImagePaths = { "/mainMenu/select.png", "/mainMenu/help.png", "/mainMenu/about.png", "/mainMenu/setting.png", "/mainMenu/quit.png" };
    private Image[] chapterNameImages = null;
    private final String[] chapterNamePaths = { "/mainMenu/brotherName.png", "/mainMenu/mazeName.png", "/mainMenu/chickenName.png", "/mainMenu/volcanoName.png" };
    /**
     * x, y, anchor triples indexed by chapter*3: chapters 0 and 1 use BOTTOM|HCENTER (33) at
     * (120,240), chapter 2 VCENTER|LEFT (6) at (180,160) and chapter 3 VCENTER|RIGHT (10) at
     * (60,160).
     */
    private final int[] nameCoords = new int[] { 120, 240, 33, 120, 240, 33, 180, 160, 6, 60, 160, 10 };
    /**
     * True while mode 1 auto-cycles the chapter highlight; keys then can only skip it.
     */
    private boolean playingIntro = false;
    /**
     * Time in milliseconds of the last intro step, compared against the clock in update.
     */
    private long lastTickTime = 0L;
    // Chapter order shown while the intro cycles through the chapters.
    private final byte[] frameSequence = new byte[] { 2, 0, 1, 3 };
    /**
     * Position in frameSequence while the intro runs.
     */
    private int frameIndex = 0;
    private Image leafImage = null;
    /**
     * Tick counter used for the leaf blink; it wraps to 0 once it reaches 100000.
     */
    private int tickCount = 0;
    private AnimatedSprite[] stars = null;

    /**
     * Prepares the title slide, then sets up for the static mode: 1 restarts music track 0 and
     * requests mode 1 with true, 6 requests the sound prompt with false, and any other mode gets
     * no request.
     */
    public MenuScreen() {
        this.loader = new TitleSlide();
        this.loader.prepare();
        switch (mode) {
            case 1: {
                this.setSoftKeys((byte)1, true);
                MainCanvas.music.playTrack(0, SettingScreen.soundEnabled);
                break;
            }
            case 6: {
                this.setSoftKeys((byte)6, false);
                return;
            }
        }
    }

    /**
     * Leaving mode 5 or 6 restarts music track 0 with the current soundEnabled, so the track picks
     * up the value just chosen there; then the left and right soft-key values are set for the new
     * mode, -1 for both in modes 0 and 2.
     */
    private void setMode(byte newMode) {
        switch (mode) {
            case 5: 
            case 6: {
                MainCanvas.music.playTrack(0, SettingScreen.soundEnabled);
            }
        }
        mode = newMode;
        switch (mode) {
            case 0: {
                this.leftKey = -1;
                this.rightKey = -1;
                break;
            }
            case 1: {
                // During the intro only the left value 5 is set; update and keyPressed restore 4
                // and 1 when it ends.
                if (this.playingIntro) {
                    this.leftKey = 5;
                    this.rightKey = -1;
                    break;
                }
                this.leftKey = 4;
                this.rightKey = 1;
                break;
            }
            case 2: {
                this.leftKey = -1;
                this.rightKey = -1;
                break;
            }
            case 3: {
                this.leftKey = -1;
                this.rightKey = 1;
                break;
            }
            case 4: {
                this.leftKey = -1;
                this.rightKey = 1;
                break;
            }
            case 5: {
                this.leftKey = 4;
                this.rightKey = 1;
                break;
            }
            case 6: {
                this.leftKey = 8;
                this.rightKey = 9;
            }
        }
    }

    /**
     * Drops the image references, releases both star sprites and the title slide and forgets the
     * three sub-screens before releasing the base class; mode is left as it is, so a later
     * instance starts from it.
     */
    public final void unload() {
        this.backgroundImage = null;
        this.titleImage = null;
        this.borderImage = null;
        this.leafImage = null;
        if (this.menuImages != null) {
            for (int i = 0; i < this.menuImages.length; ++i) {
                this.menuImages[i] = null;
            }
        }
        if (this.chapterNameImages != null) {
            for (int i = 0; i < this.chapterNameImages.length; ++i) {
                this.chapterNameImages[i] = null;
            }
        }
        this.menuImages = null;
        if (this.stars != null) {
            for (int i = 0; i < this.stars.length; ++i) {
                if (this.stars[i] != null) {
                    this.stars[i].release();
                }
            }
            this.stars = null;
        }
        if (this.loader != null) {
            this.loader.release();
            this.loader = null;
        }
        if (this.aboutScreen != null) {
            this.aboutScreen = null;
        }
        if (this.helpScreen != null) {
            this.helpScreen = null;
        }
        if (this.settingScreen != null) {
            this.settingScreen = null;
        }
        super.release();
    }

    public final void update() {
        // When the inherited softKeysSet flag is raised, the mode change is applied and nothing
        // else happens this tick: with softKeysEnabled the screen enters loading mode 2, otherwise
        // it goes straight to softKeyMode.
        if (this.softKeysSet) {
            if (softKeysEnabled) {
                this.setMode((byte)2);
            } else {
                this.setMode(softKeyMode);
            }
            this.softKeysSet = false;
            return;
        }
        ++this.tickCount;
        // Wraps the counter well before int overflow; paint only uses tickCount % 15, so the wrap
        // causes at most one short blink cycle.
        this.tickCount = this.tickCount < 100000 ? this.tickCount : 0;
        switch (mode) {
            case 0: {
                break;
            }
            case 1: {
                // Steps the intro once at least 1000 ms have passed. Trace: chapterIndex starts at
                // 2 (frameSequence[0]), then shows 0, 1 and 3; when frameIndex reaches 4 the intro
                // ends back on 2 and the soft keys return to 4 and 1.
                if (this.playingIntro && System.currentTimeMillis() - this.lastTickTime >= 1000L) {
                    ++this.frameIndex;
                    if (this.frameIndex >= this.frameSequence.length) {
                        this.chapterIndex = 2;
                        this.playingIntro = false;
                        this.leftKey = 4;
                        this.rightKey = 1;
                        break;
                    }
                    this.chapterIndex = this.frameSequence[this.frameIndex];
                    this.lastTickTime = System.currentTimeMillis();
                    break;
                }
                break;
            }
            case 2: {
                // Resources are loaded step by step while the title slides in.
                switch (this.loader.slideOffset) {
                    // Each case runs only in the update where slideOffset equals that value. Null
                    // checks keep images already held, while menu images, stars and chapter images
                    // are loaded anew on every pass through loading.
                    case 20: {
                        if (this.backgroundImage == null) {
                            this.backgroundImage = UiUtil.loadPngResource("/resBrother/background.png");
                        }
                        if (this.borderImage == null) {
                            this.borderImage = UiUtil.loadPngResource("/mainMenu/border.png");
                        }
                        if (this.chapterNameImages == null) {
                            this.chapterNameImages = new Image[4];
                        }
                        for (int i = 0; i < this.chapterNameImages.length; ++i) {
                            if (this.chapterNameImages[i] == null) {
                                this.chapterNameImages[i] = UiUtil.loadPngResource(this.chapterNamePaths[i]);
                            }
                        }
                        break;
                    }
                    case 40: {
                        if (this.leafImage == null) {
                            this.leafImage = UiUtil.loadPngResource("/mainMenu/leaf.png");
                        }
                        break;
                    }
                    case 60: {
                        if (this.titleImage == null) {
                            this.titleImage = UiUtil.loadPngResource("/mainMenu/title.png");
                        }
                        if (this.menuImages == null) {
                            this.menuImages = new Image[this.menuImagePaths.length];
                        }
                        for (int i = 0; i < this.menuImages.length; ++i) {
                            this.menuImages[i] = UiUtil.loadPngResource(this.menuImagePaths[i]);
                        }
                        if (this.stars == null) {
                            this.stars = new AnimatedSprite[2];
                        }
                        // Two star sprites share one sprite definition and sheet; paint places
                        // them at the border's left and right edges.
                        for (int i = 0; i < this.stars.length; ++i) {
                            this.stars[i] = new AnimatedSprite("/mainMenu/star.sprite", "/mainMenu/stars.png");
                        }
                        this.stars[0].setFrame(0);
                        this.stars[1].setFrame(0);
                        this.stars[0].setSequence((byte)2);
                        break;
                    }
                    case 80: {
                        // The array is created at offset 80, so the loads at 100 to 140 depend on
                        // this step having run first; each chapter gets its image plus a grayscale
                        // copy.
                        if (this.chapterImages == null) {
                            this.chapterImages = new Image[4][2];
                        }
                        this.chapterImages[0][0] = UiUtil.loadPngResource(this.chapterImagePaths[0]);
                        this.chapterImages[0][1] = UiUtil.toGrayscale(this.chapterImages[0][0]);
                        break;
                    }
                    case 100: {
                        this.chapterImages[1][0] = UiUtil.loadPngResource(this.chapterImagePaths[1]);
                        this.chapterImages[1][1] = UiUtil.toGrayscale(this.chapterImages[1][0]);
                        break;
                    }
                    case 120: {
                        this.chapterImages[2][0] = UiUtil.loadPngResource(this.chapterImagePaths[2]);
                        this.chapterImages[2][1] = UiUtil.toGrayscale(this.chapterImages[2][0]);
                        break;
                    }
                    case 140: {
                        this.chapterImages[3][0] = UiUtil.loadPngResource(this.chapterImagePaths[3]);
                        this.chapterImages[3][1] = UiUtil.toGrayscale(this.chapterImages[3][0]);
                        break;
                    }
                    case 180: {
                        // The sub-screens are built before loading ends, so modes 3 to 5 find them
                        // when keys are forwarded.
                        if (this.aboutScreen == null) {
                            this.aboutScreen = new BackKeyHandler(this);
                        }
                        if (this.helpScreen == null) {
                            this.helpScreen = new BackKeyHandler(this);
                        }
                        if (this.settingScreen == null) {
                            this.settingScreen = new SettingScreen(this);
                        }
                        break;
                    }
                    case 240: {
                        // At offset 240 loading ends by requesting the pending softKeyMode.
                        this.setSoftKeys(this.softKeyMode, false);
                    }
                }
                // The slide advances on every update in mode 2, including the one that requests
                // the switch.
                this.loader.advanceSlide();
                break;
            }
        }
    }

    /**
     * Draws the current mode and then lets the base class paint, so its output lies over the
     * mode's drawing. Modes 0 and 1 rely on the staged loads of mode 2 having finished.
     */
    public final void paint(Graphics g) {
        switch (mode) {
            case 0: {
                g.setClip(0, 0, 240, 320);
                g.drawImage(this.backgroundImage, 0, 0, 20);
                g.setClip(0, 0, 240, 320);
                // Each chapter image goes to its corner: index i*2 picks its x,y and
                // chapterAnchors[i] its anchor.
                for (int i = 0; i < 4; ++i) {
                    int idx = i << 1;
                    g.drawImage(this.chapterImages[i][0], this.chapterPositions[idx], this.chapterPositions[idx + 1], this.chapterAnchors[i]);
                }
                g.drawImage(this.borderImage, 120, 142, 3);
                g.drawImage(this.titleImage, 120, 166, 33);
                // The leaf shows for 10 ticks out of every 15, which makes it blink.
                if (this.tickCount % 15 < 10) {
                    g.drawImage(this.leafImage, 120, 142, 3);
                }
                g.drawImage(this.menuImages[this.selectedIndex], 120, 167, 17);
                // The border is centred on (120,142), so startY lies 13 pixels below its top edge;
                // the stars sit 5 pixels inside its left and right edges, e.g. a 200-pixel-wide
                // border puts them at x 25 and 215.
                int startX = 120 - (this.borderImage.getWidth() >> 1) + 5;
                int startY = 155 - (this.borderImage.getHeight() >> 1);
                this.stars[0].update();
                this.stars[0].paint(g, startX, startY);
                startX += this.borderImage.getWidth() - 10;
                this.stars[1].update();
                this.stars[1].paint(g, startX, startY);
                g.setClip(0, 0, 240, 320);
                break;
            }
            case 1: {
                g.setClip(0, 0, 240, 320);
                g.drawImage(this.backgroundImage, 0, 0, 20);
                g.setClip(0, 0, 240, 320);
                // All chapters are drawn in grayscale first, then the selected one is redrawn in
                // colour over its own slot, followed by its name image.
                for (int i = 0; i < 4; ++i) {
                    int idx = i << 1;
                    g.drawImage(this.chapterImages[i][1], this.chapterPositions[idx], this.chapterPositions[idx + 1], this.chapterAnchors[i]);
                }
                int idx = this.chapterIndex << 1;
                g.drawImage(this.chapterImages[this.chapterIndex][0], this.chapterPositions[idx], this.chapterPositions[idx + 1], this.chapterAnchors[this.chapterIndex]);
                idx = this.chapterIndex * 3;
                g.setClip(0, 0, 240, 320);
                g.drawImage(this.chapterNameImages[this.chapterIndex], this.nameCoords[idx], this.nameCoords[idx + 1], this.nameCoords[idx + 2]);
                g.setClip(0, 0, 240, 320);
                break;
            }
            case 2: {
                this.loader.paint(g);
                break;
            }
            case 3: {
                UiUtil.clearScreen(g, 0, 0, 240, 320, 0);
                g.setFont(UiUtil.boldFont);
                UiUtil.drawOutlinedText(g, "\u5e2e\u52a9", 120, 10, 17, 0, -1);
                g.setFont(UiUtil.smallFont);
                // Body text starts 10 pixels below the bold title row and is wrapped 200 pixels
                // wide into the height left above the soft bar.
                int y = 10 + (UiUtil.boldFont.getHeight() + 10);
                UiUtil.drawWrappedText(g, "\u65b9\u5411\u952e\u2190\u3001\u2192\u6216\u6570\u5b57\u952e4\u30016\u9009\u62e9\u83dc\u5355\uff0c\u4e2d\u5fc3\u952e\u6216\u6570\u5b57\u952e5\u786e\u8ba4\u3002", 20, y, -1, 0, 200, 320 - y - getSoftBarHeight(), UiUtil.smallFont, 3);
                break;
            }
            case 4: {
                int y = 0;
                UiUtil.clearScreen(g, 0, 0, 240, 320, 0);
                g.setFont(UiUtil.boldFont);
                UiUtil.drawOutlinedText(g, "\u5173\u4e8e", 120, y = 10, 17, 0, -1);
                g.setFont(UiUtil.smallFont);
                UiUtil.drawOutlinedText(g, "\u661f\u6cb3\u6e38\u620f", 120, (y += UiUtil.boldFont.getHeight() + 10), 17, 0, -1);
                break;
            }
            case 5: {
                this.settingScreen.paint(g);
                break;
            }
            // Sound prompt shown while mode is 6, the initial value; keyPressed answers it.
            case 6: {
                g.setClip(0, 0, 240, 320);
                UiUtil.clearScreen(g, 0, 0, 240, 320, 0);
                g.setFont(UiUtil.smallFont);
                UiUtil.drawCaption(g, "\u662f\u5426\u5f00\u542f\u97f3\u4e50\uff1f", 120, 160, 33, -1);
            }
        }
        super.paint(g);
    }

    /**
     * Codes 50, 52, 53, 54 and 56 are the MIDP Canvas constants for keys 2, 4, 5, 6 and 8; the
     * negative codes act as alternates beside them. Modes 3 to 5 forward every key to their
     * sub-screen.
     */
    public final void keyPressed(int key) {
        switch (mode) {
            case 6: {
                switch (key) {
                    // Either soft key answers the prompt by setting soundEnabled and requests mode
                    // 0 with true; setMode, on leaving mode 6, then starts track 0.
                    case -6: {
                        SettingScreen.soundEnabled = true;
                        this.setSoftKeys((byte)0, true);
                        break;
                    }
                    case -7: {
                        SettingScreen.soundEnabled = false;
                        this.setSoftKeys((byte)0, true);
                    }
                }
                break;
            }
            case 0: {
                switch (key) {
                    case 54: 
                    case -4: {
                        // Next wraps 4 to 0 and previous wraps 0 to 4, so the five entries form a
                        // ring.
                        this.selectedIndex = ++this.selectedIndex < 5 ? this.selectedIndex : 0;
                        break;
                    }
                    case 52: 
                    case -3: {
                        this.selectedIndex = --this.selectedIndex >= 0 ? this.selectedIndex : 4;
                        break;
                    }
                    case 53: 
                    case -5: 
                    case -6: {
                        // Entry 0 opens chapter select with the intro starting on chapter 2,
                        // entries 1 and 2 open modes 3 and 4, entry 3 copies soundEnabled into the
                        // setting screen's draft before mode 5, and entry 4 quits the MIDlet.
                        switch (this.selectedIndex) {
                            case 0: {
                                this.setSoftKeys((byte)1, false);
                                this.chapterIndex = 2;
                                this.playingIntro = true;
                                this.lastTickTime = System.currentTimeMillis();
                                this.frameIndex = 0;
                                break;
                            }
                            case 1: {
                                this.setSoftKeys((byte)3, false);
                                break;
                            }
                            case 2: {
                                this.setSoftKeys((byte)4, false);
                                break;
                            }
                            case 3: {
                                this.settingScreen.syncSetting();
                                this.setSoftKeys((byte)5, false);
                                break;
                            }
                            case 4: {
                                GameMidlet.quit();
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                // While the intro runs only -6 acts: it stops the intro on chapter 2 and restores
                // soft-key values 4 and 1; other keys are ignored.
                if (this.playingIntro) {
                    switch (key) {
                        case -6: {
                            this.playingIntro = false;
                            this.chapterIndex = 2;
                            this.leftKey = 4;
                            this.rightKey = 1;
                        }
                    }
                    break;
                }
                // Chapters are laid out as a 2x2 grid.
                switch (key) {
                    // Up does nothing in the top row (0, 1) and otherwise moves back 2, e.g. 3 to
                    // 1; down, left and right follow the same rule for the bottom row, left column
                    // and right column.
                    case 50: 
                    case -1: {
                        if (this.chapterIndex == 0 || this.chapterIndex == 1) break;
                        this.chapterIndex -= 2;
                        break;
                    }
                    case 56: 
                    case -2: {
                        if (this.chapterIndex == 2 || this.chapterIndex == 3) break;
                        this.chapterIndex += 2;
                        break;
                    }
                    case 52: 
                    case -3: {
                        if (this.chapterIndex == 0 || this.chapterIndex == 2) break;
                        this.chapterIndex--;
                        break;
                    }
                    case 54: 
                    case -4: {
                        if (this.chapterIndex == 1 || this.chapterIndex == 3) break;
                        this.chapterIndex++;
                        break;
                    }
                    case 53: 
                    case -5: 
                    case -6: {
                        // Confirm maps chapter to scene: 0 to 2, 1 to 3, 2 to 1 and 3 to
                        // VOLCANO_GAME.
                        switch (this.chapterIndex) {
                            case 0: {
                                MainCanvas.instance.requestScene((byte)2);
                                break;
                            }
                            case 1: {
                                MainCanvas.instance.requestScene((byte)3);
                                break;
                            }
                            case 2: {
                                MainCanvas.instance.requestScene((byte)1);
                                break;
                            }
                            case 3: {
                                MainCanvas.instance.requestScene(MainCanvas.VOLCANO_GAME);
                            }
                        }
                        break;
                    }
                    // -7 goes back to the main menu, mode 0.
                    case -7: {
                        this.setSoftKeys((byte)0, false);
                    }
                }
                break;
            }
            case 5: {
                this.settingScreen.keyPressed(key);
                break;
            }
            case 4: {
                this.aboutScreen.onKey(key);
                break;
            }
            case 3: {
                this.helpScreen.onKey(key);
            }
        }
    }

    public final void hide() {
    }

    public final void show() {
    }

    /**
     * Touch input is not handled; both pointer methods return false.
     */
    public final boolean pointerPressed(int x, int y) {
        return false;
    }

    public final boolean pointerReleased(int x, int y) {
        return false;
    }
}
