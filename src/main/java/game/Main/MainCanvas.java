/*
 * Hosts the active Scene and runs the game loop on one thread. requestScene only records a target
 * id. On its next tick the loop unloads the old scene, builds the new one from that id, calls
 * update and forces a repaint, about every 50 ms. Canvas events go to the current scene only when
 * one exists. stop ends the loop, which then calls GameMidlet.quit.
 */
package game.Main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.DrawUtil;
import unnamed.GameEngine;
import unnamed.MenuScreen;
import unnamed.TitleSlide;
import unnamed.MusicPlayer;
import unnamed.Scene;
import unnamed.Sprites;

/**
 * Owns the single game thread; scenes are swapped only on that thread, between frames, under the
 * canvas's lock. Events hold the same lock, so none meets a scene that is being swapped.
 */
public final class MainCanvas extends Canvas implements Runnable {

    /**
     * Set by the constructor; Sprites uses it to call startGame.
     */
    public static MainCanvas instance = null;
    private Thread gameThread = null;
    /**
     * stopped ends the loop. running only gates per-frame work, so a loop with running false still
     * keeps its timing.
     */
    private static boolean stopped = false;
    private static boolean running = false;
    /**
     * Static, so scene and sceneId are shared through the single canvas instance.
     */
    private static Scene scene = null;
    private static byte sceneId = 0;
    /**
     * Written by requestScene and consumed by run.
     */
    private boolean sceneChanged = false;
    private byte pendingScene = 0;
    public static MusicPlayer music = null;

    public MainCanvas() {

        setFullScreenMode(true);

        instance = this;

        // The splash scene is built on the loop's first tick; until then scene stays null.
        requestScene(SPLASH);
    }

    /**
     * A second request before the loop swaps overwrites the first, so only the last id is kept.
     */
    public final synchronized void requestScene(byte id) {
        this.sceneChanged = true;
        this.pendingScene = id;
    }

    public final void startGame() {
        // The MusicPlayer is created before the game scene is requested.
        music = new MusicPlayer();
        requestScene(VOLCANO_GAME);
    }

    /**
     * Must run after construction; the GameMidlet constructor calls it.
     */
    public final void start() {
        running = true;
        stopped = false;

        this.gameThread = new Thread(this);
        this.gameThread.start();
    }

    /**
     * The thread sees the flag at its next loop check, finishes that iteration, then calls
     * GameMidlet.quit.
     */
    public static void stop() {
        running = false;
        stopped = true;
    }

    protected final synchronized void keyPressed(int key) {
        // Events can arrive before the first scene is built, hence the null checks in every
        // handler.
        if (scene == null) {
            return;
        }
        scene.keyPressed(key);
    }

    /**
     * Unlike the other handlers, this one is not synchronized and forwards nothing.
     */
    protected final void keyReleased(int key) {
        if (scene == null) {
            return;
        }
        
    }

    protected final synchronized void pointerPressed(int x, int y) {
        if (scene == null) {
            return;
        }
        scene.pointerPressed(x, y);
    }

    protected final synchronized void pointerReleased(int x, int y) {
        if (scene == null) {
            return;
        }
        scene.pointerReleased(x, y);
    }

    protected final synchronized void paint(Graphics g) {
        if (scene == null) {
            return;
        }
        // Clears a fixed 240x320 area to black and sets the small font before the scene draws.
        g.setColor(0x000000);
        g.fillRect(0, 0, 240, 320);
        g.setFont(DrawUtil.smallFont);
        scene.paint(g);
    }

    protected final synchronized void hideNotify() {
        if (scene == null) {
            return;
        }
        scene.hide();
    }

    protected final synchronized void showNotify() {
        if (scene == null) {
            return;
        }
        scene.show();
    }

    public final boolean equals(Object o) {
        // Always throws, so the canvas can never be compared with equals.
        throw new RuntimeException();
    }

    public final void run() {
        long time = 0;
        while (!stopped) {
            time = System.currentTimeMillis();
            if (running) {
                {
                    // The flag is read outside the lock, but the swap runs inside it. requestScene
                    // takes the same lock, so no request lands between reading pendingScene and
                    // clearing the flag.
                    if (sceneChanged) synchronized (this) {
                        sceneId = pendingScene;
                        if (scene != null) {
                            // The old scene is unloaded before the new one is built, so its
                            // resources are released first.
                            scene.unload();
                            scene = null;
                        }
                        // An id with no case leaves scene null; paint and events then do nothing
                        // until another request.
                        switch (sceneId) {
                            case MAIN_MENU:
                            	TitleSlide.menuIndex = 0;
                                scene = new MenuScreen();
                                break;
                            case VOLCANO_GAME:
                            	TitleSlide.menuIndex = 3;
                                scene = new GameEngine();
                                break;
                            case SPLASH:
                                scene = new Sprites(-6, -7, 240, 320, 0);
                                break;
                        }
                        sceneChanged = false;
                    }
                    // One update per tick, then serviceRepaints makes paint run before the loop
                    // sleeps.
                    if (scene != null) {
                        scene.update();
                    }
                    repaint();
                    serviceRepaints();
                }
            }
            // Pads each tick to 50 ms. For example, 12 ms of work sleeps 38 ms, while 50 ms or
            // more sleeps only 1 ms.
            time = System.currentTimeMillis() - time;
            if (time < 50) {
                try {
                    Thread.sleep(50 - time);
                } catch (Exception e) {
                }
            } else {
                try {
                    Thread.sleep(1);
                } catch (Exception e) {
                }
            }
        }
        // Reached only after stop sets stopped.
        GameMidlet.quit();
    }
    public static final byte SPLASH = 5;  
    public static final byte MAIN_MENU = 0;
    public static final byte VOLCANO_GAME = 4;
}
