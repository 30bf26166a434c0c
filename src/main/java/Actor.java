/**
 * Almost all state here is static, so every Actor shares one copy; only the fields after the
 * instance marker differ per object.
 */
public final class Actor
{
	// ── Static / global fields ───────────────────────────────────────────────
	private static boolean fireHeld;
	public static boolean paused;
	private static boolean levelDone;
	private static int lockX;
	private static int frameIndex;
	private static int bitCount;
	private static int blockCount;
	private static boolean anyBlocked;
	private static int savedDeltaX;
	private static int lastValue;
	public static boolean debugMode = false;

	/**
	 * Five entries: the last two repeat the first two, so an index can reach two past the third
	 * entry without wrapping.
	 */
	private static int[] DIRECTION_DELTAS = { 9, 7, -1, 9, 7 };

	private static int offsetA;
	private static int frameCounter;
	private static boolean enemiesEnabled = true;
	private static boolean bulletsEnabled = true;
	private static boolean centerSpawned = true;
	private static boolean atCenter = true;
	private static boolean activeFlag = true;
	private static int comboCount = 0;
	private static int lastRow = -1;
	private static int attackSlotB = -1;
	private static boolean burstActive = false;
	private static int countdown = 20;
	private static boolean canMove = true;
	private static boolean blinkState = false;
	private static int bonusCount = 0;
	private static int wobbleCounter = 0;
	private static boolean invulnerable = false;
	private static boolean hasShield = false;
	private static int lastInput = 0;
	private static int lockX2 = 0;
	private static int anchorY = 0;
	private static int currentSlot = -1;
	private static int bobDir = 1;
	private static int accumulator = 0;
	private static int remainder = 0;
	private static int cameraMode = 4;
	/**
	 * 1536 is 1.5 times the 1024 in maxHorizStep.
	 */
	private static int maxLevelHigh = 1536;
	private static int maxHorizStep = 1024;
	private static int gainLevel;
	private static int gainLevelPrev;
	private static boolean bonusCollected;
	private static int moveDir;
	private static int pendingIndex;
	private static boolean outputFlag;
	private static boolean bufferedFlag = false;
	private static int bufferLength;
	private static boolean wasHit;
	private static int killCount;
	private static int deathCount;
	private static int currentAnim = -1;
	private static int formationIndex = 0;
	private static int lastFormation = 0;
	private static boolean bossDefeated;
	private static int hitsTaken;
	private static int highBound;
	/**
	 * Four entries, the same count as each of the four-entry byte tables.
	 */
	private static int[] slotHits = new int[4];
	private static int[] slotMisses = new int[4];

	private int instanceIndex;

	/**
	 * This table and the next four together hold each value 0 to 19 exactly once. Each position
	 * draws from its own run of five: position 0 from 0–4, 1 from 15–19, 2 from 10–14, 3 from 5–9.
	 */
	private static byte[] ANIM_SEQUENCE_A = { 1, 16, 11, 6 };
	private static byte[] closeFrames = { 3, 18, 13, 8 };
	private static byte[] hitFrames = { 2, 17, 12, 7 };
	private static byte[] permutationD = { 0, 15, 10, 5 };
	private static byte[] permutationE = { 4, 19, 14, 9 };
	private static byte[] tileData;

	private static int scratchA;
	private static int actionTimer;
	static boolean[] doneFlags;
	static boolean[] activeFlags;
	private static int[] cellValues;
	static boolean allDone;
	private static int bossStep;
	private static int cursorY;

	private int lastRemaining = -1;
	private static boolean dashing;
	private static boolean emptyFlag;

	/**
	 * The four durations sum to 210.
	 */
	private static int[] phaseDurations = { 30, 30, 100, 50 };
	/**
	 * Each of these six tables has four entries, one per position, like the tables above.
	 */
	private static byte[] frameIdsA = { 9, 5, 15, 21 };
	private static byte[] frameIdsB = { 10, 5, 17, 22 };
	private static byte[] frameIdsC = { 8, 2, 13, 19 };
	private static byte[] chargeFrames = { 7, 3, 14, 20 };
	private static byte[] ANIM_SEQUENCE_B = { 12, 4, 16, 24 };
	private static byte[] ANIM_SEQUENCE_C = { 11, 6, 18, 23 };
	/**
	 * Read with offsetTableI at the same index, each pair has one component of ±11520 and one of
	 * zero: (11520,0), (0,11520), (-11520,0), (0,-11520).
	 */
	private static int[] offsetTableH = { 11520, 0, -11520, 0 };
	private static int[] offsetTableI = { 0, 11520, 0, -11520 };
	private static int clipFlags;
	private static boolean fireStance = false;

	// ── Instance fields ──────────────────────────────────────────────────────
	int action;

	/**
	 * Static, so one target is shared by every instance rather than held per actor.
	 */
	public static Actor commandTarget;
	/**
	 * A starting value of -1 lies outside every array index.
	 */
	int currentIndex = -1;
	int actionTimer2;
	int actionCounter;

	private boolean dying;

	int velX;
	int velY;

	private int animFrame;
	private int frameTicks;
	private int frameStep;
	boolean animDone;
	private int lastAnchorX;
	private int lastAnchorY;
	public int gapA;
	public int facing;
	public int actionId = -1;
	private int cursorA;
	private int cursorB;
	private boolean canMove2 = true;
	public boolean actionPressed;
	public boolean active;
	public boolean engaged;
	public boolean exploding;
	public boolean flagI;
	public boolean flagJ;
	public int cellIndex;
	public int indexK;
	public int indexL;
	public int indexM;
	public int posX;
	public int posY;
	public byte[] animData;
	public int[] hitBox = new int[4];
	public int[] attributes;
	public Actor parent;

	public boolean flagK;
	public boolean finished;
	public boolean exploding2;
	public boolean active2;
	public boolean armed;
	public boolean blinkOn;
	public boolean charging;
	public boolean attacking;
	public boolean facingLeft;
	public int layer = -1;
	public int frameIndex2 = -1;
	public int health;
	public int animFrame2 = -1;
	public int animationId = -1;
	public int offsetX;
	public int offsetY;
	public int cooldown;
	private int lastX;
	private int lastY;
	public int dirMask;
	private int animDelay;
	private int restDelay;
	public int nextAction;

	// ── Global state ────────────────────────────────────────────────────────
	public static int globalCounterZ;

	public static int globalCounterA;

	public static int globalCounterB;
	public static int globalCounterC;

	public static boolean frozen = false;

	public static int deltaX;
	public static int deltaY;
	public static int globalCounterF;
	public static int globalCounterG;
	private static boolean globalFlagS;
	private static int globalStateK;
	public static int globalCounterH;
	private static int globalStateL;
	private static int globalStateM;
	public static Actor currentActor;
	private static boolean globalFlagT2;
	private static int baseSeed;
	public static boolean globalFlagU = false;

}
