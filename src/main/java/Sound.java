import javax.microedition.media.Manager;

// Sound effects: each id plays a short tone through MIDP's media API; without an audio device nothing is heard.
public final class Sound {
	public static final void play(int id) {
		try {
			Manager.playTone(60 + id % 24, 120, 80);
		} catch (Throwable e) {
		}
	}
}
