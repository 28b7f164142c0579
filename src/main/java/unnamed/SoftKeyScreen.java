/*
 * Base class for screens that draw soft-key labels in the bottom corners of a 240x320 screen. The
 * two images are static and loaded by the first constructor. release clears them for every screen,
 * and the next constructor reloads them. paint draws a label for each side whose index is not -1.
 * setSoftKeys only records a mode and an enabled flag.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SoftKeyScreen implements Scene {
   public byte leftKey = 0;
   public byte rightKey = 0;
   private byte keyBuffer = 0;
   protected byte softKeyMode = 0;
   protected boolean softKeysSet = false;
   protected boolean softKeysEnabled = false;
   public static Image softBackImage = null;
   public static Image softTextImage = null;

   public SoftKeyScreen() {
      if (softBackImage == null) {
         softBackImage = UiUtil.loadPngResource("/ui/softBack.png");
      }

      if (softTextImage == null) {
         softTextImage = UiUtil.loadPngResource("/ui/softText.png");
      }

   }

   public final void setSoftKeys(byte mode, boolean enabled) {
      this.softKeyMode = mode;
      this.softKeysSet = true;
      this.softKeysEnabled = enabled;
   }

   public void release() {
      softBackImage = null;
      softTextImage = null;
   }

   public void paint(Graphics graphics) {
      graphics.setClip(0, 0, 240, 320);
      graphics.setFont(UiUtil.smallFont);
      if (this.leftKey != -1) {
         drawSoftKeys(graphics, -6, this.leftKey);
      }

      if (this.rightKey != -1) {
         drawSoftKeys(graphics, -7, this.rightKey);
      }

   }

   // softText.png holds one label per row, in the order of TextLabels.labels
   private static void drawSoftKeys(Graphics graphics, int softKey, int labelIndex) {
      int x = 0;
      int y = 320 - softBackImage.getHeight();
      // Each label row is the strip height divided by the label count; for example, a 176-pixel
      // strip with 11 labels gives 16-pixel rows.
      int labelHeight = softTextImage.getHeight() / TextLabels.labels.length;
      // Subtraction binds before >> 1, so this halves the leftover space and centres the text in
      // the back image.
      int offsetX = softBackImage.getWidth() - softTextImage.getWidth() >> 1;
      int offsetY = softBackImage.getHeight() - labelHeight >> 1;
      graphics.setClip(0, 0, 240, 320);
      switch(softKey) {
      case -7:
         x = 240 - softBackImage.getWidth();
         break;
      case -6:
         x = 0;
      }

      graphics.drawImage(softBackImage, x, y, 20);
      x += offsetX;
      y += offsetY;
      // The clip shows one row, and the strip is drawn labelIndex rows higher; for example, index
      // 2 with 16-pixel rows is shifted up by 32.
      graphics.setClip(x, y, softTextImage.getWidth(), labelHeight);
      graphics.drawImage(softTextImage, x, y - labelIndex * labelHeight, 20);
   }

   public static int getSoftBarHeight() {
      // Returns 0 before the images are loaded or after release.
      return softBackImage == null ? 0 : softBackImage.getHeight();
   }

   public boolean pointerPressed(int x, int y) {
      return false;
   }

   public boolean pointerReleased(int x, int y) {
      return false;
   }
}
