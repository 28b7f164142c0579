/*
 * MIDlet entry point: the constructor builds the MainCanvas and starts its game thread, startApp
 * shows the canvas, and destroyApp and quit stop the loop and end the app.
 */
package game.Main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	public static GameMidlet midlet = null;
    public Display dis = null;
    public MainCanvas main = null;

    public GameMidlet() { 
    	// The static reference lets quit reach the instance without a handle.
    	midlet = this;
        main = new MainCanvas();
        dis = Display.getDisplay(this);
        // The game thread starts here, before startApp makes the canvas current.
        main.start();
    }

    public void startApp() {
        dis.setCurrent(main);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    	MainCanvas.stop();
    }

    public void showWap(){
    	String url = "http://go.channel.example/gcomm1/portal/spchannel.do?url=http://wap.channel.example/wap/s.do?j=3channel";
    	try{	            	
	             // Any exception is printed and ignored.
	             platformRequest(url);
	    }catch(Exception e){
	        e.printStackTrace();
	    }
    }
    
    /**
     * Notifies the platform first, then calls destroyApp(true), which only sets MainCanvas's stop
     * flags.
     */
    public static void quit() {
    	midlet.notifyDestroyed();
        midlet.destroyApp(true);
    }
}
