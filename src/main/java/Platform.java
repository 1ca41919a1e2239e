// Leaving the program from the title's home-page ("Trang chủ") prompt.
public final class Platform {
	// Ends the program: the main loop stops and destroys the MIDlet (code 1 = home-page prompt)
	public static final void exit(int code) {
		Game.requestExit();
	}
}
