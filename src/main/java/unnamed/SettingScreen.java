/*
 * Shows and edits one sound setting for MenuScreen's mode 5: syncSetting copies the static
 * soundEnabled into a draft, the confirm keys flip the draft, and -6 commits it while -7 discards
 * it, both returning the owner to mode 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SettingScreen {
    /** Owner menu screen. */
    private MenuScreen owner = null;
    private StringBuffer lineBuffer = new StringBuffer();
    /** Current/default value of the sound setting. */
    public static boolean soundEnabled = false;
    /** Whether sound is currently enabled in the setting screen. */
    private boolean soundToggle = false;

    public SettingScreen(MenuScreen owner) {
        this.owner = owner;
    }

    public final void syncSetting() {
        this.soundToggle = soundEnabled;
    }

    /**
     * The line is built in lineBuffer and cleared after drawing, so the next frame starts from an
     * empty buffer.
     */
    public final void paint(Graphics g) {
        UiUtil.clearScreen(g, 0, 0, 240, 320, 0);
        g.setFont(UiUtil.smallFont);
        // Render settings title.
        UiUtil.drawOutlinedText(g, "\u8bbe\u7f6e", 120, 10, 17, 0, -1);
        this.lineBuffer.append("\u58f0\u97f3\uff1a");
        this.lineBuffer.append(this.soundToggle ? "\u5f00\u542f" : "\u5173\u95ed");
        UiUtil.drawOutlinedText(g, this.lineBuffer.toString(), 120, 160, 33, 0, -1);
        UiUtil.clearBuffer(this.lineBuffer);
    }

    public final void keyPressed(int key) {
        switch (key) {
            // -6 writes the draft to soundEnabled and falls through to -7's return to mode 0; -7
            // alone leaves soundEnabled unchanged.
            case -6: {
                soundEnabled = this.soundToggle;
            }
            case -7: {
                this.owner.setSoftKeys((byte)0, false);
                break;
            }
            case -5: 
            case 53: {
                this.soundToggle = !this.soundToggle;
                return;
            }
            // Up and down keys are consumed with no effect.
            case -2: 
            case 56: {
                return;
            }
            case -1: 
            case 50: {
                return;
            }
        }
    }
}
