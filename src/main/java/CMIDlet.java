/*
 * MIDlet entry point that keeps its instance and the Game in static fields. startApp creates the
 * Game once; on a fresh show it makes the Game current, initialises MathUtil and constructs a
 * Loader. pauseApp forwards to hideNotify.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMIDlet extends MIDlet {
    public static CMIDlet instance = null;
    public static Game game = null; public final void destroyApp(boolean unconditional) { instance.notifyDestroyed(); instance = null; game = null; }

    public CMIDlet() {
        instance = this;
    }

    public final void pauseApp() {
        game.hideNotify();
    }

    public final void startApp() {
        if (game == null) {
            game = new Game();
        }
        // resumed while still shown: setting it current again would hide it after showing it
        if (game.isShown()) {
            game.showNotify();
            return;
        }

        Display.getDisplay(instance).setCurrent(game);
        MathUtil.init();

        new Loader(this);
    }
}
