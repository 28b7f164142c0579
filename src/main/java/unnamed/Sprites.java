/*
 * Splash screen that asks whether to enable sound, run first by MainCanvas. It loads logo images
 * from resources stored with a size prefix, restoring their PNG framing while reading. Because
 * update is empty, paint steps through the phase machine, advancing frameCounter on each call.
 * Phase 0 shows the game logo, then phase 1 offers the sound choice. The chosen soft key or tapped
 * corner goes through setSoundEnabled to the slide-in and animation of phase 2, which ends by
 * calling MainCanvas.instance.startGame. phase, subPhase and frameCounter are the state shared
 * between paint and the input handlers.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import game.Main.MainCanvas;

public final class Sprites extends SoftKeyScreen {

    /**
     * Created by loadMusic, started by the left soft key and stopped and closed by unload.
     */
    private Player player = null;
    /**
     * Chooses which images load and where phase 0 and setSoundEnabled lead next.
     */
    private int stage = 0;
    /**
     * Counts paint calls within the current phase; each phase change resets it to 0.
     */
    private int frameCounter = 0;
    private int SCREEN_WIDTH = 240;
    private int SCREEN_HEIGHT = 320;
    private int screen_hcenter = SCREEN_WIDTH >> 1;
    private int screen_vcenter = SCREEN_HEIGHT >> 1;
    private int softleft = -6;
    private int softright = -7;
    /**
     * Slot layout depends on the loader. loadAllImages fills 0 to 12. loadStage2Images fills 2, 3,
     * 4 and 9, plus 10 to 12 for stage 2. loadStage1Images has only 0 and 1.
     */
    private Image[] images = null;
    /**
     * Values handled in paint: 0, 1, 2, 10, 15 and 20.
     */
    private int phase = 0;
    /**
     * Steps within phase 2: 0 slide-in, 1 frame-table playback, 2 hold on the last frames.
     */
    private int subPhase = 0;
    /**
     * Offsets that centre a 176x208 layout on the screen; set by computeOffsets.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int iconWidth = 150;
    private int iconHeight = 74;
    private int iconOffsetX = 11;
    private int iconOffsetY = 70;
    /**
     * Each row is an x, y pair for one of the three images drawn during subPhase 0.
     */
    private int[][] slidePositions = {
        {  11, 78 }, {  64, 86 }, { 114, 86 },
    };
    /**
     * Added to y during subPhase 0. Its length of 13 makes that step draw for frameCounter 1 to
     * 11; index 11 shifts the last drawn frame down by 18.
     */
    private int[] yOffsets = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 18, 18,
    };
    /**
     * Each row is {x, y, index into images}, read three rows per paint.
     */
    private byte[][] animFrames = {
        { 0, 0, 5 }, {64, 75, 5 }, { 0, 0, 5 }, { 0, 0, 5 }, {62, 72, 7 },{ 0, 0, 5 },{ 0, 0, 5 },{ 62, 72, 8 },{ 118, 74, 5 }, 
        { 10, 72, 8}, { 64, 75, 5}, { 114, 72, 7}, { 10, 72, 7}, { 0, 0, 5}, { 114, 72, 8}, { 10, 72, 8}, { 64, 75, 5}, { 114, 72, 7}, { 10, 72, 7}, 
        { 0, 0, 5}, { 114, 72, 8}, { 10, 72, 8}, { 64, 75, 5}, { 114, 72, 7}, { 10, 72, 7}, { 0, 0, 5}, { 114, 72, 8}, { 10, 72, 8}, { 64, 75, 5}, 
        { 114, 72, 7}, { 10, 72, 7}, { 0, 0, 5}, { 114, 72, 8}, { 13, 95, 3}, { 64, 75, 5}, { 114, 72, 7}, { 13, 71, 3}, { 0, 0, 5}, { 114, 72, 8}, 
        { 13, 90, 3}, { 64, 75, 5}, { 114, 72, 7}, { 13, 76, 3}, { 0, 0, 5}, { 114, 72, 8}, { 13, 82, 3}, { 64, 75, 5}, { 114, 72, 7}, { 13, 84, 3}, 
        { 0, 0, 5}, { 114, 72, 8}, { 13, 82, 3}, { 64, 75, 5}, { 114, 72, 7}, { 13, 82, 3}, { 0, 0, 5}, { 114, 72, 8}, { 13, 82, 3}, { 64, 95, 2}, 
        { 114, 72, 7}, { 13, 82, 3}, { 64, 71, 2}, { 114, 72, 8}, { 13, 82, 3}, { 64, 90, 2}, { 118, 74, 5}, { 13, 82, 3}, { 64, 76, 2}, { 114, 72, 7}, 
        { 13, 82, 3}, { 64, 82, 2}, { 114, 72, 8}, { 13, 82, 3}, { 64, 84, 2}, { 118, 74, 5}, { 13, 82, 3}, { 64, 82, 2}, { 118, 90, 4}, { 13, 82, 3}, 
        { 64, 82, 2}, { 118, 66, 4}, { 13, 82, 3}, { 64, 82, 2}, { 118, 85, 4}, { 13, 82, 3}, { 64, 82, 2}, { 118, 71, 4}, { 13, 82, 3}, { 64, 82, 2}, 
        { 118, 83, 4}, { 13, 82, 3}, { 64, 82, 2}, { 118, 77, 4}, { 13, 82, 3}, { 64, 82, 2}, { 118, 83, 4},
    };

    private int[] pngHead = {0x89, 0x50, 0x4E, 0x47};
    private int[] pngFoot = {0x49, 0x45, 0x4E, 0x44, 0xAE, 0x42, 0x60, 0x82};
  
    public Sprites(int softLeft, int softRight, int width, int height, int mode) {
   
        this.stage = 0;
        this.softleft = -6;
        this.softright = -7;
        this.SCREEN_WIDTH = 240;
        this.SCREEN_HEIGHT = 320;
        this.screen_hcenter = this.SCREEN_WIDTH >> 1;
        this.screen_vcenter = this.SCREEN_HEIGHT >> 1;
        // stage was just set to 0, so case 0 runs: every image loads, offsets are computed and
        // music is loaded.
        switch (this.stage) {
            case 0:
                loadAllImages();
                computeOffsets();
                loadMusic();
                break;
            case 1:
                loadAllImages();
                computeOffsets();
                break;
            case 2:
                loadStage2Images();
                break;
            case 3:
                loadStage2Images();
                break;
            case 4:
                loadStage1Images();
                this.phase = 20;
                break;
            case 5:
                loadStage1Images();
                this.phase = 15;
                break;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x00000000);
        g.fillRect(0, 0, this.SCREEN_WIDTH, this.SCREEN_HEIGHT);

        switch (this.phase) {
            case 0:
                // Leaves phase 0 on the 21st paint, when frameCounter reaches 21.
                if (++this.frameCounter > 20) {
                    this.frameCounter = 0;
                    switch (this.stage) {
                        case 0:
                        case 2:
                            this.phase = 1;
                            break;
                        case 1:
                            this.phase = 2;
                            break;
                        case 3:
                            this.phase = 10;
                            break;
                    }
                }
                // The logo is drawn on the transition frame as well.
                g.drawImage(this.images[9], screen_hcenter , screen_vcenter , Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 1:
                g.drawImage(this.images[9], screen_hcenter  , screen_vcenter , Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(this.images[11], screen_hcenter , this.SCREEN_HEIGHT - 40, Graphics.BOTTOM | Graphics.HCENTER);
                // 240 / 16 = 15 tiles of image 10, at x = 0, 16, …, 224 and y = height - 32.
                for (int i = 0; i < this.SCREEN_WIDTH / 16; i++) {
                    g.drawImage(this.images[10], i << 4, this.SCREEN_HEIGHT - 32, 0);
                }
                // Cell 0 of the strip goes at the bottom-left; cell 1 goes at x = 240 - 30 = 210,
                // the bottom-right. pointerPressed checks these two corners.
                drawSliced(g, this.images[12], 0, 30, 24, 0, this.SCREEN_HEIGHT - 24);
                drawSliced(g, this.images[12], 1, 30, 24, this.SCREEN_WIDTH - 30, this.SCREEN_HEIGHT - 24);
                break;
            case 2:
                g.drawImage(this.images[6], this.offsetX, this.offsetY, 0);
                // With offsets 32 and 56, the window is at (43, 126) and measures 150x74; the
                // images below are cropped to it.
                g.setClip(this.iconOffsetX + this.offsetX, this.iconOffsetY + this.offsetY, this.iconWidth, this.iconHeight);
                switch (this.subPhase) {
                    case 0:
                        this.frameCounter ++;
                        // Once frameCounter hits 12 (the length of yOffsets minus one), the step
                        // moves to playback without drawing.
                        if (this.frameCounter == this.yOffsets.length - 1) {
                            this.subPhase = 1;
                            this.frameCounter = 0;
                            return;
                        } else {
                            g.drawImage(this.images[2], this.slidePositions[0][0] + this.offsetX,
                                                        this.slidePositions[0][1] + this.offsetY + this.yOffsets[this.frameCounter], 0);
                            g.drawImage(this.images[0], this.slidePositions[1][0] + this.offsetX,
                                                        this.slidePositions[1][1] + this.offsetY + this.yOffsets[this.frameCounter], 0);
                            g.drawImage(this.images[1], this.slidePositions[2][0] + this.offsetX,
                                                        this.slidePositions[2][1] + this.offsetY + this.yOffsets[this.frameCounter], 0);
                        }
                        break;
                    case 1:
                        // Draws rows frameCounter, +1 and +2 of animFrames in one paint.
                        g.drawImage(this.images[this.animFrames[0 + this.frameCounter][2]],
                                    this.animFrames[0 + this.frameCounter][0] + this.offsetX,
                                    this.animFrames[0 + this.frameCounter][1] + this.offsetY, 0);
                        g.drawImage(this.images[this.animFrames[1 + this.frameCounter][2]],
                                    this.animFrames[1 + this.frameCounter][0] + this.offsetX,
                                    this.animFrames[1 + this.frameCounter][1] + this.offsetY, 0);
                        g.drawImage(this.images[this.animFrames[2 + this.frameCounter][2]],
                                    this.animFrames[2 + this.frameCounter][0] + this.offsetX,
                                    this.animFrames[2 + this.frameCounter][1] + this.offsetY, 0);
                        this.frameCounter += 3;
                        // After the step of 3, playback stops once the counter passes length - 3.
                        // So every drawn group starts at length - 3 or lower and never indexes
                        // past the end.
                        if (this.frameCounter > this.animFrames.length - 3) {
                            this.frameCounter = 0;
                            this.subPhase = 2;
                        }
                        break;
                    case 2:
                        // Holds the last three rows of the table on screen.
                        g.drawImage(this.images[this.animFrames[this.animFrames.length - 3][2]],
                                    this.animFrames[this.animFrames.length - 3][0] + this.offsetX,
                                    this.animFrames[this.animFrames.length - 3][1] + this.offsetY, 0);
                        g.drawImage(this.images[this.animFrames[this.animFrames.length - 2][2]],
                                    this.animFrames[this.animFrames.length - 2][0] + this.offsetX,
                                    this.animFrames[this.animFrames.length - 2][1] + this.offsetY, 0);
                        g.drawImage(this.images[this.animFrames[this.animFrames.length - 1][2]],
                                    this.animFrames[this.animFrames.length - 1][0] + this.offsetX,
                                    this.animFrames[this.animFrames.length - 1][1] + this.offsetY, 0);
                        // After 16 held paints the game is requested. The swap happens later on
                        // the game thread, so this paint still finishes normally.
                        if (++this.frameCounter > 15) {
                            this.frameCounter = 0;  
                            MainCanvas.instance.startGame();
                            return;
                        }
                        break;
                }
                // Restores the full-screen clip after the window drawing.
                g.setClip(0, 0, this.SCREEN_WIDTH, this.SCREEN_HEIGHT);
                break;
            case 10:
                // Shows images 2, 3 and 4 for 30 paints each, then at 90 resets and requests the
                // game.
                this.frameCounter++;
                if (this.frameCounter < 30) {
                    g.drawImage(this.images[2], this.screen_hcenter , this.screen_vcenter, Graphics.VCENTER | Graphics.HCENTER);
                    g.setColor(255, 255, 255);
                    // The text sits 4 px below the bottom edge of the centred image 2: vcenter +
                    // half its height + 4.
                    g.drawString("手机游戏", screen_hcenter  , this.screen_vcenter + (images[2].getHeight() >> 1) + 4, 17);//Graphics.TOP | Graphics.HCENTER
                } else if ((this.frameCounter >= 30) && (this.frameCounter < 60)) {
                    g.drawImage(this.images[3], this.screen_hcenter , this.screen_vcenter, Graphics.VCENTER | Graphics.HCENTER);
                } else if ((this.frameCounter >= 60) && (this.frameCounter < 90)) {
                    g.drawImage(this.images[4], this.screen_hcenter , this.screen_vcenter, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    this.frameCounter = 0;
                    MainCanvas.instance.startGame();    
                }
                break;
            case 15:
                g.setColor(255, 255, 255);
                // The prompt is centred, with its two answer strings in the bottom-left and
                // bottom-right corners, next to the soft keys that keyPressed checks in this
                // phase.
                g.drawString("是否开启声音", this.screen_hcenter  , this.screen_vcenter, Graphics.TOP | Graphics.HCENTER);
                g.drawString("是", 0 , this.SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("否", this.SCREEN_WIDTH , this.SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case 20:
                // Shows image 0 for 30 paints and image 1 for 30 more, then requests the game.
                this.frameCounter++;
                if (this.frameCounter < 30) {
                    g.drawImage(this.images[0], this.screen_hcenter , this.screen_vcenter, Graphics.VCENTER | Graphics.HCENTER);
                } else if ((this.frameCounter >= 30) && (this.frameCounter < 60)) {
                    g.drawImage(this.images[1], this.screen_hcenter , this.screen_vcenter, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    this.frameCounter = 0;
                     MainCanvas.instance.startGame();  
                }
                break;
        }
    }

    public final void unload() {
        // Clears each slot and then drops the array itself.
        if (this.images != null) {
            for (int i = 0; i < this.images.length; i++) {
                this.images[i] = null;
            }
            this.images = null;
        }
        // Exceptions are swallowed so unload always runs to the end.
        try {
            if (this.player != null) {
                this.player.stop();
                this.player.close();
            }
            this.player = null;
        } catch (Exception msg) {}
    }

    private void loadMusic() {
        try {
            // realize and prefetch are done now, so the later start has less to do. A loop count
            // of 1 plays the MIDI once. If creation fails, player stays null.
            this.player = Manager.createPlayer(getClass().getResourceAsStream("/logo/logo.mid"), "audio/midi");
            this.player.realize();
            this.player.prefetch();
            this.player.setLoopCount(1);
        } catch (IOException e) {
        } catch (MediaException e2) {
        }
    }

    // Draws one 30x24 cell of a horizontal strip image
    private void drawSliced(Graphics g, Image img, int cell, int width, int height, int left, int top) {
        // The clip limits drawing to one 30x24 cell; shifting left by cell * 30 brings that
        // cell into it. The clip is then reset to the full screen.
        g.setClip(left, top, 30, 24);
        g.drawImage(img, left - cell * 30, top, 0);
        g.setClip(0, 0, this.SCREEN_WIDTH, this.SCREEN_HEIGHT);
    }

    /**
     * All four edges count as inside. For example, (35, 290) on a 320-high screen falls in the
     * left corner rectangle from (0, 290) to (35, 320).
     */
    private static boolean inRect(int mx, int my, int left, int top, int right, int bottom) {
        if ((mx < left) || (mx > right) || (my < top) || (my > bottom)) {
            return false;
        }
        return true;
    }

    /**
     * Stores the choice and resets the counter, then routes by stage: 0 goes to phase 2 at
     * subPhase 0, 2 goes to phase 10, and 5 goes to phase 20. Any other stage keeps the current
     * phase.
     */
    private void setSoundEnabled(boolean on) {
        SettingScreen.soundEnabled = on;
        this.frameCounter = 0;
        switch (this.stage) {
            case 0:
                this.subPhase = 0;
                this.phase = 2;
                break;
            case 2:
                this.phase = 10;
                break;
            case 5:
                this.phase = 20;
        }
    }

    private void loadStage2Images() {
        // Same 13 slots as loadAllImages, so the fixed indices used by paint stay valid.
        this.images = new Image[13];

        this.images[2] = loadImage("/logo/logo2.png");
        this.images[3] = loadImage("/logo/logo3.png");
        this.images[4] = loadImage("/logo/logo4.png");

        this.images[9] = loadImage("/logo/gameLogo.png");

        if (this.stage == 2) {
            this.images[10] = loadImage("/logo/logoLine.png");
            this.images[11] = loadImage("/logo/logoWord.png");
            this.images[12] = loadImage("/logo/logoYesNo.png");
        }
    }

    private void loadStage1Images() {
        // Two slots only; phase 20 uses exactly these.
        this.images = new Image[2];

        this.images[0] = loadImage("/logo/QQlogo.png");
        this.images[1] = loadImage("/logo/sky.png");
    }

    private void computeOffsets() {
        // Subtraction binds tighter than the shift: (240 - 176) >> 1 = 32.
        this.offsetX = this.SCREEN_WIDTH - 176 >> 1;
        if (this.SCREEN_HEIGHT > 208)
            this.offsetY = this.SCREEN_HEIGHT - 208 >> 1;
        else
            this.offsetY = 0;
    }

    private void loadAllImages() {
        this.images = new Image[13];

        // logo0 to logo5 fill slots 0 to 5.
        for (int i = 0; i < 6; i++) {
            this.images[i] = loadImage("/logo/" + "logo" + i + ".png");
        }
        
        this.images[6] = loadImage("/logo/bg.png");
        this.images[7] = loadImage("/logo/logo51.png");
        this.images[8] = loadImage("/logo/logo52.png");

        this.images[9] = loadImage("/logo/gameLogo.png");
        this.images[10] = loadImage("/logo/logoLine.png");
        this.images[11] = loadImage("/logo/logoWord.png");
        this.images[12] = loadImage("/logo/logoYesNo.png");
    }

    // The resource starts with the total image size; the PNG header and IEND trailer bytes are restored here
    private Image loadImage(String path) {
        // Cuts at the first '.' and appends ".png". For example, "/logo/logo2.png" maps back to
        // itself, but a path with an earlier dot would be cut there.
        String name = path.substring(0, path.indexOf('.'));
        String resourcePath = name + ".png";
        byte[] data = null;

        try {
            InputStream in =(new Object()).getClass().getResourceAsStream(resourcePath);

            int i1 = in.read();
            int i2 = in.read();
            int i3 = in.read();
            int i4 = in.read();
            // The first four bytes form a big-endian int, the full size of the rebuilt image.
            int size = i1 << 24 & 0xFF000000 | i2 << 16 & 0xFF0000 | i3 << 8 & 0xFF00 | i4 & 0xFF;
            data = new byte[size];
            // i2 is reused as the write index and ends at 4, just after the header.
            for (i2 = 0; i2 < 4; i2++) {
                data[i2] = (byte)this.pngHead[i2];
            }

            while ((i1 = in.read()) != -1) {
                data[(i2++)] = (byte)i1;
            }

            // Steps back one byte, so the last stream byte is overwritten by the trailer. For
            // example, with size 100 and 89 body bytes, the body fills 4 to 92, i2 becomes 92 and
            // the trailer fills 92 to 99.
            i2--;
            in.close();

            for (int i = 0; i < 8; i++)
                data[(i2++)] = (byte)this.pngFoot[i];
        }
        catch (Exception e) {
        	System.out.println("eeeeeeeee导入图片x文件错误 路径 " + resourcePath);
        }
        // Runs even after a caught error, on whatever data holds.
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Empty; all timing is counted in paint.
     */
    public final void update() {
    }

    public final void keyPressed(int key) {
        // In phases 1 and 15, any key first turns sound off and resets the counter, but only the
        // two soft keys move to another phase.
        if ((this.phase == 1) || (this.phase == 15)) {
            SettingScreen.soundEnabled = false;
            this.frameCounter = 0;

            if (key == this.softleft) {
            	// The assignment both stores true and passes it to setSoundEnabled.
            	setSoundEnabled(SettingScreen.soundEnabled = true);
            	if (this.player == null)
                    return;
                try {
                    // Starts the prefetched music after the phase switch; a MediaException is
                    // ignored.
                    this.player.start();
                } catch (MediaException localMediaException) {
                }
                return;
            } else if (key == this.softright) {
                setSoundEnabled(SettingScreen.soundEnabled = false);
            }
        }
    }

    public final void show() {
    }

    public final void hide() {
    }

    public final boolean pointerPressed(int x, int y) {
        // Taps act only in phase 1, where the soft-key cells are drawn: a 35x30 corner at each
        // bottom side stands for the left or right soft key.
        if (this.phase == 1) {
            if (inRect(x, y, 0, this.SCREEN_HEIGHT - 30, 35, this.SCREEN_HEIGHT)) {
                keyPressed(this.softleft);
            } else if (inRect(x, y, this.SCREEN_WIDTH - 35, this.SCREEN_HEIGHT - 30, this.SCREEN_WIDTH, this.SCREEN_HEIGHT))
            {
                keyPressed(this.softright);
            }
        }

        // Always false, whether or not the tap was handled.
        return false;
    }

    public final boolean pointerReleased(int x, int y) {
        return false;
    }
}
