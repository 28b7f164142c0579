/*
 * Text and image helpers for a fixed 240x320 screen. Most drawing helpers ignore their position
 * arguments and use fixed screen coordinates. The text splitters break by character count, using
 * the width of one fixed wide character rather than measuring each string. loadPngResource
 * rebuilds a PNG from a resource that omits part of its framing, and toGrayscale turns an image
 * into an opaque grey copy with its background made transparent.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Drawing, text and image helpers (text wrapping, grayscale, PNG loading).
public final class UiUtil {
    public static final Font smallFont = Font.getFont(0, 0, 8);
    public static final Font boldFont = Font.getFont(0, 1, 0);
    private static int[] pngHeader = new int[]{137, 80, 78, 71};
    private static int[] pngTrailer = new int[]{73, 69, 78, 68, 174, 66, 96, 130};

    /**
     * Always blacks out the whole screen; the rectangle and mode arguments are not read.
     */
    public static void clearScreen(Graphics graphics, int x, int y, int width, int height, int mode) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
    }

    public static void drawCaption(Graphics graphics, String text, int x, int y, int anchor, int height) {
        graphics.setColor(16777215);
        // Anchor 33 is HCENTER|BOTTOM, so the text sits centred on the point (120, 160) whatever
        // is passed.
        graphics.drawString(text, 120, 160, 33);
    }

    // Draws the text centred at x = 120 with a white outline; the x argument is not used.
    public static void drawOutlinedText(Graphics graphics, String string, int x, int y, int anchor, int width, int height) {
        int color = graphics.getColor();
        graphics.setColor(16777215);
        // White copies one pixel right, left, below and above form the outline, the black copy
        // goes on top, and the caller's colour is restored.
        graphics.drawString(string, 121, y, anchor);
        graphics.drawString(string, 119, y, anchor);
        graphics.drawString(string, 120, y + 1, anchor);
        graphics.drawString(string, 120, y - 1, anchor);
        graphics.setColor(0);
        graphics.drawString(string, 120, y, anchor);
        graphics.setColor(color);
    }

    /**
     * Wraps by character count: a line holds 200 divided by the width of one wide character, drawn
     * at x 20 with font height plus 3 between lines. With charWidth 12 (16 per line), font height
     * 13, maxHeight 60 and 40 characters, lines of 16, 16 and 8 are drawn and y grows by 48. Lines
     * beyond maxHeight are dropped, and x, width, height, anchor and lineHeight are not read.
     * Returns the y just below the last line drawn.
     */
    public static int drawWrappedText(Graphics graphics, String text, int x, int y, int width, int height, int anchor, int maxHeight, Font font, int lineHeight) {
        graphics.setClip(0, 0, 240, 320);
        int charWidth = font.charWidth('\u53d8');
        int maxWidth = 200;
        int spacing = 3;
        int lineSpacing = font.getHeight() + spacing;
        int maxCharsPerLine = maxWidth / charWidth;
        if (text.length() <= maxCharsPerLine) {
            // Only this path restores the caller's font; the multi-line path leaves font selected.
            Font callerFont = graphics.getFont();
            graphics.setFont(font);
            graphics.setColor(16777215);
            graphics.drawString(text, 20, y, 20);
            graphics.setFont(callerFont);
            y += lineSpacing;
        } else {
            graphics.setFont(font);
            int maxLines = maxHeight / lineSpacing;
            int neededLines = text.length() / maxCharsPerLine;
            if (neededLines * maxCharsPerLine < text.length()) {
                neededLines++;
            }
            int linesToDraw = neededLines > maxLines ? maxLines : neededLines;
            graphics.setColor(16777215);
            // endY stays -1 when every drawn line was full, and y then already points below the
            // last one.
            int endY = -1;
            for (int i = 0; i < linesToDraw; i++) {
                int startIndex = i * maxCharsPerLine;
                int endIndex = startIndex + maxCharsPerLine;
                if (endIndex > text.length()) {
                    String remaining = text.substring(startIndex, text.length());
                    graphics.drawString(remaining, 20, y, 20);
                    endY = y + lineSpacing;
                    break;
                }
                String line = text.substring(startIndex, endIndex);
                graphics.drawString(line, 20, y, 20);
                y += lineSpacing;
            }
            if (endY == -1) {
                endY = y;
            }
            y = endY;
        }
        return y;
    }

    public static void clearBuffer(StringBuffer buffer) {
        buffer.delete(0, buffer.length());
    }

    /**
     * Cuts text into fixed chunks of maxWidth / charWidth characters. After the loop, end always
     * exceeds total, so the remainder is always appended, as an empty string when the length is a
     * multiple of the chunk size or the text is empty. keepEmpty is not read.
     */
    public static void splitToWidth(String text, Vector output, int maxWidth, Font font, boolean keepEmpty) {
        int charWidth = font.charWidth('\u53d8');
        int lineChars = maxWidth / charWidth;
        int start = 0;
        int end = lineChars;
        int total = text.length();
        while (end <= total) {
            String line = text.substring(start, end);
            output.addElement(line);
            start = end;
            end += lineChars;
        }
        if (total < end) {
            String remaining = text.substring(start, total);
            output.addElement(remaining);
        }
    }

    public static Image toGrayscale(Image image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        // The top-left colour is taken as background: every pixel of exactly that value becomes 0,
        // fully transparent.
        int topLeft = pixels[0];
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == topLeft) {
                pixels[i] = 0;
                continue;
            }
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            // The +1 can push white to 256, hence the cap: r, g, b of 255 give 255, while 30, 60,
            // 90 give 61. Each output pixel is opaque whatever the source alpha.
            int average = (r + g + b) / 3 + 1;
            if (average > 255) {
                average = 255;
            }
            pixels[i] = -16777216 + ((average << 16) + (average << 8) + average);
        }
        return Image.createRGBImage(pixels, image.getWidth(), image.getHeight(), true);
    }

    // The resource begins with the total buffer size; the PNG signature start and the IEND trailer are restored here.
    public static Image loadPngResource(String path) {
        // Works like DrawUtil.loadImageResource. The name is cut at its first '.' and given
        // ".png", and the first four bytes size the buffer. The 8-byte trailer overwrites the last
        // byte read, so the size must cover 4 + bytes read + 7.
        String resourcePath = new StringBuffer().append(path.substring(0, path.indexOf(46))).append(".png").toString();
        byte[] data = null;
        try {
            InputStream in = new Object().getClass().getResourceAsStream(resourcePath);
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
            index--;
            in.close();
            for (int i = 0; i < 8; i++) {
                data[index] = (byte) pngTrailer[i];
                index++;
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer()
                    .append("eeeeeeeee\u5bfc\u5165\u56fe\u7247x\u6587\u4ef6\u9519\u8bef \u8def\u5f84 ")
                    .append(resourcePath).toString());
        }
        return Image.createImage(data, 0, data.length);
    }
}
