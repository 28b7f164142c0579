/*
 * Static helpers for a fixed 240x320 screen. They load images whose stored resources lack part of
 * the PNG framing, cut tiles out of sprite sheets by clipping, draw numbers from a digit strip,
 * wrap and scroll text in one small font, and map key codes. Most drawing helpers narrow the clip
 * to one cell, draw the whole image offset so the wanted cell lands there, then reset the clip to
 * the full screen, so a caller's own clip does not survive these calls. The font, its line height
 * and a shared random generator are set up once in the static block.
 */
package unnamed;

import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Shared engine helpers (images, text, input mapping, layout).
public final class DrawUtil {
    public static final Font smallFont = Font.getFont(0, 0, 8);
    /**
     * Font height plus one pixel of gap; drawTextLines steps and clips by it.
     */
    public static final int lineHeight;
    private static Random random;
    private static int[] pngHeader;
    private static int[] pngTrailer;

    static {
        lineHeight = smallFont.getHeight() + 1;
        random = new Random();
        pngHeader = new int[]{137, 80, 78, 71};
        pngTrailer = new int[]{73, 69, 78, 68, 174, 66, 96, 130};
    }

    /**
     * The unsigned shift drops the sign bit so the modulo is never negative; for min 1 and max 6
     * the result lies in 1..6. Needs max >= min.
     */
    public static int randomInt(int min, int max) {
        return (random.nextInt() >>> 1) % (max - min + 1) + min;
    }

    // The resource begins with the total buffer size; the PNG signature start and the IEND trailer are restored here.
    public static Image loadImageResource(String path) {
        // Everything from the first '.' (char code 46) on is replaced by ".png", so "/a/b.xyz"
        // opens "/a/b.png".
        String resourcePath = new StringBuffer().append(path.substring(0, path.indexOf(46))).append(".png").toString();
        byte[] data = null;
        try {
            InputStream in = new Object().getClass().getResourceAsStream(resourcePath);
            // The first four bytes are a big-endian length that sizes the whole buffer, including
            // the bytes restored below.
            int size = (in.read() << 24) & -16777216;
            size |= (in.read() << 16) & 16711680;
            size |= (in.read() << 8) & 65280;
            size |= in.read() & 255;
            data = new byte[size];
            int index;
            for (int i = 0; i < 4; i++) {
                data[i] = (byte) pngHeader[i];
            }
            index = 4;
            int value;
            while ((value = in.read()) != -1) {
                data[index++] = (byte) value;
            }
            // Stepping back one makes the 8-byte trailer overwrite the last byte read, so the
            // stored size must cover 4 + bytes read + 7.
            index--;
            in.close();
            for (int i = 0; i < 8; i++) {
                data[index] = (byte) pngTrailer[i];
                index++;
            }
        } catch (Exception e) {
            // On any failure only the resolved path is logged.
            System.out.println(new StringBuffer()
                    .append("eeeeeeeee\u5bfc\u5165\u56fe\u7247x\u6587\u4ef6\u9519\u8bef \u8def\u5f84 ")
                    .append(resourcePath).toString());
        }
        return Image.createImage(data, 0, data.length);
    }

    public static int stringWidth(String string) {
        return smallFont.stringWidth(string);
    }

    /**
     * Picks the tile by row only: with tileHeight 12 and row 2 the image is shifted up 24 pixels
     * under a one-tile clip. page is not read, and anchor 20 is TOP|LEFT.
     */
    public static void drawImageTile(Graphics graphics, Image image, int page, int row, int tileWidth, int tileHeight, int x, int y) {
        graphics.setClip(x, y, tileWidth, tileHeight);
        graphics.drawImage(image, x, y - row * tileHeight, 20);
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Horizontal counterpart of drawImageTile: index 3 with tileWidth 26 shifts the image 78
     * pixels left.
     */
    public static void drawImageStrip(Graphics graphics, Image image, int index, int tileWidth, int tileHeight, int x, int y) {
        graphics.setClip(x, y, tileWidth, tileHeight);
        graphics.drawImage(image, x - index * tileWidth, y, 20);
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Edges are inclusive on all four sides.
     */
    public static boolean isInRect(int x, int y, int left, int top, int right, int bottom) {
        return !(x < left || x > right || y < top || y > bottom);
    }

    /**
     * Digit keys '2', '4', '5', '6' and '8' (char codes 50, 52, 53, 54, 56) fold into the negative
     * code they share a case with, the other listed codes pass through unchanged, and any unlisted
     * code becomes 0.
     */
    public static int normalizeKey(int key) {
        switch (key) {
        case -7:
            return -7;
        case -6:
            return -6;
        case 35:
            return 35;
        case 42:
            return 42;
        case 48:
            return 48;
        case 49:
            return 49;
        case -5:
        case 53:
            return -5;
        case -1:
        case 50:
            return -1;
        case 51:
            return 51;
        case -4:
        case 54:
            return -4;
        case -3:
        case 52:
            return -3;
        case 55:
            return 55;
        case -2:
        case 56:
            return -2;
        case 57:
            return 57;
        default:
            return 0;
        }
    }

    /**
     * Greedy wrap by pixel width: when the run from start through character i reaches maxWidth,
     * the run before i is emitted and i starts the next line. With 8-pixel characters, maxWidth 20
     * and "abcdef" the lines are "ab", "cd", "ef". extra is not read, and empty text adds nothing.
     */
    public static void wrapText(Vector lines, String text, int maxWidth, int extra) {
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            // The last character is checked on its own so the tail is flushed; if adding it
            // reaches maxWidth it becomes a line by itself.
            if (i == text.length() - 1) {
                if (smallFont.substringWidth(text, start, i + 1 - start) >= maxWidth) {
                    lines.addElement(text.substring(start, i));
                    lines.addElement(text.substring(i, i + 1));
                } else {
                    lines.addElement(text.substring(start, i + 1));
                }
            } else if (smallFont.substringWidth(text, start, i + 1 - start) >= maxWidth) {
                String line = text.substring(start, i);
                lines.addElement(line);
                start = i;
            }
        }
    }

    /**
     * Draws digits glyphs from a strip of 7x9 cells ordered by digit value, placed 8 pixels apart
     * from x. Only the low digits fit, so 1234 in 3 digits shows 234. areaWidth, areaHeight,
     * anchor and rightAligned are not read.
     */
    public static void drawNumber(Graphics graphics, Image image, int x, int y, int areaWidth, int areaHeight, int digits, int number, int anchor, boolean showLeadingZeros, boolean rightAligned) {
        // divisor ends as 10^digits, e.g. 1000 for 3 digits; digit i is then number % divisor /
        // (divisor / 10).
        int divisor = 10;
        for (int i = 0; i < digits - 1; i++) {
            divisor *= 10;
        }
        int fullDivisor = divisor;
        if (!showLeadingZeros) {
            int firstDigitIndex = 0;
            // Finds the first non-zero digit; divisor is restored afterwards because this scan
            // used it up.
            for (int i = 0; i < digits; i++) {
                int digit = number % divisor / (divisor / 10);
                divisor /= 10;
                if (digit != 0) {
                    firstDigitIndex = i;
                    break;
                }
            }
            divisor = fullDivisor;
            // Hidden leading zeros leave their slots empty, so 42 in 3 digits draws at x + 8 and x
            // + 16. A number of 0 finds no non-zero digit and shows all zeros, and so does one whose
            // shown digits are all zero, such as 1000 in 3 digits.
            for (int i = 0; i < digits; i++) {
                int drawX = x + i * 7 + i;
                int digit;
                if (number == 0) {
                    digit = 0;
                } else {
                    digit = number % divisor / (divisor / 10);
                }
                if (i < firstDigitIndex) {
                    divisor /= 10;
                    continue;
                }
                graphics.setClip(drawX, y, 7, 9);
                graphics.drawImage(image, drawX - digit * 7, y, 20);
                divisor /= 10;
            }
        } else {
            for (int i = 0; i < digits; i++) {
                int drawX = x + i * 7 + i;
                int digit = number % divisor / (divisor / 10);
                graphics.setClip(drawX, y, 7, 9);
                graphics.drawImage(image, drawX - digit * 7, y, 20);
                divisor /= 10;
            }
        }
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * Ceiling division with a minimum of one page: 25 items at 10 per page give 3, and 0 items
     * give 1.
     */
    public static int pageCount(int total, int perPage) {
        if (total <= perPage) {
            return 1;
        }
        if (total % perPage == 0) {
            return total / perPage;
        }
        return total / perPage + 1;
    }

    public static void drawOutlinedText(Graphics graphics, String text, int x, int y, int anchor, int width, int height) {
        // White copies at four one-pixel offsets form the outline, the black copy is drawn last on
        // top, and the caller's colour is restored.
        int color = graphics.getColor();
        graphics.setColor(16777215);
        // Anchor 17 is HCENTER|TOP, so x is the text centre; anchor, width and height are not
        // read.
        graphics.drawString(text, x + 1, y, 17);
        graphics.drawString(text, x - 1, y, 17);
        graphics.drawString(text, x, y + 1, 17);
        graphics.drawString(text, x, y - 1, 17);
        graphics.setColor(0);
        graphics.drawString(text, x, y, 17);
        graphics.setColor(color);
    }

    public static void drawTextLines(Graphics graphics, Vector lines, int x, int y, int width, int maxLines, int scroll, int totalLines) {
        if (lines != null) {
            graphics.setClip(x, y, width, lineHeight * maxLines);
            graphics.setColor(16777215);
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.elementAt(i);
                graphics.drawString(line, x, y + i * lineHeight - scroll * lineHeight * maxLines, 0);
            }
            graphics.setClip(0, 0, 240, 320);
        }
    }

    /**
     * softKeysAtTop chooses the top or bottom corners. The labels are row indices into the 26x12
     * tiles of softTextImage, drawn at x 9 and 205. Anchors 24, 36 and 40 pin the back image to
     * the top-right, bottom-left and bottom-right screen corners.
     */
    public static void drawCornerIcons(Graphics graphics, boolean drawLeft, boolean drawRight, int leftLabel, int rightLabel) {
        if (DeviceConfig.softKeysAtTop) {
            if (drawLeft) {
                graphics.drawImage(SoftKeyScreen.softBackImage, 0, 0, 20);
                drawImageTile(graphics, SoftKeyScreen.softTextImage, 0, leftLabel, 26, 12, 9, 3);
            }
            if (drawRight) {
                graphics.drawImage(SoftKeyScreen.softBackImage, 240, 0, 24);
                drawImageTile(graphics, SoftKeyScreen.softTextImage, 0, rightLabel, 26, 12, 205, 3);
                return;
            }
            return;
        }
        if (drawLeft) {
            graphics.drawImage(SoftKeyScreen.softBackImage, 0, 320, 36);
            drawImageTile(graphics, SoftKeyScreen.softTextImage, 0, leftLabel, 26, 12, 9, 305);
        }
        if (drawRight) {
            graphics.drawImage(SoftKeyScreen.softBackImage, 240, 320, 40);
            drawImageTile(graphics, SoftKeyScreen.softTextImage, 0, rightLabel, 26, 12, 205, 305);
        }
    }
}
