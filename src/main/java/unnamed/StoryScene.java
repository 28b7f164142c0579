/*
 * Scrolls one story page of text upward inside a fixed box, for a GameMenuScreen controller. start
 * must run before update or paint: it picks the page, sets the box geometry and passes each
 * paragraph to UiUtil.splitToWidth with a fresh lines vector. Each update moves the text up one
 * pixel. Once paint sees that every line has passed the top, it sets state to 0, and the next
 * update writes -3 into the controller's state. Soft keys also write the controller's state
 * directly.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class StoryScene {

    /**
     * Each row is a page; each string in it is one paragraph.
     */
    private String[][] pages = {
        {"幻象消失，宝珠浮现。幻惑的珠光瞬间一闪，身处的空间又是一变。", "“神之领域，不容人类染指。", "四象八阵之中，勾划天降魔咒，引入己身，昔日英灵，方可重归天际。”"},
        {"梦境非是虚幻，梦中有过去，有未来，亦有真相。", "命运的丝线飘向这起源之地。", "重重迷雾之中，你能否找到这幻境唯一真实之物？"},
    };
    private int pageIndex = 0;
    private int textX = 0;
    private int textBottom = 0;
    private int textWidth = 0;
    private int textHeight = 0;
    private int margin = 0;
    private Vector lines = null;
    private int left = 0;
    private int top = 0;
    /**
     * Non-zero until paint finds that every line has scrolled away.
     */
    private int state = 110;
    private GameMenuScreen controller = null;

    public StoryScene(GameMenuScreen controller) {
        this.controller = controller;
    }

    public final void start(int pageIndex) {
        this.pageIndex = pageIndex;

        // With a 12 px font, textHeight = 36 + 10 = 46, top = 160 - 23 = 137 and textBottom = 183.
        // The first line therefore starts at the box's bottom edge and scrolls into view;
        // textWidth is 240 - 40 = 200.
        int textLeft = 20;
        int textRight = 20;
        int textTop = 160;
        this.textX = textLeft;
        this.margin = 5;
        this.textWidth = 240 - textLeft - textRight;
        this.textHeight = UiUtil.smallFont.getHeight() * 3 + (this.margin << 1);
        this.left = textLeft;
        this.top = textTop - (this.textHeight >> 1);
        this.textBottom = this.top + this.textHeight;
        // A new vector on each start keeps an earlier page's lines out of this one.
        this.lines = new Vector();
        layoutLines();
    }

    private void layoutLines() {
        for (int i = 0; i < this.pages[this.pageIndex].length; i++) {
            UiUtil.splitToWidth(this.pages[this.pageIndex][i],
                    this.lines, this.textWidth,
                    UiUtil.smallFont, false);
        }
    }

    public final void release() {
        this.controller = null;
        this.lines = null;
    }

    public final void update() {
        // Once finished, every later call writes -3 again; otherwise the text rises one pixel per
        // call.
        if (this.state == 0) {
            if (this.controller != null) {
                this.controller.state = -3;
            }
            return;
        }
        this.textBottom--;
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        UiUtil.clearScreen(g, 0, 0, 240, 320, 0x000000);
        int yPixels = UiUtil.smallFont.getHeight();
        int y = this.textBottom;
        // Lines are spaced one font height plus twice the margin.
        int yStep = yPixels + (this.margin << 1);
        int lineCount = this.lines.size();
        int bottom = this.top + this.textHeight;
        g.setClip(this.left, this.top, this.textWidth, this.textHeight);
        g.setFont(UiUtil.smallFont);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < lineCount; i++) {
            // Skips lines lying wholly above the box.
            if (y + yPixels <= this.top) {
                y += yStep;
                continue;
            }
            g.drawString((String) this.lines.elementAt(i), this.textX, y, 0);
            y += yStep;
            // Stops once the next line would start at or below the box bottom; the end check then
            // does not run.
            if (y >= bottom) {
                return;
            }
        }
        // All lines have scrolled past the top of the text area
        if (y <= this.top) {
            // Reached only after every line was passed and the next y is at or above top.
            this.state = 0;
        }
    }

    public final void onKey(int keyCode) {
        // Right soft key (-7) writes 1 and left soft key (-6) writes -3; other keys are ignored,
        // and nothing happens after release.
        switch (keyCode) {
            case -7:
                if (this.controller != null) {
                    this.controller.state = 1;
                }
                break;
            case -6:
                if (this.controller != null) {
                    this.controller.state = -3;
                    return;
                }
                break;
        }
    }
}
