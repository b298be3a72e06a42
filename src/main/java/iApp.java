/*
 * Entry point that creates the single Game canvas and shows it when started. It exposes the game,
 * display and MIDlet through static fields for the rest of the code.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet.
 */
public class iApp extends MIDlet {
    
    public static Game game;
    public static Display display;
    public static iApp instance;

    public iApp() {
        super();
        instance = this;
        game = new Game();
        display = Display.getDisplay(this);
    }


    protected void startApp() throws MIDletStateChangeException {
        display.setCurrent(game);
    }
    
    protected void pauseApp() {
    }
    
    protected void destroyApp(boolean unconditional) {

        if(unconditional == true){

            // Sound settings are saved and sound released on every device except DEVICE_NOKIAQD.
            if(Game.deviceID != Game.DEVICE_NOKIAQD){
                
                game.saveSndSet();
                game.ReleaseSound();
            }

        }
        
    }
    
    public static void exit() {
        
        if(Game.deviceID != Game.DEVICE_NOKIAQD){

            game.saveSndSet();
            game.ReleaseSound();
        }
        
        // Calls destroyApp with false, so the sound work is not repeated there before
        // notifyDestroyed ends the MIDlet.
        instance.destroyApp(false);
        instance.notifyDestroyed();
        instance = null;

    }
}
