// Stand-in for the outside on-line score board (score upload). The real service is not rebuilt: this one sends
// nothing and answers "not sent".
public final class ScoreBoard {
	// Uploads a score with the player's details; false = not sent
	public static boolean submit(int score, String name, int a, int b, String c, String d) {
		return false;
	}
}
