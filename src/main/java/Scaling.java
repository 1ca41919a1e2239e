// Bonus added to the level and drop/special chances of every monster when it is created (0 = none).
public final class Scaling {
	public static int bonusStep = 0;
}
