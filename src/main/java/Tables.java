/**
 * Constants that Actor reads: per actor type (52 types; -1 where a type lacks the attribute), per
 * difficulty (easy, normal, hard) and per ship. The attribute indices match the records that the
 * stage files hold: 0 layer, 1 movement sequence (its mirror bits at 2), 3 fire pattern, 4 next
 * record of a chain, 5 start delay, 6 dropped pickup, 9 formation size, 10 homing.
 */
final class Tables {
	/**
	 * Each per-type table has 52 entries, one per sprite type.
	 */
	static int[] layerAttr = { -1, -1, -1, -1, -1, 0, -1, -1, 0, -1, 0, 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, -1, -1, -1, -1, -1, -1, -1, 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] animationAttr = { -1, -1, -1, -1, -1, -1, -1, -1, 1, -1, 1, 1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] patternAttr = { -1, -1, -1, -1, -1, -1, -1, -1, 3, -1, 3, 3, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 3, -1, -1, -1, -1, -1, -1, -1, -1, -1, 3, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Every type lacks this attribute.
	 */
	static int[] offsetAttr = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	/**
	 * Types 33 and 34 take their link from attributes 1 and 2 rather than 4.
	 */
	static int[] linkAttr = { -1, -1, -1, -1, -1, -1, -1, -1, 4, -1, 4, 4, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 4, -1, -1, -1, -1, -1, -1, -1, -1, 1, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] delayAttr = { -1, -1, -1, -1, -1, -1, -1, -1, 5, -1, 5, 5, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 5, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] formationAttr = { -1, -1, -1, -1, -1, -1, -1, -1, 9, -1, 9, 9, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 9, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] baseHealth = { 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 4, 6, 1, 1, 1, 10, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Only types 8, 10, 11, 24, 33 and 34 score.
	 */
	static int[] scoreValue = { 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 200, 300, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 150, 0, 0, 0, 0, 0, 0, 0, 0, 5000, 1000, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * One entry per difficulty, from easy to hard, with normal at 100 in all three scales.
	 * healthScale and toughHealthScale rise, restScale falls, and delayBonus is nonzero only on
	 * easy.
	 */
	static int[] healthScale = { 70, 100, 130 };
	static int[] toughHealthScale = { 80, 100, 120 };
	static int[] restScale = { 130, 100, 80 };
	static int[] delayBonus = { 10, 0, 0 };
	static int[] cycleLength = { 20, 10, 5 };

	/**
	 * One entry per ship, indexed by shipType. 768 is 3 px a tick in 8.8.
	 */
	static int[] shipSpeed = { 768 };
	static int[] shipRestDelay = { 6 };
	static int[][] powerPatterns = { { 1, 2, 3, 4 } };
	static int[] speedXTable = { 512 };
	static int[] speedYTable = { 1024 };

	/**
	 * Damage of a player shot by its action - 1: the ship's four power levels, then 17 the
	 * special and 19 the missile.
	 */
	static int[] damageTable = { 2, 2, 3, 3, 2, 2, 3, 3, 2, 2, 3, 3, 2, 2, 3, 3, 4, 2, 3 };
	static int[] hitTable = { 0, 0, 0, 0, 0, 10 };
	/**
	 * 1 to 4 px in 8.8.
	 */
	static int[] jumpTable = { 256, 512, 768, 1024 };

	static int[] patternDelays = { 30, 25, 20 };
	/**
	 * Each pattern ends with 0.
	 */
	static int[][] patternFrames = { { 1, 3, 0 }, { 1, 2, 3, 0 }, { 2, 1, 3, 2, 0 } };
	/**
	 * ±20 px and ±10 px in 8.8.
	 */
	static int[] xOffsets = { -5120, 5120, -2560, 2560 };
}
