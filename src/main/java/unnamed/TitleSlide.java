/*
 * Animates the title art for the main-menu entry chosen by the shared static menuIndex. prepare
 * loads that entry's two images and places them, advanceSlide widens a reveal, and paint draws the
 * title image in full and the name image only through a clip that grows with slideOffset. Images
 * load only when null, so release must run before menuIndex changes or the old images stay in use,
 * and paint needs prepare to have run first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Slide-in title art for the main menu entries.
public final class TitleSlide {
    private Image nameImage = null;
    private Image titleImage = null;
    private int imageX = 0;
    private int imageY = 0;
    public int slideOffset = 0;
    public static byte menuIndex = 0;
    /**
     * Rows follow menuIndex; column 0 is the revealed name image and column 1 the title image
     * drawn in full.
     */
    private String[][] imagePaths = {
        {"/mainMenu/text.png", "/mainMenu/title1.png"},
        {"/mainMenu/chickenName.png", "/mainMenu/chickenName1.png"},
        {"/mainMenu/brotherName.png", "/mainMenu/brotherName1.png"},
        {"/mainMenu/volcanoName.png", "/mainMenu/volcanoName1.png"},
        {"/mainMenu/mazeName.png", "/mainMenu/mazeName1.png"},
    };

    public final void prepare() {
        if (nameImage == null) {
            nameImage = UiUtil.loadPngResource(imagePaths[menuIndex][0]);
        }
        if (titleImage == null) {
            titleImage = UiUtil.loadPngResource(imagePaths[menuIndex][1]);
        }
        // In case 3 the right edge of the name image sits at x 60.
        switch (menuIndex) {
        case 0:
            imageX = (240 - nameImage.getWidth()) >> 1;
            imageY = 200;
            break;
        case 1:
            imageX = 180;
            imageY = 160 - (nameImage.getHeight() >> 1);
            break;
        case 2:
        case 4:
            imageX = 120 - (nameImage.getWidth() >> 1);
            imageY = 240 - (nameImage.getHeight() >> 1);
            break;
        case 3:
            imageX = 60 - nameImage.getWidth();
            imageY = 160 - (nameImage.getHeight() >> 1);
        }
        slideOffset = 0;
    }

    public final void release() {
        nameImage = null;
        titleImage = null;
    }

    public final void advanceSlide() {
        // After 6 calls a horizontal reveal spans x 0 to 120.
        slideOffset += 20;
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(titleImage, imageX, imageY, 20);
        switch (menuIndex) {
        case 0:
        case 2:
        case 4:
            // The clip starts at the screen edge rather than at the image, so nothing of the name
            // shows until slideOffset passes imageX, or imageY in the vertical cases.
            graphics.setClip(0, imageY, slideOffset, nameImage.getHeight());
            break;
        case 1:
        case 3:
            graphics.setClip(imageX, 0, nameImage.getWidth(), slideOffset);
        }
        graphics.drawImage(nameImage, imageX, imageY, 20);
        graphics.setClip(0, 0, 240, 320);
    }
}
