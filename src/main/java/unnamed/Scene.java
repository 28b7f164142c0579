/*
 * Contract every screen gives MainCanvas: unload on swap, update each tick, paint, and input and
 * visibility events forwarded under the canvas lock.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Scene {

    public abstract void unload();

    public abstract void update();

    public abstract void paint(Graphics g);

    public abstract void keyPressed(int key);

    public abstract void show();

    public abstract void hide();

    /**
     * MainCanvas discards the returned boolean.
     */
    public abstract boolean pointerPressed(int x, int y);

    public abstract boolean pointerReleased(int x, int y);

}
