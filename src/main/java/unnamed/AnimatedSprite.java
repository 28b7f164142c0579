package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A frame animation over a horizontal strip of equal frames. The .sprite file holds bytes: frame
 * width, frame height, the number of sequences, then each sequence as its length followed by its
 * frame numbers.
 */
public final class AnimatedSprite {
    private Image image = null;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private byte[][] sequences = null;
    private byte sequence = 0;
    /** Position within the current sequence. */
    private int frame = 0;

    public AnimatedSprite(String spriteFile, String imageFile) {
        try {
            InputStream in = getClass().getResourceAsStream(spriteFile);
            this.frameWidth = in.read();
            this.frameHeight = in.read();
            this.sequences = new byte[in.read()][];
            for (int i = 0; i < this.sequences.length; i++) {
                this.sequences[i] = new byte[in.read()];
                in.read(this.sequences[i]);
            }
            in.close();
        } catch (Exception e) {
            System.out.println("sprite error " + spriteFile);
        }
        this.image = UiUtil.loadPngResource(imageFile);
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * Starts the given sequence from its first frame.
     */
    public final void setSequence(byte sequence) {
        this.sequence = sequence;
        this.frame = 0;
    }

    public final void update() {
        this.frame = (this.frame + 1) % this.sequences[this.sequence].length;
    }

    public final void paint(Graphics g, int x, int y) {
        DrawUtil.drawImageStrip(g, this.image, this.sequences[this.sequence][this.frame], this.frameWidth, this.frameHeight, x, y);
    }

    public final void release() {
        this.image = null;
    }
}
