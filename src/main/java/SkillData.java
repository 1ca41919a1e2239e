// Patrol paths of monsters (entity attrs[21]): segments of a motion, repeated, with the action to play.
public final class SkillData {

	// [path][segment] = { motion row of frameOffsets, repeat count, action }
	public static final short[][][] patrolData = {
		{ { 0, 5, 1 }, { 1, 5, 1 } },
		{ { 1, 5, 1 }, { 0, 5, 1 } },
		{ { 2, 5, 1 }, { 3, 5, 1 } },
		{ { 3, 5, 1 }, { 2, 5, 1 } },
	};

	// [motion] = { dx, dy } per tick, pair 0 unused
	public static final short[][] frameOffsets = {
		{ 0, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0, 2, 0 }, // 0 right
		{ 0, 0, -2, 0, -2, 0, -2, 0, -2, 0, -2, 0, -2, 0, -2, 0, -2, 0 }, // 1 left
		{ 0, 0, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1, 0, -1 }, // 2 up
		{ 0, 0, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1 }, // 3 down
	};
}
