/*
 * Holds one game object and steps it once per tick, with actorType choosing which branch of tick
 * runs; many static fields carry state that the scrolling path, the bosses, the pods and the
 * player share. Per-type code calls update to step a movement sequence, advancePattern to time
 * shot bursts, and runSpawnCommand to create an actor through GameData.spawnCommandActor, then
 * configures the new actor through commandTarget. syncPosition keeps the camera-relative posX/posY
 * and the world coordinates worldX/worldY in step, in 1/256-pixel units. paint draws the sprite
 * and advances its frame, setting sequenceEnded, which the tick code reads on the following tick.
 * load or spawnCopy, followed by initByType, prepares an instance, and resetStatics restores the
 * shared statics and the player's firing setup.
 */
import javax.microedition.lcdui.Graphics;

public final class Actor
{
	// ── Static / global fields ───────────────────────────────────────────────
	private static boolean pathLocked;
	/**
	 * Cleared when a lock begins, set each time advancePath pulls the camera back to lockedNode,
	 * and cleared again on release.
	 */
	public static boolean paused;
	/**
	 * Raised by a defeated boss (types 18, 23, 33, 41, 46 and 50). At the next node arrival
	 * advancePath snaps forward, clears pathLocked and resets this flag; a new lock is refused
	 * while it is still set.
	 */
	private static boolean stageCleared;
	/**
	 * Snapped lock coordinates. When the locked segment is vertical, lockY is used to rewind
	 * worldY; otherwise lockX rewinds worldX.
	 */
	private static int lockX;
	private static int lockY;
	/**
	 * Largest per-tick camera step for headTowards: map field 0 of the current node shifted left
	 * by 8. The same field, taken from the current node, also sets the radius for arriving at the
	 * next node.
	 */
	private static int speedLimit;
	private static int lockedNode;
	/**
	 * Scratch result for type 2: true if any record listed in attributes 0..3 has neither flag bit
	 * 2 nor flag bit 4.
	 */
	private static boolean anyBlocked;
	/**
	 * Scroll step that type 2 saves on its first blocking tick and writes back once nothing blocks
	 * any more.
	 */
	private static int savedDeltaX;
	private static int savedDeltaY;
	/**
	 * Also masks firePressed in updatePlayer and in the 0x80000004 branch of updateBehavior.
	 */
	public static boolean fireSuppressed = false;

	/**
	 * Five entries: the last two repeat the first two, so an index can reach two past the third
	 * entry without wrapping.
	 *
	 * read only by the type-18 boss as a repeating firing schedule, one entry per 50 ticks; 9
	 * fires the core, 7 opens both guns, and -1 leaves a gap.
	 */
	private static int[] fireSchedule = { 9, 7, -1, 9, 7 };

	/**
	 * Tick counter for the type 18 core. Each multiple of 50 selects the next fireSchedule entry.
	 * Once bossPhase reaches 3 the core steps it in dive mode instead, pulsing the records in
	 * attributes 1 and 2 on every multiple of 70.
	 */
	private static int bossTicks;
	/**
	 * Each of the left part, the right part and the core adds 1 the first time it is seen dead. At
	 * 3 the core refills to 150 health (scaled) and becomes 4, which switches it to dive mode. If
	 * the core is at 4 and dies again, the death countdown runs. The refill therefore waits until
	 * all three have fallen once, in any order.
	 */
	private static int bossPhase;
	/**
	 * Latches that let each part raise bossPhase only once; each drops to false on the first tick
	 * its part is seen dead.
	 */
	private static boolean leftPartIntact = true;
	private static boolean rightPartIntact = true;
	private static boolean coreIntact = true;
	/**
	 * Dive state shared by the type 18 core and type 50 phase 2. With both seeking and aligned
	 * set, a new diveTargetX is taken. With seeking alone, the actor slides toward that target.
	 * With aligned alone, it runs the drop and climb.
	 */
	private static boolean aligned = true;
	private static boolean seeking = true;
	/**
	 * Height the dive climbs back to; reaching it sets seeking again.
	 */
	private static int diveTopY = 0;
	private static int leftGunState = -1;
	private static int rightGunState = -1;
	/**
	 * True from a schedule slot of 9 until the core's burst brings burstCount back to 0.
	 */
	private static boolean bossFiring = false;
	/**
	 * Shared 20-tick timer for the death steps of types 18 and 50. Type 50 also counts it between
	 * its transformations, and its children end once it drops below 19.
	 */
	private static int countdown = 20;
	/**
	 * One toggle with several users. Type 23 gives facingLeft false only to the first half that
	 * initializes, type 28 debris sets effectTriggered only the first time, and parts 1 and 3 of
	 * type 34 flip it each time they fire. resetStatics sets it true.
	 */
	private static boolean alternate = true;
	/**
	 * Flipped each time the type 18 boss spawns debris; runSpawnCommand places command 1441792
	 * 7680 to the left while it is true and 7680 to the right otherwise.
	 */
	private static boolean blinkState = false;
	/**
	 * Horizontal step of the falling debris: one of -256, 0 or 256, because nextInt() % 2 is -1, 0
	 * or 1.
	 */
	private static int debrisVelX = 0;
	private static int debrisVelY = 0;
	/**
	 * Movement modes of the type 18 core. dodging slides it sideways after a fresh input; tracking
	 * sways it around trackOriginX while the player is near.
	 */
	private static boolean dodging = false;
	private static boolean tracking = false;
	/**
	 * Key state that started the last dodge. A new dodge needs keyState to differ from it, so
	 * holding the same keys does not start another.
	 */
	private static int lastInputState = 0;
	private static int trackOriginX = 0;
	/**
	 * Core height when the fight began; the core bobs within 10240 of it.
	 */
	private static int baseY = 0;
	/**
	 * Horizontal direction, -1 or 1, shared by the type 18 core, the type 50 patrol and both
	 * dives; it is set back inward at the 12288 and 49152 limits.
	 */
	private static int moveDir = -1;
	private static int bobDir = 1;
	/**
	 * Index into Tables.xOffsets for command 1048576, set just before each call. A dying left part
	 * uses slots 0 and 1, a dying right part slots 2 and 3.
	 */
	private static int spawnSlot = 0;
	/**
	 * Set to +15 or -15 when a side part breaks, then moved 3 closer to 0 each core tick: 15, 12,
	 * 9, 6, 3, 0. The core therefore moves 45 << 8 in total, away from the broken side.
	 */
	private static int knockback = 0;
	/**
	 * Node field 8 masked with 0xc, reread by type 41 every tick. A value of 4 selects roaming and
	 * 8 the dive-and-strike attack. updateBehavior also ends 0x80000020 markers once it is no
	 * longer 8.
	 */
	private static int cameraMode = 4;
	/**
	 * 1536 is 1.5 times the 1024 in horizontalSpeed.
	 *
	 * defaults that type 42 restores after steering type 41 faster.
	 */
	private static int verticalSpeed = 1536;
	/**
	 * Step sizes used by type 41 and type 50 phase 6. Type 42 raises them to 2048 and 1536 while
	 * it sits above the type 41 actor on screen, and restores them afterwards.
	 */
	private static int horizontalSpeed = 1024;
	/**
	 * Movement goal shared by type 41, type 42 and type 50 phase 6. Type 42 writes its own
	 * position here, which draws type 41 toward it.
	 */
	private static int targetX;
	private static int targetY;
	/**
	 * True during the type 41 beam window. paint draws the beam while it is set, and the boss's
	 * marker projectile finishes once it is set.
	 */
	private static boolean striking;
	/**
	 * Horizontal heading for type 41 and type 50: 1 is right, -1 is left, and 0 is set once
	 * targetX has been reached.
	 */
	private static int moveDirX;
	/**
	 * Actor index of the type 41 boss, stored when it initializes; type 42 uses it only while it
	 * is above 0.
	 */
	private static int trackedIndex;
	/**
	 * Set once the type 41 boss reaches targetX and targetY during the dive, after which it plays
	 * its movement sequence instead of steering.
	 */
	private static boolean inPosition;
	/**
	 * Set by type 50 once the current attack pattern has finished, so the pattern does not start
	 * again before the next switch.
	 */
	private static boolean attackDone = false;
	/**
	 * Patrol ticks before type 50 moves to its next attack pattern: 50 after patterns 62 and 63,
	 * and 70 after pattern 64.
	 */
	private static int patternDelay;
	/**
	 * Set in updatePlayer when input 0x2010 is newly pressed while attack is not held. While it is
	 * set, the player and the pods keep firing until burstCount returns to 0.
	 */
	private static boolean wasHit;
	/**
	 * Horizontal offsets of the left and right pods from the player. They ease out to -7680 and
	 * 7680 by 512 per tick and are pulled in toward ±2560 while a pod is against a wall.
	 */
	private static int leftOffset;
	private static int rightOffset;
	/**
	 * Part chosen by the type 33 body from Tables.patternFrames each time its delay runs out, and
	 * -1 on every other tick; the type 34 part whose instanceIndex matches starts its windup.
	 */
	private static int activePart = -1;
	/**
	 * Number of times type 34 part 0 has been destroyed. It picks the type 33 body's pattern, and
	 * once it is 2 the next destruction sends the body to end state 3.
	 */
	private static int bossRound = 0;
	/**
	 * Palette used to draw types 33 and 34; toggling it between bossRound and bossRound - 1 on
	 * alternate ticks makes the boss flash.
	 */
	private static int displayRound = 0;
	/**
	 * Trail attack shared by type 34 part 2 and type 50 pattern 64: laserActive runs updateTrail,
	 * shotsPending is the number of positions to record, and trailTicks is the tick counter.
	 */
	private static boolean laserActive;
	private static int shotsPending;
	private static int trailTicks;
	/**
	 * Four entries, the same count as each of the four-entry byte tables.
	 *
	 * indexed by slot 0..3; cleared when a laser attack starts.
	 */
	private static int[] trailX = new int[4];
	private static int[] trailY = new int[4];

	/**
	 * Sub-role within a type: the turret row for type 22, the part for type 34, the slot in
	 * Tables.patternFrames for type 33, the role for type 47, and the pass result for type 23.
	 */
	private int instanceIndex;

	/**
	 * This table and the next four together hold each value 0 to 19 exactly once. Each position
	 * draws from its own run of five: position 0 from 0–4, 1 from 15–19, 2 from 10–14, 3 from 5–9.
	 *
	 * indexed by the part instanceIndex 0..3 that type 34 derives from its starting action.
	 */
	private static byte[] partWindupAnims = {1, 16, 11, 6};
	private static byte[] partFireAnims = {3, 18, 13, 8};
	private static byte[] partRecoverAnims = {2, 17, 12, 7};
	private static byte[] partIdleAnims = {0, 15, 10, 5};
	private static byte[] partDeathAnims = {4, 19, 14, 9};
	/**
	 * Script shared by every actor; runScript reads it in 4-byte entries.
	 */
	private static byte[] script;

	/**
	 * Entries started since resetScript.
	 */
	private static int scriptStarts;
	/**
	 * Ticks since the last entry started; an entry starts when its byte 1 equals this value.
	 */
	private static int actionTimer;
	/**
	 * Per entry, activeFlags is true while the entry's animation runs and doneFlags once it is
	 * over. runScript sets both arrays to null when every entry is done.
	 */
	static boolean[] doneFlags;
	static boolean[] activeFlags;
	/**
	 * Animation each actor had before its entry, put back when the entry ends without finishing
	 * the actor.
	 */
	private static int[] savedAnimations;
	static boolean allDone;
	/**
	 * Post-defeat tick counter shared by types 23 and 33. At 0 the exit has not started;
	 * stageCleared is set when it reaches 12.
	 */
	private static int exitTimer;
	/**
	 * Halves of the type 23 level 8 boss that have reached state 4; the second one blasts the
	 * screen and clears the stage.
	 */
	private static int passCount;

	/**
	 * Health that type 34 part 0 received at its last revival. Type 33 copies it back to the actor
	 * in its attribute 1, and the hit scans still count an actor whose value is above 0.
	 */
	private int lastRemaining = -1;
	/**
	 * While set, only turret slot 3 among type 22 turrets may fire.
	 */
	private static boolean bigGunActive;
	/**
	 * Latch so that the death of slot 3 sets the parent's facingLeft only once.
	 */
	private static boolean bigGunDestroyed;

	/**
	 * The four durations sum to 210.
	 *
	 * turret tables are indexed by the instanceIndex 0..3 chosen in type 22.
	 */
	private static int[] phaseDurations = { 30, 30, 100, 50 };
	private static byte[] turretOpenAnims = {9, 5, 15, 21};
	private static byte[] turretFireAnims = {10, 5, 17, 22};
	private static byte[] turretOpeningAnims = {8, 2, 13, 19};
	private static byte[] turretClosingAnims = {7, 3, 14, 20};
	private static byte[] turretClosedAnims = {12, 4, 16, 24};
	private static byte[] turretDeadAnims = {11, 6, 18, 23};
	/**
	 * Read with orbitOffsetY at the same index, each pair has one component of ±11520 and one of
	 * zero: (11520,0), (0,11520), (-11520,0), (0,-11520).
	 *
	 * 11520 is 45 whole units.
	 */
	private static int[] orbitOffsetX = {11520, 0, -11520, 0};
	private static int[] orbitOffsetY = {0, 11520, 0, -11520};
	/**
	 * Edges that clampToMap crossed on its last call: 0x1 left, 0x2 top, 0x4 right, 0x8 bottom.
	 * The 1001/1002 bounce in update reads it.
	 */
	private static int clipFlags;
	/**
	 * True when a destroyed formation was complete and had more than two members.
	 */
	private static boolean chainBonus = false;

	// ── Instance fields ──────────────────────────────────────────────────────
	int action;

	/**
	 * The actor just created. Each branch of runSpawnCommand reads it right after calling
	 * GameData.spawnCommandActor to place and set up the new actor, and callers adjust it further,
	 * for example with setState(1001, 0).
	 */
	public static Actor commandTarget;
	/**
	 * Ticks until advancePattern fires the next shot. A negative value waits for a charge trigger:
	 * when charging is set, the next call shoots at once.
	 */
	int spawnTimer = -1;
	/**
	 * Shots fired in the current burst. advancePattern resets it to 0 when the burst ends, and
	 * callers read 0 as the burst being over.
	 */
	int burstCount;
	/**
	 * Row of the spawn pattern used for the next spawn, equal to burstCount modulo the number of
	 * rows.
	 */
	int patternRow;

	/**
	 * When true, runSpawnCommand leaves velX and velY as they are after a spawn, so a burst keeps
	 * its first aim; advancePattern copies it from row 0, column 9.
	 */
	private boolean dying;

	/**
	 * Per-tick velocity of projectiles. On a shooter it caches the aimed direction for mode 1
	 * shots.
	 */
	int velX;
	int velY;

	/**
	 * Frame within the movement sequence; the 1001/1002 bounce reuses it as a bounce counter.
	 */
	private int animFrame;
	/**
	 * Ticks spent in the current frame. frameStep counts ticks since setState and is matched
	 * against the sequence's event frames.
	 */
	private int frameTicks;
	private int frameStep;
	/**
	 * Set by update once the sequence has passed its last frame; cleared at the start of each
	 * update and by setState.
	 */
	boolean animDone;
	/**
	 * Parent position at the previous update(true), used to add the parent's movement to this
	 * actor's step.
	 */
	private int lastAnchorX;
	private int lastAnchorY;
	/**
	 * Selects the tick branch and the sprite set in GameData.sprites.
	 */
	public int actorType;
	/**
	 * Bit 0 mirrors the sprite. directionFor only ever sets that bit, so callers reset facing
	 * first: types 8, 10, 24 and 15 set it to 32, type 13 to 0.
	 */
	public int facing;
	/**
	 * Sprite sequence being drawn; setAction restarts the sprite only when this value changes.
	 */
	public int actionId = -1;
	/**
	 * Sprite frame and the ticks spent in it, advanced by paint. A negative spriteTicks stops both
	 * the advance and hit box updates.
	 */
	private int spriteFrame;
	private int spriteTicks;
	/**
	 * Cleared for type 22 slots 1 and 2 when their parent's health is exactly 0; paint then stops
	 * drawing them once their sequence has ended.
	 */
	private boolean canMove = true;
	/**
	 * Set by paint when the sprite reaches its last frame and cleared by setAction, so the tick
	 * code sees the end one tick after it was drawn.
	 */
	public boolean sequenceEnded;
	/**
	 * These five come from bits of the record's flag byte in load.
	 */
	public boolean active;
	public boolean engaged;
	public boolean blastable;
	public boolean drifting;
	public boolean screenAnchored;
	/**
	 * Level record this actor was loaded from. It indexes GameData.flags, and runScript and
	 * linkIndex refer to actors through it.
	 */
	public int recordIndex;
	public int actorIndex;
	/**
	 * World position in 1/256 pixel; posX/posY hold the same point relative to the camera, and
	 * syncPosition converts one into the other.
	 */
	public int worldX;
	public int worldY;
	public int posX;
	public int posY;
	/**
	 * Four bytes copied from the level record; type 22 uses byte 3 and type 42 byte 1 as a pixel
	 * offset for their on-screen checks.
	 */
	public byte[] animData;
	/**
	 * Left, top, right and bottom edges relative to posX/posY, filled from the current sprite
	 * frame by updateHitBox.
	 */
	public int[] hitBox = new int[4];
	/**
	 * Signed 16-bit values from the level record, or a copy of a spawn row. Each type reads its
	 * own positions, many of them through the Tables index arrays.
	 */
	public int[] attributes;
	/**
	 * Owner actor. Boss parts copy its position, turrets copy its hit box, and attached
	 * projectiles move with it.
	 */
	public Actor parent;

	public boolean triggered;
	public boolean finished;
	public boolean hurt;
	public boolean initialized;
	/**
	 * Has a different meaning per type. For the player it means automatic control and no damage,
	 * for type 18 the pre-fight phase, for type 28 that the pickup can still be collected, for
	 * type 13 a turn in progress, and for type 47 role 1 a pending reopen.
	 */
	public boolean armed;
	/**
	 * Draws the sprite with palette 1 (palette 3 for types 33 and 34); it is cleared on the
	 * following tick.
	 */
	public boolean blinkOn;
	/**
	 * Set by update on an event frame and by advancePattern after each shot. Many types show their
	 * firing frames while it is set and clear it when the sequence ends.
	 */
	public boolean charging;
	/**
	 * Whether this actor can be hit. The hit scan in updateBehavior and filter bit 0x40 in
	 * applyToTargets both require it, and death code clears it so the death step runs only once.
	 */
	public boolean attacking;
	/**
	 * For pods, the side the pod sits on. The path actor uses it to mean the lock segment is
	 * vertical, and type 23 uses it to mark its second half.
	 */
	public boolean facingLeft;
	/**
	 * Draw layer, an index into GameData.layerQueue; -1 places the actor in none.
	 */
	public int layer = -1;
	/**
	 * Record index of a linked actor from the record's link attribute, or -1. Type 16 uses it as
	 * an actor index, type 47 as the record to spawn, and action 19 to remember its target's
	 * record.
	 */
	public int linkIndex = -1;
	public int health;
	/**
	 * Row set in GameData.spawnData used by advancePattern; -1 means the actor does not fire.
	 */
	public int spawnPattern = -1;
	/**
	 * Movement sequence stepped by update. -1 means none, 1000 holds the actor fixed in the world,
	 * and 1001 and 1002 bounce around the screen.
	 */
	public int animationId = -1;
	/**
	 * Offset from the parent for projectiles attached to their shooter (commands 512 and 3328).
	 */
	public int offsetX;
	public int offsetY;
	/**
	 * General counter that each type uses for its own timing.
	 */
	public int cooldown;
	/**
	 * Previous position. runSpawnCommand records it on each effect spawn so the hit shake can
	 * reset to it. Some types store other values here: type 25 the text scroll x, types 30 and 46
	 * their world start, type 19 its drift step.
	 */
	private int lastX;
	private int lastY;
	/**
	 * Output of directionFor (0..11), read by the type 15 shot rotation. The 1001/1002 bounce uses
	 * bit 0 to mean moving right and bit 1 to mean moving down.
	 */
	public int dirMask;
	/**
	 * Ticks update waits before stepping the sequence; it is counted down once per update call.
	 */
	private int animDelay;
	/**
	 * Ticks between bursts, scaled by Tables.restScale in initByType; several types override it
	 * later.
	 */
	private int restDelay;
	/**
	 * State of each type's own state machine; initByType sets it to -1.
	 */
	public int nextAction;

	// ── Global state ────────────────────────────────────────────────────────
	public static int checkpointNode;

	/**
	 * Scroll step and power level saved together with checkpointNode when a checkpoint node is
	 * passed.
	 */
	public static int checkpointDeltaX;

	public static int checkpointDeltaY;
	public static int checkpointPower;

	/**
	 * While true the player takes no damage.
	 */
	public static boolean frozen = false;

	/**
	 * Camera step per tick, computed by headTowards. advancePath moves the camera by it, and
	 * actors that subtract it from posX/posY stay fixed in the world.
	 */
	public static int deltaX;
	public static int deltaY;
	/**
	 * Index of the last path node passed. pathData holds two ints per node and mapData nine bytes
	 * per node.
	 */
	public static int pathNode;
	/**
	 * Player power from 0 to 3. It selects the pattern from Tables.powerPatterns and is added to
	 * firstShotAction.
	 */
	public static int powerLevel;
	/**
	 * Set at flagged nodes while power is low; the next non-player death then spawns a 0x09000000
	 * drop, and the presence of that pickup clears the flag again.
	 */
	private static boolean killTrigger;
	/**
	 * A pickup sets it to 100, and while it is above 0 the player takes no damage from shots. The
	 * shield action sets it to 10 when it blocks, and from 10 down to 1 it counts down once per
	 * updatePlayer call.
	 */
	private static int shieldPower;
	/**
	 * Bomb charge. It counts up to 300 while the player lives; a bomb needs 300 and resets it to
	 * 0.
	 */
	public static int bombCharge;
	/**
	 * Besides the dives, these hold the spawn position for commands 3072 and 1310720, and type 41
	 * stores the player's position here.
	 */
	private static int diveTargetX;
	private static int diveBottomY;
	/**
	 * Scratch reference reused by many loops; its value does not carry over between uses.
	 */
	public static Actor currentActor;
	/**
	 * True once the player's last burst is over; while attack is held, the 0x80000004 branch
	 * queues its draw entry only while this is false.
	 */
	private static boolean burstEnded;
	/**
	 * Player shot command for power 0: 1 + shipType * 4. With shipType 2 and powerLevel 3 the
	 * player fires 1 + 8 + 3 = 12.
	 */
	private static int firstShotAction;
	/**
	 * While set, the player and its 0x80000004 companion do not fire. Types 18, 33 and 50 set it
	 * before their fight and clear it when they call GameData.advanceStage.
	 */
	public static boolean stageAdvancePending = false;

	/**
	 * Runs one tick of this actor, with actorType choosing the branch. Most branches call update
	 * to move, then setAction and syncPosition; update also runs advancePattern for every type
	 * except 11, 41 and the player.
	 */
	public final void tick() {
		dispatch : switch (actorType) {
			// The path actor moves the camera.
			case 0 :
				advancePath();
				return;
			// Scroll gate and pulse source, driven by the GameData.flags of the records in
			// attributes 0..4.
			case 2 : {
				Actor actor = this;
				// With attributes[6] nonzero, scrolling is held at zero until every record named
				// in attributes 0..3 has flag bit 2 or 4; then the saved step is restored and the
				// gate finishes.
				if (attributes[6] != 0) {
					actor.active = true;
					anyBlocked = false;
					for (int i = 0; i < 4; i++) {
						if ((actor.attributes[i] != -1)
								&& ((GameData.flags[actor.attributes[i] & 0xFF] & 2) == 0)
								&& ((GameData.flags[actor.attributes[i] & 0xFF] & 4) == 0)) {
							anyBlocked = true;
							break;
						}
					}
					if (!anyBlocked) {
						actor.finished = true;
						deltaX = savedDeltaX;
						deltaY = savedDeltaY;
					} else {
						// Only the first tick saves the step, before it is zeroed; any later tick
						// would save 0.
						if (!actor.initialized) {
							savedDeltaX = deltaX;
							savedDeltaY = deltaY;
						}
						deltaX = 0;
						deltaY = 0;
					}
				} else if ((actor.attributes[5] != -1)
						&& (actor.attributes[5] != 0)) {
					actor.active = true;
					if (((GameData.flags[actor.attributes[4] & 0xFF] & 2) == 0)
							&& ((GameData.flags[actor.attributes[4] & 0xFF] & 4) == 0)) {
						// The cycle only advances while every listed record has bit 2. If
						// attributes[5] plus the difficulty's cycleLength is 40, cooldown climbs
						// from 0 to 40 and the next tick pulses and restarts, so a pulse comes
						// every 41 ticks.
						if (actor.cooldown < (actor.attributes[5] & 0xFF)
								+ Tables.cycleLength[GameData.difficulty]) {
							int j = 1;
							for (int k = 0; k < 4; k++) {
								if ((actor.attributes[k] != -1)
										&& ((GameData.flags[actor.attributes[k] & 0xFF] & 2) == 0)) {
									j = 0;
									break;
								}
							}
							if (j != 0) {
								actor.cooldown++;
							}
						} else {
							actor.cooldown = 0;
							for (int j = 0; j < 4; j++) {
								if (actor.attributes[j] != -1) {
									GameData.pulse(actor.attributes[j] & 0xFF);
								}
							}
						}
					} else {
						actor.finished = true;
					}
				} else {
					actor.finished = true;
				}
				actor.initialized = true;
				return;
			}
			// Trigger that releases scrolling and later sends the player on the exit run.
			case 3 : {
				Actor actor = this;
				if (!engaged) {
					// A record condition in attributes 1 (and 2 when set) takes precedence;
					// without one, the trigger fires once worldY + 4096 reaches
					// GameData.target.worldY.
					if (actor.attributes[1] != -1) {
						if (((GameData.flags[actor.attributes[1] & 0xFF] & 2) != 0)
								&& ((actor.attributes[2] == -1) || ((GameData.flags[actor.attributes[2] & 0xFF] & 2) != 0))) {
							actor.cooldown = 0;
							actor.engaged = true;
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							return;
						}
					} else if (actor.worldY + 2048 >= GameData.target.worldY - 2048) {
						actor.cooldown = 0;
						actor.engaged = true;
						GameData.lockScroll = false;
						GameData.scrollActive = true;
						return;
					}
				} else if ((actor.cooldown++ >= 15) && (GameData.player.health > 0)) {
					GameData.player.armed = true;
					GameData.player.finished = true;
					GameData.podTimer = 0;
					GameData.missileTimer = 0;
					shieldPower = 0;
					GameData.holdA = false;
					GameData.holdB = false;
					GameData.playCue(8);
				}
				return;
			}
			// One-shot event that finishes at once; actionId selects what it does.
			case 4 : {
				Actor actor = this;
				finished = true;
				// Action 3 switches to game state 10 with the settings in attributes 0, 1, 2, 4
				// and 6, keeping the current state in previousGameState.
				if (actor.actionId == 3) {
					if (actor.attributes[0] != -1) {
						GameData.clearPending();
					}
					GameData.hasPrimary = actor.attributes[0] != -1;
					GameData.statusTimer = 0;
					GameData.pendingReset = true;
					GameData.fireLocked = false;
					GameData.selectedTile = actor.attributes[1] & 0xFF;
					GameData.variantB = actor.attributes[4] & 0xFF;
					GameData.spawnDelay = 0;
					GameData.gateOpen = actor.attributes[2] == 1;
					GameData.playerDead = false;
					GameData.flashOn = false;
					GameData.pendingEffect = null;
					GameData.startY = 240;
					GameData.startVelY = -54;
					GameData.previousGameState = GameData.gameState;
					GameData.gameState = 10;
					GameData.ready = true;
					if (actor.attributes[6] == 1) {
						GameData.lockScroll = true;
					}
				} else if (actor.actionId == 0) {
					GameData.shakeTimer = 6;
					GameData.stepCount = 4;
					GameData.stepRate = 0;
				} else if (actor.actionId == 2) {
					GameData.pauseTimer = 10;
				}
				return;
			}
			// Player types, handled in updatePlayer.
			case 5 :
			case 6 :
			case 7 : {
				updatePlayer();
				return;
			}
			// Common enemies of types 8, 10, 24 and 32.
			case 8 :
			case 10 :
			case 24 :
			case 32 : {
				Actor actor = this;
				// The death step runs once: the explosion is spawned, finished is set, and the
				// chain check follows.
				if (health <= 0) {
					actor.runSpawnCommand(65536);
					actor.finished = true;
					actor.attacking = false;
					Actor owner = actor;
					currentActor = actor;
					boolean chained = false;
					// the chain bonus is given only when every linked enemy is already down
					findRoot : {
						// A chain needs record flag bit 8 and either type 24 or a formation size
						// above 1. The walk goes up to the top parent, then along linkIndex while
						// each actor is dead and not attacking; reaching an actor whose linkIndex
						// is -1 leaves chained true.
						if (((GameData.flags[owner.recordIndex] & 8) != 0)
								&& ((owner.actorType == 24) || (owner.attributes[Tables.formationAttr[owner.actorType]] > 1))) {
							chained = true;
							while (currentActor.parent != null) {
								currentActor = currentActor.parent;
							}
							while ((currentActor.health <= 0) && !currentActor.attacking) {
								if (currentActor.linkIndex == -1) {
									break findRoot;
								}
								currentActor = GameData.actors[currentActor.linkIndex];
							}
							chained = false;
						}
					}
					// chainBonus additionally needs a formation size above 2.
					chainBonus = chained & owner.attributes[Tables.formationAttr[owner.actorType]] > 2;
					if (chained) {
						// A chained type 24 drops its attributes[6] item, bouncing in a random
						// diagonal (state 1001). Other types except 32 drop command 301989888 with
						// state 61, but only when chainBonus holds.
						if (actor.actorType == 24) {
							actor.runSpawnCommand(actor.attributes[6] << 24);
							commandTarget.setState(1001, 0);
							commandTarget.dirMask = GameData.random.nextInt() & 3;
						} else if (actor.actorType != 32 & chainBonus) {
							actor.runSpawnCommand(301989888);
							commandTarget.setState(61, 0);
							chainBonus = false;
						}
					}
					actor.recordEvent(0);
					return;
				}
				if (actor.actorType != 32) {
					actor.facing = 32;
				}
				// Type 8 becomes hittable once its top edge reaches the top of the screen, and
				// does not move while active is set.
				if (actor.actorType == 8) {
					if ((actor.hitBox[1] + actor.posY) >= 0) {
						actor.attacking = true;
					}
					if (actor.active) {
						return;
					}
				}
				// update returns the direction or sequence frame to show.
				actor.setAction(actor.update(false));
				return;
			}
			case 9 : {
				updateBehavior();
				return;
			}
			// Enemy that fires during a charge phase and slides away when destroyed.
			case 11 : {
				Actor actor = this;
				int anim = this.actionId;
				if (actor.health > 0) {
					int result;
					// Results 0 and 2 set the shown frame directly, and 2 also starts a charge.
					// Result 1 is shown only when not charging; if its sprite has ended, frame 2
					// is shown and a charge starts.
					switch (result = actor.update(false)) {
						case 0 :
						case 2 :
							actor.charging = result == 2;
							anim = result;
							break;
						case 1 :
							if (!actor.charging) {
								anim = result;
							}
							if (actor.sequenceEnded) {
								anim = 2;
								actor.charging = true;
							}
							break;
						default :
							break;
					}
					// The same one-tick blink as updateToggle, except that a hit taken while frame
					// 1 is showing is consumed without blinking.
					if (actor.blinkOn) {
						actor.blinkOn = false;
					} else if (actor.hurt) {
						if (actor.actionId != 1) {
							actor.blinkOn = true;
						}
						actor.hurt = false;
					}
					// update skips advancePattern for type 11, so this actor fires only here, and
					// only while charging.
					if (actor.charging) {
						actor.advancePattern(0xA00, false);
					}
				} else {
					// Death: the first dead tick sets cooldown to 22, lowers the layer by one and
					// spawns the explosion and any drop. From 21 down to 16 the wreck slides 256
					// down and 256 right per tick, and it finishes at 16.
					if (actor.attacking) {
						actor.cooldown = 22;
						actor.attacking = false;
						actor.blinkOn = false;
						actor.layer -= 1;
					}
					if (actor.cooldown == 22) {
						actor.runSpawnCommand(720896);
						if (actor.attributes[6] >= 0) {
							actor.runSpawnCommand(actor.attributes[6] << 24);
							commandTarget.setState(1001, 0);
							commandTarget.dirMask = GameData.random.nextInt() & 3;
						}
					} else if (actor.cooldown <= 22) {
						actor.worldX += 256;
						actor.worldY += 256;
						actor.syncPosition(false);
						if (actor.cooldown == 16) {
							actor.runSpawnCommand(131072);
							actor.finished = true;
							actor.recordEvent(0);
							return;
						}
					}
					actor.syncPosition(true);
					actor.cooldown -= 1;
					// On each dead tick, mask 201 (bits 0x1, 0x8, 0x40, 0x80) deals 5 damage to
					// overlapping attacking actors on the player's layer.
					actor.applyToTargets(201, 2, 5);
				}
				actor.setAction(anim);
				return;
			}
			// Side pods. When podTimer is 0 they retract with animation 77; when it is 101 they
			// deploy with animation 76, starting 61440 (240 << 8, the width clampToMap uses) to
			// either side of the player.
			case 12 : {
				Actor actor = this;
				if (GameData.podTimer == 0) {
					if (actor.nextAction == -1) {
						actor.parent = GameData.player;
						return;
					}
					actor.animDone = false;
					actor.attributes[Tables.animationAttr[actor.actorType]] = 77;
					actor.setState(actor.attributes[Tables.animationAttr[actor.actorType]], 0);
					actor.spawnPattern = -1;
					actor.nextAction = 2;
					actor.layer = 6;
					actor.cooldown = 0;
				} else if (GameData.podTimer == 101) {
					if (!actor.facingLeft) {
						// only the facingLeft-false actor decrements podTimer, so a pair of
						// these counts it down once per tick, not twice.
						GameData.podTimer -= 1;
						actor.posX = GameData.player.posX + 61440;
						actor.posY = GameData.player.posY;
					} else {
						actor.posX = GameData.player.posX - 61440;
						actor.posY = GameData.player.posY;
					}
					actor.animDone = false;
					actor.nextAction = 0;
					actor.attributes[Tables.animationAttr[actor.actorType]] = 76;
					actor.setState(actor.attributes[Tables.animationAttr[actor.actorType]], 0);
					actor.layer = actor.attributes[Tables.layerAttr[actor.actorType]];
					actor.spawnPattern = -1;
					return;
				}
				// nextAction: 0 records the anchor, 1 plays the approach while following the
				// player, 2 plays the retract, 3 is idle while attached, 4 is hurt, 5 is blocked
				// by a wall, and -1 is parked.
				switch (actor.nextAction) {
					case 0 :
						// Recorded so that update(true) adds the player's movement from this tick
						// on.
						actor.lastAnchorX = actor.parent.posX;
						actor.lastAnchorY = actor.parent.posY;
						actor.nextAction = 1;
						break;
					case 1 :
						// When the approach ends, the pod joins the player's layer and takes the
						// ship's power-0 pattern and rest delay, starting a fresh burst.
						if (!actor.animDone) {
							actor.update(true);
						} else {
							actor.nextAction = 3;
							leftOffset = -7680;
							rightOffset = 7680;
							actor.layer = GameData.player.layer;
							actor.spawnPattern = Tables.powerPatterns[GameData.shipType][0];
							actor.restDelay = Tables.shipRestDelay[GameData.shipType];
							actor.spawnTimer = 0;
							actor.burstCount = 0;
							actor.animDone = false;
						}
						break;
					case 2 :
						if (!actor.animDone) {
							actor.update(false);
						} else {
							actor.attributes[Tables.animationAttr[actor.actorType]] = 76;
							actor.animationId = actor.attributes[Tables.animationAttr[actor.actorType]];
							actor.nextAction = -1;
							actor.layer = -1;
							actor.animDone = false;
						}
						break;
					case 3 :
						if (actor.facingLeft && (leftOffset > -7680)) {
							leftOffset -= 512;
						} else if (!actor.facingLeft && (rightOffset < 7680)) {
							rightOffset += 512;
						}
						// A projectile hit calls takeDamage(0), which only sets hurt; state 4 then
						// waits for the hurt sprite to end.
						if (actor.hurt) {
							actor.nextAction = 4;
						}
						break;
					case 4 :
						if (actor.facingLeft && (leftOffset > -7680)) {
							leftOffset -= 512;
						} else if (!actor.facingLeft && (rightOffset < 7680)) {
							rightOffset += 512;
						}
						if (actor.sequenceEnded) {
							actor.nextAction = 3;
							actor.hurt = false;
						}
						break;
					case 5 :
						if (actor.sequenceEnded) {
							actor.nextAction = 3;
						}
						break;
					default :
						break;
				}
				// While attached, a pod rides 4096 below the player at its current offset, and
				// only the right pod counts podTimer down.
				if ((actor.nextAction >= 3) && (actor.nextAction <= 5)) {
					actor.posX = (actor.facingLeft ? leftOffset : rightOffset)
							+ GameData.player.posX;
					actor.posY = GameData.player.posY + 4096;
					if (!actor.facingLeft) {
						GameData.podTimer -= 1;
					}
					actor.syncPosition(true);
					// In the wall levels 2, 5 and 7, a blocked pod undoes its move, pushes the
					// player back by the same amount, and moves its offset 512 toward the ship,
					// but no closer than 2560.
					if (((GameData.level == 2) || (GameData.level == 5) || (GameData.level == 7))
							&& actor.hasCollision(actor.worldX, actor.worldY, 0)) {
						actor.nextAction = 5;
						GameData.player.posX += actor.lastX - actor.posX;
						GameData.player.posY += actor.lastY - actor.posY;
						actor.posX = actor.lastX;
						actor.posY = actor.lastY;
						if (actor.facingLeft && (leftOffset < -2560)) {
							leftOffset += 512;
						} else if (!actor.facingLeft && (rightOffset > 2560)) {
							rightOffset -= 512;
						}
					}
				}
				// Queues the pod's draw entry on its layer; each call adds one entry.
				if (actor.nextAction != -1) {
					if (actor.facingLeft) {
						GameData.layerQueue[actor.layer][GameData.layerQueueSize[actor.layer]++] = GameData.leftPodEntry;
					} else {
						GameData.layerQueue[actor.layer][GameData.layerQueueSize[actor.layer]++] = GameData.rightPodEntry;
					}
				}
				actor.syncPosition(true);
				// Pods fire firstShotAction (the ship's power-0 shot) whenever the player could
				// fire: same layer, player not under automatic control, no overlay, and attack
				// held or wasHit set.
				if ((actor.layer == GameData.player.layer)
						&& !GameData.player.armed
						&& (GameData.overlay == null) && (actor.nextAction > 2)
						&& (GameData.firePressed || wasHit)) {
					actor.advancePattern(firstShotAction, false);
				}
				// A pod that is not attached blinks on every tick.
				if (actor.nextAction < 2) {
					actor.blinkOn = !actor.blinkOn;
				} else {
					actor.blinkOn = false;
				}
				// Mask 197 (bits 0x1, 0x4, 0x40, 0x80) with effect 66 (0x40 and 0x2) deals 1
				// damage to overlapping attacking actors on the pod's layer and marks the pod
				// hurt.
				actor.applyToTargets(197, 66, 1);
				// Kept so the wall push-back on the next tick knows the previous position.
				actor.lastX = actor.posX;
				actor.lastY = actor.posY;
				return;
			}
			// Walker that carries a type 15 turret.
			case 13 : {
				Actor actor = this;
				if (health <= 0) {
					// On the first dead tick it spawns the explosion, records the kill, switches
					// to action 6 and drops a 301989888 item that stays fixed in the world (state
					// 1000). The wreck then stays fixed in the world until it finishes on the 51st
					// tick after that.
					if (actor.attacking) {
						actor.runSpawnCommand(65536);
						actor.recordEvent(0);
						actor.attacking = false;
						actor.blinkOn = false;
						actor.setAction(6);
						actor.runSpawnCommand(301989888);
						commandTarget.setState(1000, 0);
						actor.cooldown = 0;
					} else if (actor.cooldown++ >= 50) {
						actor.finished = true;
					}
					actor.posX -= deltaX;
					actor.posY -= deltaY;
					actor.syncPosition(true);
					return;
				}
				// With a movement sequence it walks; without one it stays fixed in the world.
				if (actor.initialized) {
					int anim = actor.actionId;
					if (actor.animationId >= 0) {
						actor.facing = 0;
						anim = actor.update(false);
					} else {
						actor.posX -= deltaX;
						actor.posY -= deltaY;
						actor.syncPosition(true);
					}
					// A turn in the middle of a sequence first shows the frame halfway between the
					// old and new direction, then holds the previous position, adjusted only for
					// the scroll, until cooldown reaches 3, so the turn takes about five ticks.
					if ((anim != actor.actionId) && (actor.animFrame != 0)) {
						if (!actor.armed) {
							anim = (anim + actor.actionId) / 2;
							actor.armed = true;
							actor.posX = actor.lastX - deltaX;
							actor.posY = actor.lastY - deltaY;
						} else if (actor.cooldown++ == 3) {
							actor.cooldown = 0;
							actor.armed = false;
						} else {
							anim = actor.actionId;
							actor.posX = actor.lastX - deltaX;
							actor.posY = actor.lastY - deltaY;
						}
					} else {
						actor.actionId = anim;
						actor.cooldown = 0;
					}
					actor.updateToggle();
					actor.setAction(anim);
					actor.syncPosition(true);
					actor.lastX = actor.posX;
					actor.lastY = actor.posY;
					return;
				}
				// The first tick spawns the turret with command -2147483568 and sets up the turn
				// state.
				actor.runSpawnCommand(-2147483568);
				actor.initialized = true;
				actor.armed = false;
				actor.spawnPattern = -1;
				return;
			}
			// Turret on a type 13 walker. It lives and dies with the walker and copies the
			// walker's hit box.
			case 15 : {
				Actor actor = this;
				if ((this.parent.health <= 0) || (actor.parent.finished)) {
					actor.finished = true;
					return;
				}
				if (actor.health <= 0) {
					actor.runSpawnCommand(65536);
					actor.recordEvent(0);
					actor.finished = true;
					// The turret's own death also stops the walker's movement sequence.
					actor.parent.setState(-1, 0);
					return;
				}
				actor.worldX = actor.parent.worldX;
				actor.worldY = actor.parent.worldY;
				actor.posX = actor.parent.posX;
				actor.posY = actor.parent.posY;
				int anim = actor.actionId;
				// Aiming starts once the walker has no living parent or starts charging; after
				// that initialized stays true.
				if ((actor.parent.parent != null)
						&& (actor.parent.parent.health > 0)
						&& !actor.parent.charging
						&& !actor.initialized) {
					actor.initialized = false;
				} else {
					actor.initialized = true;
				}
				if (actor.parent.animDone) {
					actor.spawnPattern = -1;
				}
				if (actor.initialized) {
					// Aims at the player. With adjust set, directionFor folds the eight directions
					// into frames 0..4, mirroring the rest.
					int dx = GameData.player.posX - actor.posX;
					int dy = GameData.player.posY - actor.posY;
					actor.facing = 32;
					anim = actor.directionFor(dx, dy, true, 0);
				}
				actor.update(false);
				// The turret takes over the walker's charge; spawnTimer -1 makes its next
				// advancePattern shoot at once.
				if (!actor.charging && actor.parent.charging) {
					actor.charging = true;
					actor.parent.charging = false;
					actor.spawnTimer = -1;
				}
				if (actor.charging) {
					// Frames 5 and above are the firing versions of the aim frames.
					anim += 5;
				}
				actor.updateToggle();
				actor.parent.blinkOn = actor.blinkOn;
				actor.setAction(anim);
				if (actor.charging && actor.sequenceEnded) {
					actor.charging = false;
				}
				System.arraycopy(actor.parent.hitBox, 0, actor.hitBox, 0, 4);
				return;
			}
			// Static targets; type 35 also runs its movement sequence.
			case 16 :
			case 35 :
			case 45 : {
				Actor actor = this;
				syncPosition(false);
				// A type 16 in action 1 is a fuse: cooldown counts down and it blows up at 1. A
				// negative cooldown waits until a linked type 16 dies and sets it to 3, so the
				// fuse goes off two ticks later.
				if ((actor.actorType == 16) && (actor.actionId == 1)) {
					actor.cooldown -= 1;
					if (actor.cooldown == 1) {
						actor.finished = true;
						actor.runSpawnCommand(131072);
						actor.recordEvent(0);
					}
					return;
				}
				if (actor.actorType == 35) {
					actor.update(false);
				}
				// The death step runs once, because attacking is cleared: explosion, command
				// 1966080 on layer 6, and the drop from attribute 1 (type 45) or attribute 2
				// (other types).
				if ((actor.health <= 0) && actor.attacking) {
					actor.attacking = false;
					if ((actor.actorType == 16) && (actor.actionId == 2)) {
						actor.runSpawnCommand(1245184);
					} else {
						actor.runSpawnCommand(131072);
					}
					actor.runSpawnCommand(1966080);
					int slot = actor.actorType == 45 ? 1 : 2;
					if (actor.attributes[slot] >= 0) {
						actor.runSpawnCommand(actor.attributes[slot] << 24);
						commandTarget.setState(1001, 0);
						commandTarget.dirMask = GameData.random.nextInt() & 3;
					}
					actor.recordEvent(0);
					// Type 16 in action 2 goes back to action 0 instead of finishing, and type 35
					// in action 0 moves to action 1.
					if (actor.actorType == 16) {
						if (actor.actionId == 2) {
							actor.setAction(0);
						} else {
							actor.finished = true;
						}
						if ((actor.linkIndex != -1)
								&& (GameData.actors[actor.linkIndex].actorType == 16)
								&& (GameData.actors[actor.linkIndex].actionId == 1)
								&& (GameData.actors[actor.linkIndex].cooldown < 0)) {
							GameData.actors[actor.linkIndex].cooldown = 3;
							return;
						}
					} else if (actor.actorType == 35) {
						if (actor.actionId == 0) {
							actor.setAction(1);
							return;
						}
						actor.finished = true;
						return;
					} else {
						actor.finished = true;
					}
				}
				return;
			}
			// Simple enemies that drop their attributes[6] item when destroyed.
			case 17 :
			case 43 : {
				Actor actor = this;
				if (health <= 0) {
					actor.runSpawnCommand(131072);
					actor.finished = true;
					actor.attacking = false;
					actor.blinkOn = false;
					if (actor.attributes[6] != -1) {
						actor.runSpawnCommand(actor.attributes[6] << 24);
						commandTarget.setState(1001, 0);
						commandTarget.dirMask = GameData.random.nextInt() & 3;
					}
					actor.recordEvent(0);
					return;
				}
				actor.setAction(actor.update(false));
				actor.updateToggle();
				return;
			}
			// Multi-part boss. The core uses actions 0–2, the left part 3–4, the right part 5–6,
			// the left gun 7–10, the right gun 11–14, and the broken-off guns 16 and 17. Every
			// part runs this branch, and they coordinate through the static fields.
			case 18 : {
				Actor actor = this;
				// armed is the pre-fight phase. The first tick with the path locked ends it,
				// records the core height for bobbing and advances the stage.
				if (armed && pathLocked) {
					actor.armed = false;
					baseY = actor.posY;
					moveDir = 0;
					actor.layer = GameData.player.layer;
					diveTargetX = 0;
					diveBottomY = 0;
					actor.attacking = true;
					stageAdvancePending = false;
					GameData.advanceStage();
				}
				// The core spawns the parts listed in attributes 7..10 once. Each new index is
				// stored back into its attribute as a byte (read back with & 0xFF) and into the
				// GameData part index that matches the part's starting action.
				if (!actor.initialized && (actor.actionId == 0)) {
					actor.initialized = true;
					GameData.bossIndex = actor.actorIndex;
					for (int i = 7; i <= 10; i++) {
						if (actor.attributes[i] != -1) {
							int spawned = GameData.spawnActor(actor.attributes[i] & 0xFF, actor.actorIndex);
							GameData.actors[spawned].parent = actor;
							GameData.actors[spawned].active = true;
							actor.attributes[i] = (byte) spawned;
							if (GameData.actors[spawned].actionId == 3) {
								GameData.leftArmIndex = spawned;
							} else if (GameData.actors[spawned].actionId == 5) {
								GameData.rightArmIndex = spawned;
							} else if (GameData.actors[spawned].actionId == 7) {
								GameData.leftGunIndex = spawned;
							} else if (GameData.actors[spawned].actionId == 11) {
								GameData.rightGunIndex = spawned;
							}
						}
					}
				}
				// Before the fight, without a movement sequence, the parts copy the parent's
				// position while the core sways within ±10240 of x 30720 and descends 1024 per
				// tick to y 25088. stageAdvancePending stays set, so the player cannot fire.
				if (actor.armed) {
					if (actor.animationId == -1) {
						if ((actor.actionId != 0) && (actor.actionId != 15)) {
							actor.posX = actor.parent.posX;
							actor.posY = actor.parent.posY;
							actor.worldX = actor.parent.worldX;
							actor.worldY = actor.parent.worldY;
						} else {
							if (actor.posY < 25088) {
								if (actor.actionId == 15) {
									actor.posX += deltaX;
								}
								if (actor.actionId == 0) {
									if (((actor.posX - 30720) > 10240)
											|| ((actor.posX - 30720) < -10240)) {
										moveDir = -moveDir;
									}
									actor.posX += moveDir << 9;
								}
								actor.posY += 1024;
							}
							actor.syncPosition(true);
						}
						stageAdvancePending = true;
					} else {
						// With a movement sequence, an armed boss plays it and finishes itself and
						// the parts in attributes 7..10 when it ends. The core also finishes once
						// the parts in attributes 7 and 8 are both dead.
						int anim = 0;
						actor.active = true;
						if (actor.animDone) {
							actor.finished = true;
							for (int j = 7; j <= 10; j++) {
								if (actor.attributes[j] != -1) {
									GameData.actors[actor.attributes[j] & 0xFF].finished = true;
								}
							}
						}
						if (actor.actionId <= 2) {
							actor.update(false);
							if (actor.health > 0) {
								anim = 0;
								actor.updateToggle();
							} else {
								actor.blinkOn = false;
								anim = 1;
								if (actor.attacking) {
									actor.runSpawnCommand(917504);
									actor.attacking = false;
									actor.recordEvent(0);
								}
								if ((GameData.actors[actor.attributes[7] & 0xFF].health <= 0)
										&& (GameData.actors[actor.attributes[8] & 0xFF].health <= 0)) {
									actor.runSpawnCommand(983040);
									actor.finished = true;
									GameData.actors[actor.attributes[7] & 0xFF].finished = true;
									GameData.actors[actor.attributes[8] & 0xFF].finished = true;
								}
							}
						} else {
							actor.posX = actor.parent.posX;
							actor.posY = actor.parent.posY;
							actor.worldX = actor.parent.worldX;
							actor.worldY = actor.parent.worldY;
							if (actor.actionId <= 4) {
								if (actor.health > 0) {
									anim = 3;
									actor.updateToggle();
								} else {
									actor.blinkOn = false;
									if (actor.attacking) {
										actor.blinkOn = false;
										actor.runSpawnCommand(786432);
										actor.attacking = false;
										actor.recordEvent(0);
									}
									anim = 4;
									if ((actor.cooldown++ % 2) == 0) {
										spawnSlot = 0;
										actor.runSpawnCommand(1048576);
										spawnSlot = 1;
										actor.runSpawnCommand(1048576);
									}
								}
							} else if (actor.actionId <= 6) {
								if (actor.health > 0) {
									anim = 5;
									actor.updateToggle();
								} else {
									actor.blinkOn = false;
									if (actor.attacking) {
										actor.blinkOn = false;
										actor.runSpawnCommand(851968);
										actor.attacking = false;
									}
									anim = 6;
									if ((actor.cooldown++ % 2) == 0) {
										spawnSlot = 2;
										actor.runSpawnCommand(1048576);
										spawnSlot = 3;
										actor.runSpawnCommand(1048576);
									}
								}
							}
						}
						actor.setAction(anim);
					}
				} else {
					int anim = actor.actionId;
					// Every 35 frames the boss spawns debris. Adding 1 moves frameTick off the
					// multiple of 35, so a later check against the same value does not spawn
					// again.
					if ((GameData.frameTick % 35L) == 0L) {
						GameData.frameTick += 1L;
						actor.runSpawnCommand(1441792);
						debrisVelX = (GameData.random.nextInt() % 2) << 8;
						debrisVelY = 0;
						blinkState = !blinkState;
					}
					if (actor.actionId <= 2) {
						if (bossPhase < 3) {
							// knockback overrides the player-driven movement until it has decayed
							// to 0.
							if (knockback == 0) {
								// A dodge needs a sideways input, a key state different from the
								// one that started the last dodge, and the core inside
								// 12288..49152. The core then moves 1024 per tick: rightward while
								// mask 4100 is held (the mask adjustSpeed uses to move the player
								// left), otherwise leftward.
								if ((isKeyHeld(4100) || isKeyHeld(16392))
										&& (GameData.keyState != lastInputState)
										&& ((actor.posX > 12288) && (actor.posX < 49152))) {
									dodging = true;
									lastInputState = GameData.keyState;
								}
								if (dodging) {
									if (isKeyHeld(4100)) {
										actor.posX += 1024;
									} else {
										actor.posX -= 1024;
									}
									if ((actor.posX < 12288) || (actor.posX > 49152)) {
										dodging = false;
										tracking = false;
									}
								} else {
									// Within 10240 of the player, the core sways up to 12800
									// either side of the spot where tracking began, starting away
									// from the player. Tracking ends once that spot is more than
									// 10240 from the player.
									if (!tracking
											&& ((actor.posX - GameData.player.posX) > -10240)
											&& ((actor.posX - GameData.player.posX) < 10240)) {
										tracking = true;
										trackOriginX = actor.posX;
										moveDir = ((actor.posX - GameData.player.posX) <= 0) ? -1 : 1;
									}
									if (tracking) {
										if (((actor.posX - trackOriginX) > 12800)
												|| ((actor.posX - trackOriginX) < -12800)) {
											moveDir = -moveDir;
										}
										if (actor.posX < 12288) {
											moveDir = 1;
										}
										if (actor.posX > 49152) {
											moveDir = -1;
										}
										actor.posX += moveDir << 9;
										if (((trackOriginX - GameData.player.posX) < -10240)
												|| ((trackOriginX - GameData.player.posX) > 10240)) {
											tracking = false;
										}
									} else if ((actor.posX - GameData.player.posX) < 0) {
										actor.posX += 512;
									} else {
										actor.posX -= 512;
									}
								}
							} else {
								// Each tick adds knockback << 8 to posX: 15, 12, 9, 6, 3, then
								// nothing.
								actor.posX += knockback << 8;
								knockback = (knockback > 0) ? (knockback - 3) : (knockback + 3);
							}
							// The core bobs 256 per tick and turns when it gets more than 10240
							// from baseY.
							if (((actor.posY - baseY) > 10240)
									|| ((actor.posY - baseY) < -10240)) {
								bobDir = -bobDir;
							}
							actor.posY += bobDir << 8;
							actor.syncPosition(true);
						}
						if (bossPhase < 3) {
							// Slot 9 sets spawnTimer and burstCount to 0, so the core's next
							// advancePattern fires at once. Slot 7 instead sets both gun states to
							// 0, which the gun parts pick up.
							if ((bossTicks % 50) == 0) {
								actor.spawnPattern = fireSchedule[(bossTicks / 50) % fireSchedule.length];
								if (actor.spawnPattern != -1) {
									if ((actor.spawnPattern == 9) && (actor.health > 0)) {
										bossFiring = true;
										actor.spawnTimer = 0;
										actor.burstCount = 0;
									} else if (actor.spawnPattern == 7) {
										leftGunState = 0;
										rightGunState = 0;
									}
								}
							}
							bossTicks += 1;
							// The core fires its own burst here; bossFiring ends when the burst is
							// complete.
							if (bossFiring && (actor.health > 0)) {
								actor.advancePattern(0xA00, false);
								if (actor.burstCount == 0) {
									bossFiring = false;
								}
							}
						}
						if (actor.health > 0) {
							if (bossPhase < 3) {
								anim = 0;
							} else {
								// Dive mode, after bossPhase reaches 3.
								if ((bossTicks++) % 70 == 0) {
									GameData.pulse(actor.attributes[1]);
									GameData.pulse(actor.attributes[2]);
								}
								// The core slides 512 per tick toward a target taken from the
								// player's x, and snaps to it once within 512.
								if (seeking) {
									if (aligned) {
										diveTargetX = GameData.player.posX;
										aligned = false;
									} else {
										if (actor.posX <= (diveTargetX - 512)) {
											actor.posX += 512;
											moveDir = 1;
										} else if (actor.posX >= (diveTargetX + 512)) {
											actor.posX -= 512;
											moveDir = -1;
										}
										if ((actor.posX > (diveTargetX - 512))
												&& (actor.posX < (diveTargetX + 512))) {
											actor.posX = diveTargetX;
											aligned = true;
										}
									}
								}
								// Starting from y 20480, the core drops 3584 per tick and passes
								// 64768 after 13 ticks, at 67072. It then climbs 1792 per tick for
								// 26 ticks back to 20480, where seeking picks a new target.
								// Meanwhile it drifts 256 per tick sideways.
								if (aligned) {
									if (seeking) {
										if (diveBottomY < 64768) {
											diveBottomY = 64768;
											diveTopY = 20480;
										}
										seeking = false;
									} else {
										if (actor.posY <= diveBottomY) {
											actor.posY += 3584;
										} else {
											actor.posY -= 1792;
											diveBottomY = diveTopY;
										}
										if (actor.posY <= diveTopY) {
											seeking = true;
										}
										if (actor.posX < 12288) {
											moveDir = 1;
										}
										if (actor.posX > 49152) {
											moveDir = -1;
										}
										actor.posX += moveDir << 8;
									}
								}
								actor.syncPosition(true);
								anim = 1;
							}
							actor.updateToggle();
						} else {
							actor.blinkOn = false;
							// The core's first death raises bossPhase once. If that makes it 3,
							// the block below refills the core at once; if bossPhase is already 4,
							// the death countdown runs.
							if (coreIntact) {
								coreIntact = false;
								bossPhase += 1;
								anim = 1;
								actor.runSpawnCommand(917504);
							}
							// Death sequence: countdown 20 blasts the screen, releases the scroll
							// and lowers the boss and its arms below the player's layer; the core
							// finishes with the arms at 0, 21 ticks later.
							if (bossPhase == 4) {
								anim = 2;
								if (countdown == 20) {
									GameData.shakeTimer = 10;
									actor.runSpawnCommand(983040);
									actor.blastScreen(20);
									GameData.lockScroll = false;
									GameData.scrollActive = true;
									GameData.playCue(4);
									GameData.actors[GameData.bossIndex].layer = GameData.player.layer - 1;
									GameData.actors[GameData.leftArmIndex].layer = GameData.player.layer - 1;
									GameData.actors[GameData.rightArmIndex].layer = GameData.player.layer - 1;
								}
								if (countdown <= 0) {
									actor.recordEvent(0);
									actor.finished = true;
									stageCleared = true;
									GameData.actors[GameData.leftArmIndex].finished = true;
									GameData.actors[GameData.rightArmIndex].finished = true;
								}
								countdown -= 1;
							}
							// Phase 3 means the third part has fallen. The core comes back with
							// 150 health scaled by difficulty and goes to phase 4, whose health >
							// 0 path is the dive.
							if (bossPhase == 3) {
								actor.health = (150 * Tables.healthScale[GameData.difficulty]) / 100;
								bossPhase += 1;
							}
							actor.syncPosition(true);
						}
						actor.setAction(anim);
					} else if (actor.actionId <= 4) {
						actor.posX = actor.parent.posX;
						actor.posY = actor.parent.posY;
						actor.worldX = actor.parent.worldX;
						actor.worldY = actor.parent.worldY;
						int partAnim;
						if (actor.health > 0) {
							partAnim = 3;
							actor.updateToggle();
						} else {
							actor.blinkOn = false;
							if (leftPartIntact) {
								leftPartIntact = false;
								bossPhase += 1;
								actor.runSpawnCommand(786432);
								actor.recordEvent(0);
								// The left gun breaks loose as action 16 with small scaled health,
								// and the core is knocked to the right.
								GameData.actors[GameData.leftGunIndex].setAction(16);
								GameData.actors[GameData.leftGunIndex].health = (20 * Tables.healthScale[GameData.difficulty]) / 100;
								knockback = 15;
							}
							partAnim = 4;
							// While the part is dead, every other tick spawns command 1048576 at
							// xOffsets slots 0 and 1.
							if ((actor.cooldown++ % 2) == 0) {
								spawnSlot = 0;
								actor.runSpawnCommand(1048576);
								spawnSlot = 1;
								actor.runSpawnCommand(1048576);
							}
						}
						actor.setAction(partAnim);
					} else if (actor.actionId <= 6) {
						actor.posX = actor.parent.posX;
						actor.posY = actor.parent.posY;
						actor.worldX = actor.parent.worldX;
						actor.worldY = actor.parent.worldY;
						int partAnim;
						if (actor.health > 0) {
							partAnim = 5;
							actor.updateToggle();
							actor.setAction(5);
						} else {
							actor.blinkOn = false;
							if (rightPartIntact) {
								rightPartIntact = false;
								bossPhase += 1;
								actor.runSpawnCommand(851968);
								actor.recordEvent(0);
								GameData.actors[GameData.rightGunIndex].setAction(17);
								GameData.actors[GameData.rightGunIndex].health = (20 * Tables.healthScale[GameData.difficulty]) / 100;
								knockback = -15;
							}
							partAnim = 6;
							if ((actor.cooldown++ % 2) == 0) {
								spawnSlot = 2;
								actor.runSpawnCommand(1048576);
								spawnSlot = 3;
								actor.runSpawnCommand(1048576);
							}
						}
						actor.setAction(partAnim);
					} else if (actor.actionId <= 10) {
						actor.posX = actor.parent.posX;
						actor.posY = actor.parent.posY;
						actor.worldX = actor.parent.worldX;
						actor.worldY = actor.parent.worldY;
						// gun state -1 is idle; 0 is set by the schedule; 1 is opening; 2 is
						// firing until burstCount returns to 0; then the gun closes and goes
						// back to -1.
						if (leftGunState == 0) {
							actor.setAction(8);
							leftGunState = 1;
						}
						// When the opening sprite ends, the gun fires pattern 7 (the right gun
						// pattern 8) from a fresh burst.
						if ((actor.actionId == 8) && actor.sequenceEnded) {
							leftGunState = 2;
							actor.setAction(9);
							actor.spawnPattern = 7;
							actor.spawnTimer = 0;
							actor.burstCount = 0;
						}
						if (leftGunState == 2) {
							actor.advancePattern(0xA00, false);
							if (actor.burstCount == 0) {
								leftGunState = -1;
								actor.setAction(10);
							}
						} else if ((actor.actionId == 10) && actor.sequenceEnded) {
							actor.setAction(7);
						}
					} else if (actor.actionId <= 14) {
						actor.posX = actor.parent.posX;
						actor.posY = actor.parent.posY;
						actor.worldX = actor.parent.worldX;
						actor.worldY = actor.parent.worldY;
						if (rightGunState == 0) {
							actor.setAction(12);
							rightGunState = 1;
						}
						if ((actor.actionId == 12) && actor.sequenceEnded) {
							rightGunState = 2;
							actor.setAction(13);
							actor.spawnPattern = 8;
							actor.spawnTimer = 0;
							actor.burstCount = 0;
						}
						if (rightGunState == 2) {
							actor.advancePattern(0xA00, false);
							if (actor.burstCount == 0) {
								rightGunState = -1;
								actor.setAction(14);
							}
						} else if ((actor.actionId == 14) && actor.sequenceEnded) {
							actor.setAction(11);
						}
					} else if (actor.actionId >= 16) {
						actor.posY += 512;
						if (actor.actionId == 16) {
							actor.posX -= 256;
						} else {
							actor.posX += 256;
						}
						actor.syncPosition(true);
						if (actor.health <= 0) {
							actor.finished = true;
							actor.recordEvent(0);
							if (actor.actionId == 16) {
								actor.runSpawnCommand(786432);
							} else {
								actor.runSpawnCommand(851968);
							}
						} else if ((actor.posY + actor.hitBox[1]) > 77568) {
							actor.finished = true;
						}
					}
				}
				// On level 1 the scroll stays locked while any part of this boss ticks.
				if (GameData.level == 1) {
					GameData.lockScroll = true;
				}
				return;
			}
			// Props whose movement comes mostly from their sequence.
			case 19 :
			case 27 :
			case 30 :
			case 40 :
			case 49 : {
				Actor actor = this;
				int result = update(false);
				if (actor.actorType == 19) {
					// Type 19 starts drifting once triggered, with a random step from -512 to 512
					// on each axis stored in lastX/lastY.
					if (actor.triggered && !actor.initialized) {
						actor.initialized = true;
						actor.lastX = (GameData.random.nextInt() % 3) << 8;
						actor.lastY = (GameData.random.nextInt() % 3) << 8;
					}
					actor.posX += actor.lastX;
					actor.posY += actor.lastY;
				} else if (actor.actorType == 30) {
					// Type 30 turns result 11 into a 1769472 spawn instead of showing it. Actions
					// 15 and 16 loop: when their sequence ends it restarts from the world position
					// stored by initByType.
					if (result == 11) {
						actor.runSpawnCommand(1769472);
					} else {
						actor.setAction(result);
					}
					if ((actor.actionId == 15) || (actor.actionId == 16)) {
						actor.active = true;
						if (actor.animDone) {
							actor.setState(actor.animationId, 0);
							actor.worldX = actor.lastX;
							actor.worldY = actor.lastY;
							actor.syncPosition(false);
						}
					}
				} else if ((actor.actorType == 40) && (result == 14)) {
					actor.runSpawnCommand(65536);
					actor.finished = true;
				} else if (actor.actorType == 27) {
					// Type 27 debris stays fixed in the world vertically and finishes 30 pixels
					// below the bottom of the screen.
					actor.posY -= deltaY;
					if ((actor.posY - 7680) > 77568) {
						actor.finished = true;
					}
				}
				actor.syncPosition(true);
				return;
			}
			// Enemy with a delayed entry that leaves the fight lower on the screen.
			case 21 : {
				Actor actor = this;
				inactive : {
					// For an entry delay of attributes[2] ticks it cannot be hit. It then plays
					// action 0 and becomes hittable when that sprite ends. With attributes[2] at 0
					// or less it starts at once.
					if (!initialized) {
						actor.attacking = false;
						if (actor.attributes[2] <= 0) {
							actor.initialized = true;
							actor.attacking = true;
						} else if (actor.cooldown++ >= actor.attributes[2]) {
							actor.setAction(0);
							if (actor.sequenceEnded) {
								actor.initialized = true;
								actor.attacking = true;
								actor.cooldown = 0;
							}
						}
						if (!actor.initialized) {
							break inactive;
						}
					}
					if (actor.health <= 0) {
						if (actor.attacking) {
							actor.runSpawnCommand(65536);
							actor.attacking = false;
							actor.blinkOn = false;
							// Sets flag bit 4 on its record, which type 2 gates accept as bit 2 or
							// 4 does.
							GameData.flags[actor.recordIndex] |= 4;
							actor.recordEvent(0);
							actor.setAction(4);
						}
						actor.syncPosition(false);
						return;
					}
					// Only above y 51712 does it fight, and below 35840 it no longer fires. Below
					// 51712 it cannot be hit, plays action 1 and then holds action 3.
					if (actor.posY <= 51712) {
						int anim = 5;
						if (actor.posY > 35840) {
							actor.spawnPattern = -1;
						}
						actor.update(false);
						if (actor.charging) {
							anim = 2;
						}
						actor.updateToggle();
						actor.setAction(anim);
						if (actor.charging && actor.sequenceEnded) {
							actor.charging = false;
						}
						return;
					}
					actor.blinkOn = false;
					actor.attacking = false;
					if ((actor.actionId != 1) && (actor.actionId != 3)) {
						actor.setAction(1);
					}
					if ((actor.actionId == 1) && actor.sequenceEnded) {
						actor.setAction(3);
					}
				}
				actor.syncPosition(false);
				return;
			}
			// Turret with an open/fire/close cycle; the six tables are indexed by the slot chosen
			// from its starting action.
			case 22 : {
				Actor actor = this;
				// Does nothing while its top (animData[3] pixels) is above the screen or the
				// parent's health is below -1.
				if ((posY + (actor.animData[3] << 8) < 0)
						|| (actor.parent.health < -1)) {
					actor.blinkOn = false;
					return;
				}
				// Starting action ranges map to slots 0..3; actions 0 and 1 map to -1, a plain
				// gun.
				if (!actor.initialized) {
					actor.initialized = true;
					if ((actor.actionId >= 7) && (actor.actionId <= 12)) {
						actor.instanceIndex = 0;
					} else if ((actor.actionId >= 2) && (actor.actionId <= 6)) {
						actor.instanceIndex = 1;
					} else if ((actor.actionId >= 0) && (actor.actionId <= 1)) {
						actor.instanceIndex = -1;
					} else if ((actor.actionId >= 13) && (actor.actionId <= 18)) {
						actor.instanceIndex = 2;
					} else if (actor.actionId >= 19) {
						actor.instanceIndex = 3;
					}
				}
				if (actor.instanceIndex >= 0) {
					if (actor.health > 0) {
						// cooldown++ > phaseDurations fires on the 32nd tick for 30, so slot 0
						// stays closed or open about 32 ticks at a time and slot 2 about 102
						// ticks.
						if (actor.cooldown++ > phaseDurations[actor.instanceIndex]) {
							actor.cooldown = 0;
							if (actor.actionId == turretClosedAnims[actor.instanceIndex]) {
								actor.setAction(turretOpeningAnims[actor.instanceIndex]);
								if (actor.instanceIndex == 3) {
									bigGunActive = true;
								}
							} else if ((actor.instanceIndex != 1)
									&& ((actor.actionId == turretOpenAnims[actor.instanceIndex]) || (actor.actionId == turretFireAnims[actor.instanceIndex]))) {
								actor.setAction(turretClosingAnims[actor.instanceIndex]);
								if (actor.instanceIndex == 3) {
									bigGunActive = false;
								}
							}
						}
						// Opening and closing end when their sprites end; the end of opening
						// starts a fresh burst.
						if ((actor.actionId == turretOpeningAnims[actor.instanceIndex])
								&& actor.sequenceEnded) {
							actor.setAction(turretOpenAnims[actor.instanceIndex]);
							actor.spawnTimer = 0;
							actor.burstCount = 0;
						}
						if ((actor.actionId == turretClosingAnims[actor.instanceIndex])
								&& actor.sequenceEnded) {
							actor.setAction(turretClosedAnims[actor.instanceIndex]);
							actor.spawnTimer = 0;
						}
					} else {
						// The death of slot 3 also lets the other slots fire again, and turns the
						// parent according to the sign of attributes[2].
						if (actor.instanceIndex == 3) {
							bigGunActive = false;
							if (!bigGunDestroyed) {
								bigGunDestroyed = true;
								actor.parent.facingLeft = actor.attributes[2] < 0;
							}
						}
						if (actor.attacking) {
							actor.runSpawnCommand(65536);
							actor.attacking = false;
							if (actor.attributes[4] >= 0) {
								actor.runSpawnCommand(actor.attributes[4] << 24);
								commandTarget.setState(1001, 0);
								commandTarget.dirMask = GameData.random.nextInt() & 3;
							}
							actor.recordEvent(0);
							actor.setAction(turretDeadAnims[actor.instanceIndex]);
						}
					}
					// An open turret fires only in the top 40960 (160 px) of the screen; slot 2
					// uses command 256 and the others 0xA00.
					if (((actor.actionId == turretOpenAnims[actor.instanceIndex]) || (actor.actionId == turretFireAnims[actor.instanceIndex]))
							&& (!bigGunActive || (actor.instanceIndex == 3))) {
						if (actor.posY < 40960) {
							if (actor.instanceIndex != 2) {
								actor.advancePattern(0xA00, false);
							} else {
								actor.advancePattern(256, false);
							}
						}
						if (!actor.charging) {
							actor.setAction(turretOpenAnims[actor.instanceIndex]);
						} else {
							actor.setAction(turretFireAnims[actor.instanceIndex]);
							if (actor.sequenceEnded) {
								actor.charging = false;
							}
						}
						// Slot 1 swaps between patterns 57 and 59 after each burst: spawnTimer
						// equals restDelay - 1 only just after advancePattern has ended a burst in
						// the same call.
						if ((actor.instanceIndex == 1)
								&& (actor.spawnTimer == (actor.restDelay - 1))) {
							actor.spawnPattern = (actor.spawnPattern == 59) ? 57 : 59;
						}
					}
					// Slots 1 and 2 close and are hidden once the parent's health is exactly 0.
					if ((actor.instanceIndex != 0)
							&& (actor.instanceIndex != 3)
							&& (actor.parent.health == 0)) {
						actor.canMove = false;
						if ((actor.actionId != turretClosedAnims[actor.instanceIndex])
								&& (actor.actionId != turretDeadAnims[actor.instanceIndex])) {
							actor.setAction(turretClosingAnims[actor.instanceIndex]);
						}
					}
				} else if (actor.health > 0) {
					if (actor.posY < 40960) {
						actor.update(false);
						if (actor.charging) {
							actor.setAction(1);
							if (actor.sequenceEnded) {
								actor.charging = false;
							}
						} else {
							actor.setAction(0);
						}
					}
				} else if (actor.attacking) {
					actor.runSpawnCommand(131072);
					actor.attacking = false;
					if (actor.attributes[4] >= 0) {
						actor.runSpawnCommand(actor.attributes[4] << 24);
						commandTarget.setState(1001, 0);
						commandTarget.dirMask = GameData.random.nextInt() & 3;
					}
				}
				actor.updateToggle();
				return;
			}
			case 23 : {
				// Level 8 form: two halves that each carry parts and meet after the path lock.
				if (GameData.level == 8) {
					Actor actor = this;
					int allDown = 1;
					if (!actor.initialized) {
						actor.initialized = true;
						actor.active = true;
						// The first half to initialize takes facingLeft false and clears the
						// shared alternate flag; every later one gets true.
						if (alternate) {
							actor.facingLeft = false;
							alternate = false;
						} else {
							actor.facingLeft = true;
						}
						actor.nextAction = 0;
					}
					switch (actor.nextAction) {
						case 0 :
							actor.syncPosition(false);
							// The first half spawns its parts from attributes 2..6 once it reaches
							// y 20480; the other half waits for the path to lock.
							if (!actor.facingLeft) {
								if (actor.posY >= 20480) {
									actor.nextAction = 1;
									for (int j = 2; j < 7; j++) {
										if (actor.attributes[j] != -1) {
											int spawned = GameData.spawnActor(actor.attributes[j] & 0xFF, actor.actorIndex);
											GameData.actors[spawned].parent = actor;
											GameData.actors[spawned].active = true;
											actor.attributes[j] = (byte) spawned;
										}
									}
								}
								return;
							}
							if (pathLocked) {
								actor.nextAction = 1;
								for (int j = 2; j < 7; j++) {
									if (actor.attributes[j] != -1) {
										int spawned = GameData.spawnActor(actor.attributes[j] & 0xFF, actor.actorIndex);
										GameData.actors[spawned].parent = actor;
										GameData.actors[spawned].active = true;
										actor.attributes[j] = (byte) spawned;
									}
								}
							}
							return;
						case 1 : {
							// The sequence loops, and the parts ride at their attribute 2 and 3
							// offsets in pixels.
							if (actor.animDone) {
								actor.setState(actor.animationId, 0);
							}
							actor.update(false);
							for (int j = 2; j < 7; j++) {
								if (actor.attributes[j] != -1) {
									if ((currentActor = GameData.actors[actor.attributes[j] & 0xFF]).health > 0) {
										allDown = 0;
									}
									currentActor.posX = actor.posX + (currentActor.attributes[2] << 8);
									currentActor.posY = actor.posY + (currentActor.attributes[3] << 8);
									currentActor.worldX = currentActor.posX + GameData.cameraX;
									currentActor.worldY = currentActor.posY + GameData.cameraY;
								}
							}
							// With all parts down, the first half spawns the core from attribute 7
							// and clears the stage so the path moves on; the other half explodes
							// (state 4).
							if (allDown != 0) {
								if (!actor.facingLeft) {
									actor.nextAction = 3;
									actor.setAction(2);
									for (int j = 2; j < 7; j++) {
										if (actor.attributes[j] != -1) {
											GameData.actors[actor.attributes[j] & 0xFF].finished = true;
										}
									}
									int spawned = GameData.spawnActor(actor.attributes[7] & 0xFF, actor.actorIndex);
									GameData.actors[spawned].parent = actor;
									GameData.actors[spawned].active = true;
									GameData.actors[spawned].attacking = false;
									actor.attributes[7] = (byte) spawned;
									stageCleared = true;
									return;
								}
								actor.nextAction = 4;
								for (int j = 2; j < 7; j++) {
									if (actor.attributes[j] != -1) {
										GameData.actors[actor.attributes[j] & 0xFF].finished = true;
									}
								}
								actor.lastY = actor.posY;
								// The first half to explode gets instanceIndex 1. The second gets
								// 2, blasts the screen, and its state 4 clears the stage.
								if (++passCount == 1) {
									actor.instanceIndex = 1;
									return;
								}
								actor.instanceIndex = 2;
								actor.blastScreen(20);
								return;
							}
							return;
						}
						// The core rides with the first half, and its death sends the half to
						// state 4.
						case 2 : {
							if (actor.animDone) {
								actor.setState(actor.animationId, 0);
							}
							actor.update(false);
							(currentActor = GameData.actors[actor.attributes[7] & 0xFF]).posX = actor.posX
									+ (currentActor.attributes[2] << 8);
							currentActor.posY = actor.posY + (currentActor.attributes[3] << 8);
							currentActor.worldX = currentActor.posX + GameData.cameraX;
							currentActor.worldY = currentActor.posY + GameData.cameraY;
							if (currentActor.health <= 0) {
								currentActor.finished = true;
								actor.lastY = actor.posY;
								actor.nextAction = 4;
								if (++passCount == 1) {
									actor.instanceIndex = 1;
									return;
								}
								actor.instanceIndex = 2;
								actor.blastScreen(20);
								return;
							}
							return;
						}
						// After clearing, state 3 waits for the path to release and state 5 for
						// the next lock, when the core becomes hittable and state 2 begins.
						case 3 :
							if (!pathLocked) {
								actor.nextAction = 5;
							}
							actor.syncPosition(true);
							currentActor = GameData.actors[actor.attributes[7] & 0xFF];
							break;
						case 4 :
							actor.recordEvent(0);
							actor.syncPosition(true);
							actor.runSpawnCommand(983040);
							actor.lastX = actor.posX;
							actor.lastY = actor.posY;
							actor.nextAction = 6;
							if (actor.instanceIndex == 2) {
								stageCleared = true;
							}
							return;
						case 5 :
							currentActor = GameData.actors[actor.attributes[7] & 0xFF];
							if (pathLocked) {
								actor.nextAction = 2;
								actor.setState(actor.animationId, 0);
								actor.syncPosition(true);
								currentActor.attacking = true;
								break;
							}
							// Until the next lock it moves with the camera vertically.
							actor.worldY += deltaY;
							actor.syncPosition(false);
							break;
						case 6 :
							// Falls away diagonally at 1024 per axis and finishes once past the
							// bottom.
							actor.posY += 1024;
							if (actor.facingLeft) {
								actor.posX -= 1024;
							} else {
								actor.posX += 1024;
							}
							actor.lastX = actor.posX;
							actor.lastY = actor.posY;
							if (actor.posY >= 77568) {
								actor.finished = true;
							}
							actor.syncPosition(true);
							return;
						default :
							return;
					}
					currentActor.posX = actor.posX + (currentActor.attributes[2] << 8);
					currentActor.posY = actor.posY + (currentActor.attributes[3] << 8);
					currentActor.worldX = currentActor.posX + GameData.cameraX;
					currentActor.worldY = currentActor.posY + GameData.cameraY;
					return;
				}
				// Other levels: a stack of bodies, each carrying turrets.
				GameData.lockScroll = true;
				Actor actor = this;
				if (!initialized) {
					actor.initialized = true;
					actor.active = true;
					// A root spawns every part from attributes 2 onward once. A part created this
					// way has a parent and spawns nothing itself.
					if (actor.parent == null) {
						for (int j = 2; j < actor.attributes.length; j++) {
							if (actor.attributes[j] != -1) {
								int spawned = GameData.spawnActor(actor.attributes[j] & 0xFF, actor.actorIndex);
								GameData.actors[spawned].parent = actor;
								GameData.actors[spawned].active = true;
								actor.attributes[j] = (byte) spawned;
							}
						}
					}
				}
				int allDown = 1;
				int length = actor.attributes.length;
				// With action 0 only attributes 3..6 count.
				if (actor.actionId == 0) {
					length = 7;
				}
				if (actor.parent == null) {
					if (actor.health > 0) {
						if (actor.animDone) {
							actor.setState(actor.animationId, 0);
						}
						actor.update(false);
					} else {
						actor.posY += 1024;
						actor.worldY = GameData.cameraY + actor.posY;
						actor.lastY = actor.posY;
					}
				} else {
					// A child sits 37632 above its living parent. When the parent dies, the child
					// slides down 512 per tick to y 20480 and then becomes a root.
					if (actor.parent.health > 0) {
						actor.posX = actor.parent.posX;
						actor.posY = actor.parent.posY - 37632;
						actor.worldX = actor.parent.worldX;
						actor.worldY = GameData.cameraY + actor.posY;
						return;
					}
					if (actor.posY < 20480) {
						actor.posY += 512;
						actor.worldY = GameData.cameraY + actor.posY;
					} else {
						actor.parent = null;
						actor.worldY = GameData.cameraY + actor.posY;
					}
				}
				// A turret (actions 7..12) counts as alive while its health or lastRemaining is
				// above 0; actions 0..1 and 19..24 count only by health. A living part that had
				// been finished is made active again. Every part is repositioned by its attribute
				// 2 and 3 offsets.
				for (int j = 3; (j < length) && (actor.attributes[j] != -1); j++) {
					if ((((currentActor = GameData.actors[actor.attributes[j] & 0xFF]).lastRemaining > 0) || (currentActor.health > 0))
							&& (currentActor.actionId >= 7) && (currentActor.actionId <= 12)) {
						allDown = 0;
						if (currentActor.finished) {
							currentActor.finished = false;
							currentActor.active = true;
						}
					}
					if ((currentActor.health > 0)
							&& (((currentActor.actionId >= 0) && (currentActor.actionId <= 1))
									|| ((currentActor.actionId >= 19) && (currentActor.actionId <= 24)))) {
						allDown = 0;
						if (currentActor.finished) {
							currentActor.finished = false;
							currentActor.active = true;
						}
					}
					currentActor.posX = actor.posX + (currentActor.attributes[2] << 8);
					currentActor.posY = actor.posY + (currentActor.attributes[3] << 8);
					currentActor.worldX = currentActor.posX + GameData.cameraX;
					currentActor.worldY = currentActor.posY + GameData.cameraY;
				}
				// Nothing left alive: action 2 starts the exit, action 0 turns into action 2 and
				// removes the parts in attributes 3..6, and any other action only marks the actor
				// dead.
				if (allDown != 0) {
					if (actor.actionId == 2) {
						actor.nextAction = 2;
					} else if (actor.actionId == 0) {
						actor.setAction(2);
						length = actor.attributes.length;
						GameData.actors[actor.attributes[3] & 0xFF].active = false;
						GameData.actors[actor.attributes[3] & 0xFF].finished = true;
						GameData.actors[actor.attributes[4] & 0xFF].active = false;
						GameData.actors[actor.attributes[4] & 0xFF].finished = true;
						GameData.actors[actor.attributes[5] & 0xFF].active = false;
						GameData.actors[actor.attributes[5] & 0xFF].finished = true;
						GameData.actors[actor.attributes[6] & 0xFF].active = false;
						GameData.actors[actor.attributes[6] & 0xFF].finished = true;
					} else {
						actor.health = 0;
						actor.active = false;
					}
					// On the first all-down tick there is an explosion, and the body in attribute
					// 2 spawns its own parts.
					if (actor.nextAction == -1) {
						actor.runSpawnCommand(917504);
						actor.nextAction = 1;
						if (actor.attributes[2] != -1) {
							currentActor = GameData.actors[actor.attributes[2] & 0xFF];
							for (int j = 2; j < currentActor.attributes.length; j++) {
								if (currentActor.attributes[j] != -1) {
									int spawned = GameData.spawnActor(currentActor.attributes[j] & 0xFF, actor.actorIndex);
									GameData.actors[spawned].parent = currentActor;
									GameData.actors[spawned].active = true;
									GameData.actors[spawned].syncPosition(false);
									currentActor.attributes[j] = (byte) spawned;
								}
							}
						}
					} else if (actor.nextAction == 2) {
						// Exit: the first tick blasts the screen and releases the scroll, and 12
						// ticks later the stage is cleared. The body sinks 1024 per tick
						// throughout.
						if (exitTimer == 0) {
							GameData.shakeTimer = 10;
							actor.runSpawnCommand(983040);
							actor.blastScreen(20);
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							GameData.playCue(4);
							actor.health = 0;
							exitTimer = 1;
							GameData.actors[actor.attributes[7] & 0xFF].active = false;
							GameData.actors[actor.attributes[7] & 0xFF].finished = true;
							GameData.actors[actor.attributes[8] & 0xFF].active = false;
							GameData.actors[actor.attributes[8] & 0xFF].finished = true;
							GameData.actors[actor.attributes[9] & 0xFF].active = false;
							GameData.actors[actor.attributes[9] & 0xFF].finished = true;
						} else if (exitTimer++ == 12) {
							stageCleared = true;
						}
						actor.posY += 1024;
						actor.worldY = GameData.cameraY + actor.posY;
						actor.lastY = actor.posY;
					}
					// Below 93952 it finishes together with its parts.
					if (actor.posY >= 93952) {
						actor.finished = true;
						actor.recordEvent(0);
						for (int j = 3; j < length; j++) {
							if (actor.attributes[j] != -1) {
								GameData.actors[actor.attributes[j] & 0xFF].active = false;
								GameData.actors[actor.attributes[j] & 0xFF].finished = true;
							}
						}
					}
					actor.blinkOn = false;
					return;
				}
				// While anything is alive, the body blinks whenever any of its parts blinks.
				actor.blinkOn = false;
				for (int j = 3; j < length; j++) {
					if ((actor.attributes[j] != -1) && GameData.actors[actor.attributes[j] & 0xFF].blinkOn) {
						actor.blinkOn = true;
						return;
					}
				}
				return;
			}
			// Scrolling banner that paint draws; lastX starts at 88 and falls by 10 each tick.
			case 25 : {
				Actor actor = this;
				if (cooldown++ == 0) {
					actor.lastX = 88;
				}
				// A banner created by command -2147483600 lives 16 ticks; others live
				// attributes[3] + 1 ticks.
				if (actor.action == -2147483600) {
					if (actor.cooldown > 15) {
						actor.finished = true;
					}
				} else if (actor.cooldown > (actor.attributes[3] & 0xFF)) {
					actor.finished = true;
				}
				actor.lastX -= 10;
				actor.syncPosition(true);
				return;
			}
			// Diver: after its entry sequence it slides 1024 per tick toward the player's x until
			// within 512, then drops 2048 per tick.
			case 26 : {
				Actor actor = this;
				// Its death also hits neighbours: mask 453 with effect 2 deals 5 damage.
				if (health <= 0) {
					actor.setAction(1);
					actor.runSpawnCommand(196608);
					actor.finished = true;
					actor.attacking = false;
					actor.recordEvent(0);
					actor.applyToTargets(453, 2, 5);
					return;
				}
				if (!actor.animDone) {
					actor.update(false);
				} else {
					if (actor.velY == 0) {
						actor.velX = actor.posX < GameData.player.posX ? 1024 : -1024;
						actor.posX += actor.velX;
						if ((actor.posX >= GameData.player.posX - 512)
								&& (actor.posX <= GameData.player.posX + 512)) {
							actor.velX = 0;
							actor.velY = 2048;
						}
					} else {
						actor.posY += actor.velY;
					}
					actor.syncPosition(true);
				}
				actor.updateToggle();
				return;
			}
			// Pickups (action in the top byte) and effects (action in bits 16..23); the value is
			// actionId << 24 as set by initByType, or the spawn command.
			case 28 : {
				Actor actor = this;
				if ((action & 0x7f000000) != 0) {
					// Drop 150994944 is the same value as the 0x09000000 that takeDamage and
					// changeLives spawn, so any such drop clears killTrigger.
					if (actor.action == 150994944) {
						killTrigger = false;
					}
					// After collection the item moves by velX/velY for three ticks; the medal
					// reaches the player in that time because its velocity is a third of the
					// distance.
					if (!actor.armed) {
						actor.posX += actor.velX;
						actor.posY += actor.velY;
						actor.syncPosition(true);
						if (actor.cooldown++ == 2) {
							GameData.playCue(5);
							actor.finished = true;
							return;
						}
					} else {
						actor.update(false);
						if (((GameData.level == 2) || (GameData.level == 5) || (GameData.level == 7))
								&& actor.hasCollision(actor.worldX, actor.worldY, 1)) {
							actor.findFreeSpot(2);
						}
						// In wall levels a pickup overlapping a wall is pushed out; touching the
						// living player collects it.
						if (actor.overlapsActor(actor.actorIndex, GameData.playerIndex) && (GameData.player.health > 0)) {
							actor.cooldown = 0;
							switch (actor.action) {
								// Actions 6 to 10 raise weaponLevel up to 4 (counting an extra
								// pickup once at 4), deploy the pods, start 300 ticks of missiles,
								// raise power through changeLives(1), and give a 100-point shield.
								case 100663296 :
									GameData.pickupFlash = 7;
									if (GameData.weaponLevel < 4) {
										GameData.weaponLevel++;
										GameData.player.runSpawnCommand(2031616);
									} else {
										actor.recordEvent(2);
										GameData.player.runSpawnCommand(2162688);
									}
									actor.finished = true;
									break;
								case 117440512 :
									GameData.missileTimer = 0;
									GameData.podTimer = 101;
									actor.finished = true;
									break;
								case 134217728 :
									GameData.podTimer = 0;
									GameData.missileTimer = 300;
									actor.finished = true;
									break;
								case 150994944 :
									actor.changeLives(1);
									actor.finished = true;
									break;
								case 167772160 :
									actor.runSpawnCommand(17);
									shieldPower = 100;
									actor.finished = true;
									break;
								// A medal counts, then flies into the player.
								case 301989888 :
									actor.recordEvent(3);
									actor.velX = (GameData.player.posX - actor.posX) / 3;
									actor.velY = (GameData.player.posY - actor.posY) / 3;
									break;
								default :
									break;
							}
							// Every collected item except the medal plays effect 1572864 on the
							// player.
							if (actor.action != 301989888) {
								GameData.player.runSpawnCommand(1572864);
								GameData.playCue(5);
							}
							actor.armed = false;
							return;
						}
					}
				} else if ((actor.action & 0xff0000) != 0) {
					// Debris slides sideways by debrisVelX until its sprite ends. It then becomes
					// type 27 with a random action 0..5, 23040 lower. The first debris overall
					// also sets effectTriggered.
					if (actor.action == 1441792) {
						if (!actor.sequenceEnded) {
							actor.posX += debrisVelX;
							actor.posY = actor.posY;
							actor.syncPosition(true);
							return;
						}
						actor.layer = 1;
						actor.actorType = 27;
						int roll = GameData.random.nextInt();
						actor.setAction((roll > 0 ? roll : -roll) % 6);
						actor.posY += 23040;
						actor.syncPosition(true);
						if (alternate) {
							GameData.effectTriggered = true;
							alternate = false;
							return;
						}
					} else if (actor.action == 1114112) {
						// Bomb: while its first frame shows, it blasts the screen every tick.
						if (actor.sequenceEnded) {
							actor.finished = true;
						}
						if (actor.spriteFrame == 0) {
							actor.blastScreen(20);
							return;
						}
					} else {
						// These effects stay on the player until their sprite ends.
						if ((actor.action == 1572864) || (actor.action == 1638400) || (actor.action == 2031616)
								|| (actor.action == 2097152) || (actor.action == 2162688)) {
							if (actor.sequenceEnded) {
								actor.finished = true;
							}
							actor.posX = GameData.player.posX;
							actor.posY = GameData.player.posY;
							actor.syncPosition(true);
							return;
						}
						if (actor.sequenceEnded) {
							actor.finished = true;
							return;
						}
						// Other effects on a type 11, 23 or 33 owner shake it by up to 256 around
						// the position runSpawnCommand stored in lastX/lastY, and sit at that
						// position.
						if ((actor.action != 262144) && (actor.action != 65536) && (actor.parent != null)
								&& ((actor.parent.actorType == 11) || (actor.parent.actorType == 23) || (actor.parent.actorType == 33))) {
							// shake the hit owner around its last position
							Actor owner = actor.parent;
							owner.posX = owner.lastX;
							owner.posY = owner.lastY;
							owner.posX += (GameData.random.nextInt() % 2) << 8;
							owner.posY += (GameData.random.nextInt() % 2) << 8;
							owner.syncPosition(true);
							actor.posX = actor.parent.lastX;
							actor.posY = actor.parent.lastY;
						}
					}
				}
				return;
			}
			// Core with up to four satellites (attributes 4..7) held at the orbitOffset positions.
			case 29 : {
				Actor actor = this;
				if (health <= 0) {
					actor.syncPosition(true);
					// The death step runs while cooldown is 0: drop, explosion, and every
					// satellite marked dead and inactive. It finishes on the 15th dead tick.
					if (actor.cooldown == 0) {
						actor.blinkOn = false;
						actor.attacking = false;
						actor.setAction(2);
						actor.runSpawnCommand(1835008);
						if (actor.attributes[9] >= 0) {
							actor.runSpawnCommand(actor.attributes[9] << 24);
							commandTarget.setState(61, 0);
						}
						for (int i = 0; i < 4; i++) {
							if (actor.attributes[i + 4] != -1) {
								(currentActor = GameData.actors[actor.attributes[i + 4] & 0xFF]).health = -1;
								actor.attributes[i + 4] = -1;
								currentActor.active = false;
							}
						}
					}
					actor.cooldown++;
					if (actor.cooldown >= 15) {
						actor.finished = true;
						actor.recordEvent(0);
						return;
					}
					// Mask 481 (0x1, 0x20, 0x40, 0x80, 0x100) with effect 10 deals 5 damage to
					// other living attacking actors it overlaps and sets its own charging.
					actor.applyToTargets(481, 10, 5);
					return;
				}
				int result;
				// Sequence result 2 makes the core destroy itself on the next tick.
				if ((result = actor.update(false)) == 2) {
					actor.health = -1;
				} else {
					actor.setAction(result);
					actor.updateToggle();
				}
				// A dead satellite is released from its slot; living ones are kept active at their
				// offsets.
				for (int i = 0; i < 4; i++) {
					if ((actor.attributes[i + 4] != -1)
							&& !(currentActor = GameData.actors[actor.attributes[i + 4] & 0xFF]).finished) {
						if (currentActor.health <= 0) {
							actor.attributes[i + 4] = -1;
							currentActor.finished = true;
							currentActor.active = false;
						} else {
							currentActor.active = true;
							currentActor.posX = actor.posX + orbitOffsetX[i];
							currentActor.posY = actor.posY + orbitOffsetY[i];
						}
					}
				}
				return;
			}
			// Hazard cycle: it waits about attributes[1] ticks, then repeats on for attributes[2]
			// ticks (hittable, action 1) and off for attributes[3] ticks.
			case 31 : {
				Actor actor = this;
				if (this.actionId <= 3) {
					if (actor.nextAction == -1) {
						actor.nextAction = 0;
						actor.attacking = false;
					}
					actor.update(false);
					switch (actor.nextAction) {
						case 0 :
							if (actor.cooldown++ >= actor.attributes[1]) {
								actor.nextAction = 1;
								actor.cooldown = 0;
								actor.attacking = true;
								actor.setAction(1);
								GameData.playCue(2);
							}
							break;
						case 1 :
							if (actor.cooldown++ >= actor.attributes[2]) {
								actor.nextAction = 2;
								actor.cooldown = 0;
								actor.attacking = false;
								actor.setAction(0);
							}
							break;
						case 2 :
							if (actor.sequenceEnded) {
								actor.setAction(0);
							}
							if (actor.cooldown++ >= actor.attributes[3]) {
								actor.nextAction = 1;
								actor.cooldown = 0;
								actor.attacking = true;
								actor.setAction(1);
							}
							break;
						default :
							break;
					}
				} else {
					actor.syncPosition(false);
				}
				return;
			}
			// Boss body whose parts are type 34 actors listed in attributes 1 onward.
			case 33 : {
				Actor actor = this;
				// Initialization activates every part and resets the trail attack;
				// stageAdvancePending blocks player fire until the first round starts.
				if (!initialized) {
					actor.initialized = true;
					actor.active = true;
					actor.attacking = false;
					bossRound = 0;
					for (int i = 1; i < actor.attributes.length; i++) {
						GameData.actors[actor.attributes[i] & 0xFF].active = true;
					}
					laserActive = false;
					shotsPending = 0;
					trailTicks = 0;
					stageAdvancePending = true;
				}
				switch (actor.nextAction) {
					case -1 :
						// Waits until x 33280, then starts round bossRound with cooldown at the
						// full delay, so the first part is picked on the next tick.
						if (actor.posX >= 33280) {
							actor.nextAction = bossRound;
							actor.cooldown = Tables.patternDelays[actor.nextAction];
							activePart = -1;
							actor.instanceIndex = -1;
							actor.drifting = false;
							if (stageAdvancePending) {
								stageAdvancePending = false;
								GameData.advanceStage();
							}
						}
						break;
					case 0 :
					case 1 :
					case 2 :
						// Each delay picks the next entry of Tables.patternFrames[round], wrapping
						// at its end; instanceIndex starts at -1, so the first pick is entry 0.
						if (actor.cooldown++ >= Tables.patternDelays[actor.nextAction]) {
							actor.cooldown = 0;
							actor.instanceIndex++;
							if (actor.instanceIndex >= Tables.patternFrames[actor.nextAction].length) {
								actor.instanceIndex = 0;
							}
							activePart = Tables.patternFrames[actor.nextAction][actor.instanceIndex];
						} else {
							activePart = -1;
						}
						// drifting keeps the world position fixed while the camera scrolls.
						// Drifting ends at x 33280 and starts again at 17920.
						if (actor.drifting) {
							if (actor.posX >= 33280) {
								actor.drifting = false;
							}
							break;
						}
						if (actor.posX <= 17920) {
							actor.drifting = true;
						}
						break;
					// End state: the first tick blasts the screen and removes the parts, and 12
					// ticks later the body finishes and clears the stage.
					case 3 :
						if (exitTimer == 0) {
							GameData.shakeTimer = 10;
							actor.runSpawnCommand(983040);
							actor.blastScreen(20);
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							GameData.playCue(4);
							GameData.flags[actor.recordIndex] |= 4;
							exitTimer = 1;
							for (int i = 1; i < actor.attributes.length; i++) {
								GameData.actors[actor.attributes[i] & 0xFF].finished = true;
							}
							laserActive = false;
							break;
						}
						if (exitTimer++ == 12) {
							actor.finished = true;
							actor.recordEvent(0);
							stageCleared = true;
						}
						break;
					// Between rounds the palette flashes.
					case 4 :
						if (bossRound != 2) {
							if (displayRound == bossRound) {
								displayRound = bossRound - 1;
							} else {
								displayRound = bossRound;
							}
						}
						break;
					// While part 0 revives, the body returns the health stored in lastRemaining to
					// the actor in attribute 1. At x 17920 or less it goes back to waiting for a
					// new round.
					case 5 :
						if (actor.posX <= 17920) {
							actor.nextAction = -1;
							actor.drifting = true;
						}
						GameData.actors[actor.attributes[1] & 0xFF].health = GameData.actors[actor.attributes[1] & 0xFF].lastRemaining;
						break;
					default :
						break;
				}
				if ((actor.nextAction != 3) && (actor.nextAction != 4)) {
					actor.setAction(1);
				} else {
					actor.setAction(0);
				}
				// In round 2 the palette flashes on every tick, whatever the state.
				if (bossRound == 2) {
					if (displayRound == bossRound) {
						displayRound = bossRound - 1;
					} else {
						displayRound = bossRound;
					}
				}
				// Outside drifting, the body moves left 512 per tick in a round and 1536 per tick
				// otherwise.
				if (actor.drifting) {
					actor.posX -= deltaX;
					actor.posY -= deltaY;
				} else if ((actor.nextAction >= 0) && (actor.nextAction <= 2)) {
					actor.posX -= 512;
				} else {
					actor.posX -= 1536;
				}
				actor.lastX = actor.posX;
				actor.syncPosition(true);
				actor.updateTrail();
				GameData.lockScroll = true;
				return;
			}
			// Boss part; its starting action is its entry in partIdleAnims, which gives
			// instanceIndex 0..3.
			case 34 : {
				Actor actor = this;
				if (!initialized) {
					actor.initialized = true;
					actor.attacking = false;
					actor.nextAction = 0;
					if (actor.actionId == 0) {
						// Only part 0 is hittable from the start; the others are hittable only
						// while firing.
						actor.attacking = true;
						actor.instanceIndex = 0;
					} else if (actor.actionId == 15) {
						actor.instanceIndex = 1;
					} else if (actor.actionId == 10) {
						actor.instanceIndex = 2;
					} else if (actor.actionId == 5) {
						actor.instanceIndex = 3;
					}
				}
				// Rides the parent at the attribute 5 and 6 offsets in pixels.
				actor.posX = actor.parent.posX + (actor.attributes[5] << 8);
				actor.posY = actor.parent.posY + (actor.attributes[6] << 8);
				actor.syncPosition(true);
				actor.lastX = actor.posX;
				// The death of part 0 ends the round: bossRound goes up, and the body goes to
				// state 4, or to the end state 3 if this was round 2.
				if ((actor.health <= 0) && (actor.nextAction != 4)) {
					actor.nextAction = 4;
					actor.attacking = false;
					actor.setAction(partDeathAnims[actor.instanceIndex]);
					if (actor.instanceIndex == 0) {
						if (bossRound == 2) {
							actor.parent.nextAction = 3;
						} else {
							actor.parent.nextAction = 4;
						}
						actor.parent.drifting = true;
						activePart = -1;
						actor.runSpawnCommand(131072);
						bossRound++;
					} else {
						actor.runSpawnCommand(65536);
					}
				}
				// nextAction: 0 idle, 1 firing, 2 recovering, 3 burst done, 4 dead and waiting to
				// revive.
				switch (actor.nextAction) {
					case 0 :
						if (actor.instanceIndex == activePart) {
							actor.setAction(partWindupAnims[actor.instanceIndex]);
						}
						if ((actor.actionId == partWindupAnims[actor.instanceIndex])
								&& actor.sequenceEnded) {
							actor.nextAction = 1;
							actor.spawnTimer = 0;
							actor.burstCount = 0;
							actor.attacking = true;
							actor.setAction(partFireAnims[actor.instanceIndex]);
							if (actor.instanceIndex == 2) {
								for (int i = 0; i < 4; i++) {
									trailX[i] = 0;
									trailY[i] = 0;
								}
								shotsPending = 0;
								trailTicks = 0;
							} else if (((actor.instanceIndex == 1) || (actor.instanceIndex == 3))
									&& (alternate = !alternate)) {
								// the condition assigns !alternate, so each fire of part 1 or 3
								// flips the shared flag and every second one starts at
								// spawnTimer 20. The same static is also flipped by types 23 and
								// 28.
								actor.spawnTimer = 20;
							}
						}
						break;
					case 1 :
						if (actor.instanceIndex == 0) {
							// Part 0 fires command 0xD00; the other parts fire 0xA00.
							actor.advancePattern(0xD00, false);
						} else {
							actor.advancePattern(0xA00, false);
						}
						// Just after a burst ends the part recovers. Part 2 then queues two trail
						// positions for updateTrail.
						if (actor.spawnTimer == (actor.restDelay - 1)) {
							actor.nextAction = 3;
							if (actor.instanceIndex == 2) {
								laserActive = true;
								shotsPending += 2;
							}
						}
						break;
					case 2 :
						actor.setAction(partRecoverAnims[actor.instanceIndex]);
						if (actor.sequenceEnded) {
							actor.nextAction = 0;
							actor.setAction(partIdleAnims[actor.instanceIndex]);
						}
						break;
					case 3 :
						if (actor.instanceIndex >= 0) {
							actor.nextAction = 2;
							if (actor.instanceIndex != 0) {
								actor.attacking = false;
							}
						}
						break;
					// Revives after attributes[4] + 2 ticks counting the death tick, with
					// attributes[1] health scaled. Part 0 adds bossRound * 50 scaled: with 100,
					// scale 100 and round 1 it gets 150, which is kept in lastRemaining.
					case 4 :
						if (actor.cooldown++ > (actor.attributes[4] & 0xFF)) {
							actor.health = ((actor.attributes[1] & 0xFF) * Tables.healthScale[GameData.difficulty]) / 100;
							actor.cooldown = 0;
							actor.nextAction = 0;
							if (actor.instanceIndex == 0) {
								actor.parent.nextAction = 5;
								actor.parent.drifting = false;
								actor.attacking = true;
								displayRound = bossRound;
								actor.health += (bossRound * 50 * Tables.healthScale[GameData.difficulty]) / 100;
								actor.lastRemaining = actor.health;
							}
							actor.setAction(partIdleAnims[actor.instanceIndex]);
						}
						break;
					default :
						break;
				}
				// Parts do not blink while the body is in its revival state 5.
				if (actor.parent.nextAction != 5) {
					actor.updateToggle();
					return;
				}
				actor.blinkOn = false;
				return;
			}
			// Blinker: after attributes[2] ticks it alternates actions 0 and 3 for five ticks,
			// then plays action 4, and when that ends it finishes, firing every row of its pattern
			// at once.
			case 39 : {
				Actor actor = this;
				syncPosition(false);
				if (!actor.initialized) {
					actor.initialized = true;
					actor.setAction(3);
				}
				if (actor.cooldown++ >= actor.attributes[2]) {
					if (actor.cooldown < (actor.attributes[2] + 6)) {
						if ((actor.cooldown % 2) == 0) {
							actor.setAction(0);
							return;
						}
						actor.setAction(3);
						return;
					}
					if (actor.cooldown == (actor.attributes[2] + 6)) {
						actor.setAction(4);
						return;
					}
					if (actor.sequenceEnded) {
						actor.finished = true;
						actor.advancePattern(0xA00, true);
					}
				}
				return;
			}
			case 41 : {
				// An actor of this type at the player's index runs as the player.
				if (actorIndex == GameData.playerIndex) {
					blinkOn = true;
					updatePlayer();
					return;
				}
				Actor actor = this;
				if (!initialized) {
					actor.initialized = true;
					actor.active = true;
					trackedIndex = actor.actorIndex;
					striking = false;
					inPosition = false;
					moveDirX = -1;
				}
				// Reads node field 8 of the current path node.
				cameraMode = GameData.mapData[pathNode * 9 + 9 - 1] & 0xc;
				int anim = actor.actionId;
				if (actor.health > 0) {
					if (cameraMode == 4) {
						// Above y 5120 the current height becomes the target, so a new height is
						// chosen on the next tick.
						if (actor.posY < 5120) {
							targetY = actor.posY;
						}
						// With space above, it moves to random heights. When blocked above, it
						// moves with the camera and heads for the far screen edge.
						if (!actor.hasCollision(actor.worldX, actor.worldY - 8192, 0)) {
							if (actor.posY != targetY) {
								if (actor.posY > targetY) {
									actor.posY -= verticalSpeed;
									actor.posY = (actor.posY < targetY) ? targetY : actor.posY;
								} else {
									actor.posY += verticalSpeed;
									actor.posY = (actor.posY > targetY) ? targetY : actor.posY;
								}
							} else {
								// pick a new height 50..80 rows away, clamped to rows 20..125
								int roll = GameData.random.nextInt() % 30;
								int step = (roll > 0) ? (roll + 50) : (roll - 50);
								int row = step + (targetY >> 8);
								row = (row > 125) ? 125 : row;
								row = (row < 20) ? 20 : row;
								targetY = row << 8;
							}
						} else {
							actor.posY -= deltaY;
							if (actor.posX < 30720) {
								moveDirX = 1;
								targetX = 61440;
							} else {
								moveDirX = -1;
								targetX = 0;
							}
						}
						// A wall two steps ahead reverses its heading toward the opposite edge.
						if (actor.hasCollision(actor.worldX + ((moveDirX * horizontalSpeed) << 1), actor.worldY, 0)) {
							targetX = ((moveDirX = -moveDirX) == -1) ? 0 : 61440;
						}
						if (actor.posX != targetX) {
							if (actor.posX > targetX) {
								actor.posX -= horizontalSpeed;
								actor.posX = (actor.posX < targetX) ? targetX : actor.posX;
							} else {
								actor.posX += horizontalSpeed;
								actor.posX = (actor.posX > targetX) ? targetX : actor.posX;
							}
						} else {
							moveDirX = 0;
						}
						if (moveDirX == 1) {
							anim = 2;
						} else if (moveDirX == -1) {
							anim = 1;
						} else if (moveDirX == 0) {
							anim = 0;
						}
						// A target that is not a screen edge comes from type 42, and frame 6 is
						// shown then.
						if ((targetX != 0) && (targetX != 61440)) {
							anim = 6;
						}
						striking = false;
						actor.cooldown = 0;
						// The sequence restarts on every roaming tick, so mode 8 always begins
						// with animDone false, in the approach branch.
						actor.setState(actor.animationId, 0);
					} else if (cameraMode == 8) {
						targetY = 10240;
						anim = 0;
						if (actor.animDone) {
							inPosition = false;
							striking = false;
							// On the first tick after the sequence, the boss aims at the player's
							// x and spawns its 0x80000020 marker.
							if (actor.cooldown == -1) {
								targetX = GameData.player.posX;
								actor.runSpawnCommand(-2147483616);
							}
							if (actor.cooldown < 12) {
								if (actor.posX < (targetX - 768)) {
									actor.posX += 768;
									anim = 2;
								} else if (actor.posX > (targetX + 768)) {
									actor.posX -= 768;
									anim = 1;
								}
							} else if ((actor.cooldown >= 12) && (actor.cooldown < 22)) {
								striking = true;
								actor.burstCount = 0;
								actor.spawnTimer = 0;
								if (((GameData.player.posX + GameData.player.hitBox[0]) < (actor.posX + 1280))
										&& ((GameData.player.posX + GameData.player.hitBox[2]) > (actor.posX - 1280))
										&& !GameData.player.hurt
										&& !frozen
										&& !GameData.player.armed) {
									GameData.player.takeDamage(10);
									actor.changeLives(-1);
								}
							} else if ((actor.posY > 10240) && (actor.cooldown >= 22)) {
								if ((actor.posY - verticalSpeed) > 10240) {
									actor.posY -= verticalSpeed;
								} else {
									actor.posY = 10240;
								}
							}
							actor.cooldown += 1;
							if (actor.posY <= 10240) {
								actor.advancePattern(0xA00, false);
							}
						} else {
							if (!inPosition) {
								// cooldown is forced to -1 on each approach tick, so the player's
								// position is taken only on the first one.
								if (actor.cooldown != -1) {
									diveTargetX = targetX = GameData.player.posX;
									diveBottomY = GameData.player.posY;
								}
								if (actor.posY > targetY) {
									actor.posY -= verticalSpeed;
									actor.posY = (actor.posY < targetY) ? targetY : actor.posY;
								} else if (actor.posY < targetY) {
									actor.posY += verticalSpeed;
									actor.posY = (actor.posY > targetY) ? targetY : actor.posY;
								}
								if (actor.posX > targetX) {
									actor.posX -= horizontalSpeed;
									actor.posX = (actor.posX < targetX) ? targetX : actor.posX;
									anim = 1;
								} else if (actor.posX < targetX) {
									actor.posX += horizontalSpeed;
									actor.posX = (actor.posX > targetX) ? targetX : actor.posX;
									anim = 2;
								}
								if ((actor.posX == targetX) && (actor.posY == targetY)) {
									inPosition = true;
								}
							} else {
								// An event frame of the sequence spawns command 1310720 at the
								// stored player position if it falls on animFrame 0, and a banner
								// (-2147483600) otherwise.
								actor.charging = false;
								anim = actor.update(false);
								if (actor.charging && (actor.animFrame == 0)) {
									actor.runSpawnCommand(1310720);
									actor.charging = false;
								} else if (actor.charging && (actor.animFrame != 0)) {
									actor.charging = false;
									actor.runSpawnCommand(-2147483600);
								}
							}
							actor.cooldown = -1;
						}
					}
					if (actor.hurt) {
						if (actor.actionId != 8) {
							anim = 6;
						}
						actor.hurt = false;
					}
				} else {
					// Death: blast and scroll release, then frame 9, a shake when it ends, then
					// frame 5, at whose end the boss finishes and clears the stage.
					striking = false;
					if ((actor.actionId != 5) && (actor.actionId != 9)) {
						anim = 9;
						actor.blastScreen(20);
						GameData.lockScroll = false;
						GameData.scrollActive = true;
						GameData.playCue(4);
					}
					if ((actor.actionId == 9) && actor.sequenceEnded) {
						anim = 5;
						GameData.shakeTimer = 10;
					}
					if ((actor.actionId == 5) && actor.sequenceEnded) {
						actor.recordEvent(0);
						actor.finished = true;
						stageCleared = true;
					}
				}
				actor.setAction(anim);
				actor.syncPosition(true);
				GameData.lockScroll = true;
				return;
			}
			case 42 : {
				// Action 3 is the projectile form created by command 3584, run by updateBehavior.
				if (this.actionId == 3) {
					updateBehavior();
					return;
				}
				Actor actor = this;
				// Active only while the path is locked.
				active = pathLocked;
				actor.syncPosition(false);
				if (!actor.initialized) {
					// Arms itself, with attributes[0] health scaled, on the first tick that posY
					// plus animData[1] pixels is above the top of the screen.
					if ((actor.posY + (actor.animData[1] << 8)) < 0) {
						actor.initialized = true;
						actor.health = ((actor.attributes[0] & 0xFF) * Tables.healthScale[GameData.difficulty]) / 100;
						actor.cooldown = 0;
						actor.setAction(0);
						return;
					}
				} else if (actor.health <= 0) {
					// First dead tick: action 1, kill recorded, every row of its pattern fired as
					// command 3584 (type-42 projectiles), and the drop. When the sprite ends it
					// shows action 2 and, if active, arms itself again.
					if (actor.cooldown++ == 0) {
						actor.setAction(1);
						actor.recordEvent(0);
						actor.advancePattern(3584, true);
						if (actor.attributes[3] >= 0) {
							actor.runSpawnCommand(actor.attributes[3] << 24);
							commandTarget.setState(1001, 0);
							commandTarget.dirMask = GameData.random.nextInt() & 3;
							return;
						}
					} else if (actor.sequenceEnded) {
						if (!actor.active) {
							actor.setAction(2);
							return;
						}
						actor.initialized = false;
						actor.setAction(2);
						return;
					}
				} else if (trackedIndex > 0) {
					// While on screen and above the type 41 boss, it draws that boss to its own
					// position at the raised speeds.
					if (GameData.isOnScreen(actor)) {
						if (actor.posY <= GameData.actors[trackedIndex].posY) {
							targetX = actor.posX;
							targetY = actor.posY;
							verticalSpeed = 2048;
							horizontalSpeed = 1536;
						} else {
							verticalSpeed = 1536;
							horizontalSpeed = 1024;
						}
					}
					// Touching the type 41 boss destroys it, sends the boss toward the screen
					// centre and restores the normal speeds.
					if (actor.overlapsActor(actor.actorIndex, trackedIndex)) {
						actor.health = -1;
						targetX = 30720;
						moveDirX = ((GameData.actors[trackedIndex].posX - targetX) <= 0) ? 1 : -1;
						verticalSpeed = 1536;
						horizontalSpeed = 1024;
					}
				}
				return;
			}
			// Waits attributes[1] ticks, plays action 1 and then fires in action 2; on death it
			// finishes after six ticks.
			case 44 : {
				Actor actor = this;
				if (nextAction == -1) {
					actor.nextAction = 0;
				}
				actor.update(false);
				if ((actor.health <= 0) && (actor.nextAction != 2)) {
					actor.nextAction = 2;
					actor.cooldown = 0;
					actor.spawnPattern = -1;
				}
				switch (actor.nextAction) {
					case 0 :
						if (actor.cooldown++ >= actor.attributes[1]) {
							actor.nextAction = 1;
							actor.cooldown = 0;
							actor.setAction(1);
						}
						break;
					case 1 :
						if ((actor.actionId != 2) && actor.sequenceEnded) {
							actor.setAction(2);
							actor.spawnTimer = 0;
						}
						break;
					case 2 :
						if (actor.cooldown++ == 5) {
							actor.finished = true;
						}
						if (actor.attacking) {
							actor.recordEvent(0);
							actor.attacking = false;
							actor.runSpawnCommand(196608);
							if (actor.attributes[2] >= 0) {
								actor.runSpawnCommand(actor.attributes[2] << 24);
								commandTarget.setState(1001, 0);
								commandTarget.dirMask = GameData.random.nextInt() & 3;
							}
						}
						break;
					default :
						break;
				}
				return;
			}
			// Boss made of parts in attributes 2..9, in two forms selected by actionId 0 or 1.
			case 46 : {
				GameData.lockScroll = true;
				Actor actor = this;
				int allDown = 1;
				// The first tick activates every part without making it hittable.
				if (actor.nextAction == -1) {
					actor.nextAction = 0;
					for (int k = 2; k < 9; k++) {
						if (actor.attributes[k] != -1) {
							GameData.actors[actor.attributes[k] & 0xFF].active = true;
							GameData.actors[actor.attributes[k] & 0xFF].attacking = false;
						}
					}
				}
				switch (actor.nextAction) {
					case 0 :
						actor.posX -= deltaX;
						actor.posY -= deltaY;
						actor.syncPosition(true);
						// It stays fixed in the world until y 17920 (action 0) or 65024 (action
						// 1), then makes the first group hittable.
						if (((actor.actionId == 0) && (actor.posY >= 17920))
								|| ((actor.actionId == 1) && (actor.posY >= 65024))) {
							actor.nextAction = 1;
							int first;
							if (actor.actionId == 0) {
								first = 4;
								GameData.actors[actor.attributes[2] & 0xFF].attacking = true;
								GameData.actors[actor.attributes[3] & 0xFF].attacking = true;
							} else {
								first = 5;
							}
							for (int l = first; l <= 9; l++) {
								if (actor.attributes[l] != -1) {
									GameData.actors[actor.attributes[l] & 0xFF].initialized = true;
									GameData.actors[actor.attributes[l] & 0xFF].attacking = true;
								}
							}
						}
						break;
					case 1 : {
						// Action 0 waits until at least two parts are dead; action 1 goes on at
						// once. Either way, part 2 (and part 3 for action 0) is then made
						// hittable.
						actor.update(false);
						if (actor.animDone) {
							actor.setState(actor.animationId, 0);
						}
						int dead = 0;
						if (actor.actionId == 0) {
							allDown = 0;
							for (int l = 2; l <= 9; l++) {
								if ((actor.attributes[l] != -1)
										&& (GameData.actors[actor.attributes[l] & 0xFF].health <= 0)) {
									dead++;
								}
							}
						}
						if ((allDown == 0) && (dead <= 1)) {
							break;
						}
						actor.nextAction = 3;
						if (actor.actionId == 0) {
							for (int l = 2; l <= 3; l++) {
								GameData.actors[actor.attributes[l] & 0xFF].initialized = true;
								GameData.actors[actor.attributes[l] & 0xFF].attacking = true;
							}
							break;
						}
						GameData.actors[actor.attributes[2] & 0xFF].initialized = true;
						GameData.actors[actor.attributes[2] & 0xFF].attacking = true;
						break;
					}
					case 3 : {
						// Waits for parts 2..4 (action 0) or part 2 (action 1) to die. Action 0
						// then ends the fight; action 1 makes parts 3 and 4 hittable.
						actor.update(false);
						if (actor.animDone) {
							actor.setState(-1, 0);
						}
						int last;
						if (actor.actionId == 0) {
							last = 4;
						} else {
							last = 2;
						}
						for (int l = 2; l <= last; l++) {
							if (GameData.actors[actor.attributes[l] & 0xFF].health > 0) {
								allDown = 0;
								break;
							}
						}
						if (allDown != 0) {
							if (actor.actionId == 0) {
								for (int l = 2; l <= 9; l++) {
									if (actor.attributes[l] != -1) {
										GameData.actors[actor.attributes[l] & 0xFF].active = false;
									}
								}
								actor.nextAction = 6;
								actor.recordEvent(0);
								stageCleared = true;
								break;
							}
							GameData.actors[actor.attributes[3] & 0xFF].initialized = true;
							GameData.actors[actor.attributes[3] & 0xFF].attacking = true;
							GameData.actors[actor.attributes[4] & 0xFF].initialized = true;
							GameData.actors[actor.attributes[4] & 0xFF].attacking = true;
							actor.nextAction = 4;
						}
						break;
					}
					case 4 :
						// Once parts 3 and 4 stop attacking, parts 2..4 revive with health from
						// their own attributes[6], scaled, and the screen is blasted.
						actor.syncPosition(true);
						if (GameData.actors[actor.attributes[3] & 0xFF].attacking) {
							allDown = 0;
						}
						if (GameData.actors[actor.attributes[4] & 0xFF].attacking) {
							allDown = 0;
						}
						if (allDown != 0) {
							for (int l = 2; l <= 4; l++) {
								GameData.actors[actor.attributes[l] & 0xFF].health = ((GameData.actors[actor.attributes[l] & 0xFF].attributes[6] & 0xFF) * Tables.healthScale[GameData.difficulty])
										/ 100;
								GameData.actors[actor.attributes[l] & 0xFF].attacking = true;
							}
							actor.nextAction = 5;
							actor.layer = 3;
							actor.runSpawnCommand(983040);
							GameData.shakeTimer = 10;
							actor.blastScreen(20);
							actor.layer = 1;
						}
						break;
					case 5 :
						// When parts 2..4 are all dead again the stage is cleared.
						actor.syncPosition(true);
						for (int l = 2; l <= 4; l++) {
							if (GameData.actors[actor.attributes[l] & 0xFF].health > 0) {
								allDown = 0;
								break;
							}
						}
						if (allDown != 0) {
							actor.nextAction = 6;
							actor.recordEvent(0);
							stageCleared = true;
						}
						break;
					case 6 :
						// Action 0 stays at or below its start height, lastY from initByType.
						// Action 1 blasts on its first tick, sinks 1024 per tick and finishes with
						// parts 2..4 on its 31st tick.
						if (actor.actionId == 0) {
							actor.syncPosition(true);
							if (actor.worldY <= actor.lastY) {
								actor.worldY = actor.lastY;
								actor.worldX = actor.lastX;
								actor.syncPosition(false);
							}
							break;
						}
						if (actor.cooldown == 0) {
							actor.layer = 3;
							actor.runSpawnCommand(983040);
							actor.blastScreen(20);
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							GameData.playCue(4);
							actor.layer = 1;
						}
						actor.posY += 1024;
						actor.worldY = GameData.cameraY + actor.posY;
						if (actor.cooldown++ == 30) {
							actor.finished = true;
							for (int l = 2; l <= 4; l++) {
								GameData.actors[actor.attributes[l] & 0xFF].finished = true;
							}
						}
						break;
					default :
						break;
				}
				return;
			}
			// Turret part; its starting action picks a role (1 for 18, 2 for 6, 3 for 0, 4 for 12,
			// otherwise 0).
			case 47 : {
				Actor actor = this;
				if (!initialized) {
					if (actor.actionId == 18) {
						actor.instanceIndex = 1;
					} else if (actor.actionId == 6) {
						actor.instanceIndex = 2;
					} else if (actor.actionId == 0) {
						actor.instanceIndex = 3;
					} else if (actor.actionId == 12) {
						actor.instanceIndex = 4;
					} else {
						actor.instanceIndex = 0;
					}
					// A turret with a parent waits until its parent marks it initialized.
					if (actor.parent == null) {
						actor.initialized = true;
					}
				}
				// With a parent it rides at the attribute 3 and 4 offsets in pixels; otherwise it
				// stays fixed in the world.
				if (actor.parent == null) {
					actor.syncPosition(false);
				} else {
					actor.posX = actor.parent.posX + (actor.attributes[3] << 8);
					actor.posY = actor.parent.posY + (actor.attributes[4] << 8);
					actor.syncPosition(true);
				}
				if (actor.initialized && (actor.health > 0)) {
					// A free-standing turret stops firing for good once it is below 40960.
					if ((actor.parent == null) && (actor.posY > 40960)) {
						actor.spawnPattern = -1;
					}
					// Role 1 swaps between patterns 58 and 75 after each burst. Pattern 58 uses
					// command 512, which attaches its shots to the turret.
					if (actor.instanceIndex == 1) {
						if (actor.spawnTimer == (actor.restDelay - 1)) {
							actor.spawnPattern = (actor.spawnPattern == 58) ? 75 : 58;
						}
						actor.advancePattern((actor.spawnPattern == 58) ? 512 : 0xA00, false);
					} else if (actor.instanceIndex == 2) {
						actor.advancePattern(256, false);
					} else if (actor.instanceIndex == 3) {
						actor.advancePattern(512, false);
					} else if ((actor.instanceIndex == 4) && (actor.linkIndex >= 0)) {
						actor.cooldown++;
						if ((actor.cooldown >= actor.attributes[7])
								&& (actor.cooldown <= (actor.attributes[7] + 10))) {
							actor.charging = true;
						}
						if (actor.cooldown == (actor.attributes[7] + 10)) {
							actor.cooldown = 0;
							int spawned;
							if ((spawned = GameData.spawnActor(actor.linkIndex, 0)) != -1) {
								GameData.actors[spawned].worldX = actor.worldX;
								GameData.actors[spawned].worldY = actor.worldY;
								GameData.actors[spawned].syncPosition(false);
							}
						}
					} else {
						actor.advancePattern(0xA00, false);
					}
					if (actor.instanceIndex == 1) {
						// With armed set by the death reset below, it waits until cooldown reaches
						// attributes[2], plays action 19, then settles in 15.
						if ((actor.cooldown++ >= actor.attributes[2]) && actor.armed) {
							actor.armed = false;
							actor.setAction(19);
						}
						if ((actor.actionId == 19) && actor.sequenceEnded) {
							actor.setAction(15);
							actor.spawnTimer = 0;
						}
						if (actor.charging) {
							actor.setAction((actor.spawnPattern == 58) ? 16 : 20);
						}
						if (actor.charging && actor.sequenceEnded) {
							actor.charging = false;
							actor.setAction(15);
						}
					} else {
						// Other roles use actions in groups of three: the base frame, the base + 1
						// firing frame and the base + 2 dead frame. Action 7 gives base 6, firing
						// 7 and dead 8.
						int anim = (actor.actionId / 3) * 3;
						if (actor.charging) {
							anim++;
						}
						actor.setAction(anim);
						if (actor.charging && actor.sequenceEnded) {
							actor.charging = false;
						}
					}
				}
				if (actor.health > 0) {
					actor.updateToggle();
					return;
				}
				// The death step runs once. While the parent's state is 4 or below, role 1 resets
				// to action 18, armed, waiting for a charge, with the pattern from its attribute;
				// otherwise it shows action 17.
				if (actor.attacking) {
					actor.blinkOn = false;
					actor.attacking = false;
					GameData.flags[actor.recordIndex] |= 4;
					actor.runSpawnCommand(131072);
					if (actor.attributes[5] != -1) {
						actor.runSpawnCommand(actor.attributes[5] << 24);
						commandTarget.setState(1001, 0);
						commandTarget.dirMask = GameData.random.nextInt() & 3;
					}
					if (actor.instanceIndex == 1) {
						if (actor.parent.nextAction <= 4) {
							actor.setAction(18);
							actor.armed = true;
							actor.charging = false;
							actor.cooldown = 0;
							actor.spawnTimer = -1;
							actor.spawnPattern = actor.attributes[Tables.patternAttr[47]];
						} else {
							actor.setAction(17);
						}
					} else {
						actor.setAction((actor.actionId / 3) * 3 + 2);
					}
					actor.recordEvent(0);
				}
				return;
			}
			// Final boss with several phases selected by nextAction.
			case 50 : {
				GameData.lockScroll = true;
				Actor actor = this;
				if (!initialized) {
					actor.initialized = true;
					actor.active = true;
					actor.syncPosition(false);
					stageAdvancePending = true;
					actor.attacking = false;
				}
				actor.updateToggle();
				switch (actor.nextAction) {
					// Enters until y 20480, then starts patrolling with pattern 62 and advances
					// the stage, which lets the player fire again.
					case -1 :
						actor.syncPosition(false);
						if (actor.posY > 20480) {
							actor.nextAction = 0;
							actor.spawnTimer = 0;
							actor.burstCount = 0;
							attackDone = false;
							patternDelay = 50;
							stageAdvancePending = false;
							GameData.advanceStage();
							actor.attacking = true;
						}
						return;
					// Patrols between 15360 and 46080 at 768 per tick while the patterns cycle;
					// death moves it to phase 1.
					case 0 :
						if (actor.health <= 0) {
							actor.nextAction = 1;
						}
						if (actor.posX <= 15360) {
							moveDir = 1;
						}
						if (actor.posX >= 46080) {
							moveDir = -1;
						}
						actor.posX += moveDir * 768;
						actor.syncPosition(true);
						if (actor.cooldown++ >= patternDelay) {
							actor.cooldown = 0;
							actor.spawnPattern += 1;
							actor.spawnTimer = 0;
							actor.burstCount = 0;
							attackDone = false;
							// attack patterns cycle through spawnPattern 62, 63 and 64, each
							// starting after patternDelay + 1 ticks of patrol; 64 sets a longer
							// delay of 70.
							if (actor.spawnPattern > 64) {
								actor.spawnPattern = 62;
							}
							actor.setAction(0);
						}
						// Pattern 62 fires with a fixed rest of 20 while showing action 1, and
						// finishes when the burst is over and the sprite has ended.
						if ((actor.spawnPattern == 62) && !attackDone) {
							actor.restDelay = 20;
							actor.advancePattern(0xA00, false);
							actor.setAction(1);
							if ((actor.burstCount == 0) && actor.sequenceEnded) {
								actor.setAction(0);
								attackDone = true;
							}
							patternDelay = 50;
						}
						// Pattern 63 plays action 2, fires once with command 512 (shots attached
						// to the boss), then plays action 3.
						if ((actor.spawnPattern == 63) && !attackDone) {
							if (actor.actionId == 0) {
								actor.setAction(2);
							}
							if ((actor.actionId == 2) && actor.sequenceEnded) {
								actor.advancePattern(512, false);
								actor.setAction(3);
							}
							if ((actor.actionId == 3) && actor.sequenceEnded) {
								actor.setAction(0);
								attackDone = true;
							}
							patternDelay = 50;
						}
						// Pattern 64 plays action 4, clears the trail and fires in action 5. When
						// the burst ends it queues four trail positions, the most updateTrail's
						// arrays hold.
						if ((actor.spawnPattern == 64) && !attackDone) {
							if (actor.actionId == 0) {
								actor.setAction(4);
							}
							if ((actor.actionId == 4) && actor.sequenceEnded) {
								actor.setAction(5);
								for (int j = 0; j < 4; j++) {
									trailX[j] = 0;
									trailY[j] = 0;
								}
								shotsPending = 0;
								trailTicks = 0;
							}
							if (actor.actionId == 5) {
								actor.advancePattern(0xA00, false);
								if ((actor.burstCount == 0) && !attackDone) {
									laserActive = true;
									shotsPending += 4;
									actor.patternRow = 0;
									attackDone = true;
								}
								if (actor.sequenceEnded) {
									actor.setAction(6);
								}
							}
							if ((actor.actionId == 6) && actor.sequenceEnded) {
								actor.setAction(0);
								attackDone = true;
							}
							patternDelay = 70;
						}
						actor.updateTrail();
						return;
					// Transformation: explosion and stage clear at countdown 20. On the 22nd tick
					// it moves to phase 2 with attributes[6] doubled as health (60 gives 120, not
					// scaled), pattern 65 and the dive set up.
					case 1 :
						if (countdown == 20) {
							actor.runSpawnCommand(983040);
							actor.attacking = false;
							actor.setAction(7);
							stageCleared = true;
						}
						if (countdown < 0) {
							actor.nextAction = 2;
							actor.attacking = true;
							actor.health = (actor.attributes[6] & 0xFF) << 1;
							actor.spawnPattern = 65;
							countdown = 20;
							actor.spawnTimer = 0;
							actor.burstCount = 0;
							attackDone = false;
							diveTopY = 20480;
							diveBottomY = 20480;
							seeking = false;
						}
						countdown -= 1;
						return;
					// Dive phase, like the type 18 core's. It moves only while showing action 7 or
					// 10, so it holds still while firing. diveTopY is its own height when it
					// aligns.
					case 2 :
						if (actor.health <= 0) {
							actor.nextAction = 5;
							countdown = 20;
						}
						if ((actor.actionId == 7) || (actor.actionId == 10)) {
							if (seeking) {
								if (aligned) {
									diveTargetX = GameData.player.posX;
									aligned = false;
								} else {
									if (actor.posX <= (diveTargetX - 512)) {
										actor.posX += 512;
										moveDir = 1;
									} else if (actor.posX >= (diveTargetX + 512)) {
										actor.posX -= 512;
										moveDir = -1;
									}
									if ((actor.posX > (diveTargetX - 512))
											&& (actor.posX < (diveTargetX + 512))) {
										actor.posX = diveTargetX;
										aligned = true;
										actor.setAction(10);
									}
								}
							}
							if (aligned) {
								if (seeking) {
									if (diveBottomY < 64768) {
										diveBottomY = 64768;
										diveTopY = actor.posY;
									}
									seeking = false;
								} else {
									if (actor.posY <= diveBottomY) {
										actor.posY += 3584;
									} else {
										actor.posY -= 1792;
										diveBottomY = diveTopY;
									}
									if (actor.posY <= diveTopY) {
										seeking = true;
										actor.spawnTimer = 0;
										actor.burstCount = 0;
										attackDone = false;
										// each dive alternates the two attacks: spawnPattern 65
										// leads to action 9, and action 9's end sets 77, which
										// leads to action 8, whose end sets 65 again.
										if (actor.spawnPattern == 65) {
											actor.setAction(9);
										}
										if (actor.spawnPattern == 77) {
											actor.setAction(8);
										}
									}
									if (actor.posX < 12288) {
										moveDir = 1;
									}
									if (actor.posX > 49152) {
										moveDir = -1;
									}
									actor.posX += moveDir << 8;
								}
							}
						}
						actor.cooldown += 1;
						// Actions 9 and 8 fire with rest 40 until the burst is over, then return
						// to action 7.
						if (actor.actionId == 9) {
							actor.restDelay = 40;
							actor.advancePattern(0xA00, false);
							actor.setAction(9);
							if (actor.burstCount == 0) {
								actor.setAction(7);
								actor.cooldown = 0;
								actor.spawnPattern += 1;
								actor.spawnTimer = 0;
								actor.burstCount = 0;
								attackDone = false;
								actor.spawnPattern = 77;
							}
						}
						if (actor.actionId == 8) {
							actor.restDelay = 40;
							actor.advancePattern(0xA00, false);
							actor.setAction(8);
							if (actor.burstCount == 0) {
								actor.setAction(7);
								actor.cooldown = 0;
								actor.spawnPattern += 1;
								actor.spawnTimer = 0;
								actor.burstCount = 0;
								attackDone = false;
								actor.spawnPattern = 65;
							}
						}
						actor.syncPosition(true);
						return;
					// Second transformation: action 11 at countdown 7. At -1 it rises 15360, gets
					// attributes[7] health and pattern 79, and leaves countdown at 19, where it
					// stays through phase 6.
					case 5 :
						if (countdown == 20) {
							actor.runSpawnCommand(983040);
							actor.attacking = false;
						}
						if (countdown == 7) {
							actor.setAction(11);
						}
						if (countdown < 0) {
							actor.setAction(11);
							actor.posY -= 15360;
							actor.syncPosition(true);
							actor.nextAction = 6;
							actor.attacking = true;
							actor.health = actor.attributes[7] & 0xFF;
							actor.spawnPattern = 79;
							countdown = 20;
							actor.spawnTimer = 0;
							actor.burstCount = 0;
							attackDone = false;
						}
						countdown -= 1;
						return;
					// Roaming phase with random targets on both axes; death moves it to phase 12.
					case 6 :
						actor.layer = GameData.player.layer;
						if (actor.health <= 0) {
							actor.nextAction = 12;
							countdown = 20;
						}
						if (!actor.hasCollision(actor.worldX, actor.worldY - 8192, 0)) {
							if (actor.posY != targetY) {
								if (actor.posY > targetY) {
									actor.posY -= verticalSpeed;
									actor.posY = (actor.posY < targetY) ? targetY : actor.posY;
								} else {
									actor.posY += verticalSpeed;
									actor.posY = (actor.posY > targetY) ? targetY : actor.posY;
								}
							} else {
								// pick a new height 50..80 rows away, clamped to rows 40..125
								int roll = GameData.random.nextInt() % 30;
								int step = (roll > 0) ? (roll + 50) : (roll - 50);
								int row = step + (targetY >> 8);
								row = (row > 125) ? 125 : row;
								row = (row < 40) ? 40 : row;
								targetY = row << 8;
							}
						} else {
							actor.posY -= deltaY;
							if (actor.posX < 30720) {
								moveDirX = 1;
								targetX = 61440;
							} else {
								moveDirX = -1;
								targetX = 0;
							}
						}
						if (actor.hasCollision(actor.worldX + ((moveDirX * horizontalSpeed) << 1), actor.worldY, 0)) {
							targetX = ((moveDirX = -moveDirX) == -1) ? 5120 : 61440;
						}
						if (actor.posX != targetX) {
							if (actor.posX > targetX) {
								actor.posX -= horizontalSpeed;
								actor.posX = (actor.posX < targetX) ? targetX : actor.posX;
							} else {
								actor.posX += horizontalSpeed;
								actor.posX = (actor.posX > targetX) ? targetX : actor.posX;
							}
						} else {
							// pick a new column 50..80 away, clamped to columns 20..156
							int roll = GameData.random.nextInt() % 30;
							int step = (roll > 0) ? (roll + 50) : (roll - 50);
							int column = step + (targetX >> 8);
							column = (column > 156) ? 156 : column;
							column = (column < 20) ? 20 : column;
							targetX = column << 8;
							moveDirX = (actor.posX < targetX) ? 1 : -1;
						}
						// Every 60 ticks the actions cycle: 11 becomes 12 (pattern 86), 12 becomes
						// 13 (not firing), 14 becomes 11 (pattern 79). 13 moves to 14 when its
						// sprite ends. Each step allows one burst, which rearms at once for the
						// next step.
						if ((actor.cooldown % 60) == 0) {
							actor.cooldown = 0;
							if (actor.actionId == 11) {
								actor.spawnPattern = 86;
								actor.setAction(12);
							} else if (actor.actionId == 12) {
								actor.spawnPattern = -1;
								actor.setAction(13);
							} else if (actor.actionId == 14) {
								actor.spawnPattern = 79;
								actor.setAction(11);
							}
							attackDone = true;
						}
						actor.cooldown += 1;
						if ((actor.actionId == 13) && actor.sequenceEnded) {
							actor.setAction(14);
						}
						if (attackDone) {
							actor.restDelay = 60;
							actor.advancePattern(0xA00, false);
							if (actor.burstCount == 0) {
								actor.spawnTimer = 0;
								actor.burstCount = 0;
								attackDone = false;
							}
						}
						// In action 14, every 7th tick up to 35 spawns a child through
						// -2147483552, up to five per cycle.
						if ((actor.actionId == 14) && ((actor.cooldown % 7) == 0)
								&& (actor.cooldown <= 35)) {
							actor.runSpawnCommand(-2147483552);
						}
						actor.syncPosition(true);
						return;
					// Death: blast on the first tick; when countdown drops below 0 the boss
					// finishes and spawns the record in attributes[8]. As countdown falls below 19
					// it also ends the children.
					case 12 :
						actor.layer = GameData.player.layer - 1;
						if (countdown == 20) {
							GameData.shakeTimer = 10;
							actor.runSpawnCommand(983040);
							actor.blastScreen(20);
							actor.attacking = false;
							actor.recordEvent(0);
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							GameData.playCue(4);
						}
						if (countdown < 0) {
							actor.finished = true;
							int spawned = GameData.spawnActor(actor.attributes[8] & 0xFF, 0);
							GameData.actors[spawned].active = true;
						}
						countdown -= 1;
						return;
					// Child: bounces fast (state 1002) and ends on touching the player, damaging
					// it unless hurt, frozen or automatic. It lives until countdown drops below
					// 19.
					case 13 :
						if (countdown < 19) {
							actor.finished = true;
							return;
						}
						actor.update(false);
						if (actor.overlapsActor(actor.actorIndex, GameData.playerIndex)) {
							actor.finished = true;
							if (!GameData.player.hurt
									&& !frozen
									&& !GameData.player.armed) {
								GameData.player.takeDamage(10);
								actor.changeLives(-1);
							}
						}
						return;
					default :
						return;
				}
			}
			// Moves through the world attributes[1] pixels per tick on y.
			case 51 : {
				Actor actor = this;
				worldY += actor.attributes[1] << 8;
				actor.syncPosition(false);
				return;
			}
			default :
				break;
		}
	}

	/**
	 * Moves a projectile or effect, then runs its hit test. Special action codes are handled
	 * first; attributes[0] selects the movement mode (0 and 1 straight or homing, 2 re-aiming).
	 * Any exception ends the call silently, keeping whatever was set before it.
	 */
	private void updateBehavior() {
		try {

			if (action <= 0) {
				// Sparks from runSpawnCommand end when their sprite does.
				if (action == 0x80000008 | action == 0x80000009) {
					if (sequenceEnded)
						finished = true;
				} else if (action == 0x80000004) {
					setAction(17);
					if ((!GameData.player.armed && GameData.player.health > 0 && !stageAdvancePending)) {

						if (GameData.firePressed & !fireSuppressed) {
							if (!burstEnded) {
								layer = GameData.player.layer;
								GameData.layerQueue[layer][GameData.layerQueueSize[layer]++] = GameData.playerIndex + 1;
							}
						} else {
							if (isKeyHeld(0x2010)) {
								layer = GameData.player.layer;
								GameData.layerQueue[layer][GameData.layerQueueSize[layer]++] = GameData.playerIndex + 1;
							}
						}

					}
					posX = GameData.player.posX;
					posY = GameData.player.posY - 0x700;
				} else if (action == 0x80000020) {
					posX = parent.posX;
					posY = parent.posY - 0x700;
					setAction(24);
					if (striking || parent.health <= 0 || cameraMode != 8) {
						finished = true;
					}
				}
				return;
			}
			// A positive action with its low 16 bits clear needs no movement here.
			if ((action & 0xffff) == 0) {
				return;
			}
			// A destroyed shootable projectile finishes, and 0xb00 also leaves an explosion.
			if (attacking && health <= 0) {
				finished = true;
				if (action == 0x00000b00) {
					runSpawnCommand(0x00010000);
					return;
				}
			}
			// Position is added only after the first call, so the spawn position is shown for one
			// tick first.
			if (attributes[0] == 1 || attributes[0] == 0) {
				if (initialized) {
					posX += velX;
					posY += velY;
				}

				// Mode 0 with attributes[6] 0 homes between ticks attributes[8] and attributes[8]
				// + attributes[9]. Otherwise a positive attributes[8] reduces velY each tick.
				if (attributes[0] == 0 && attributes[6] == 0) {
					spawnTimer++;
					// steer toward the player while inside the homing window
					if (spawnTimer < (attributes[8] & 0xff) + (attributes[9] & 0xff)
							&& spawnTimer >= (attributes[8] & 0xff)) {
						// Homing adds one 256-unit step toward the player and rescales to the old
						// length. With velocity (0, 1024) and the player 2560 away on both axes:
						// steps = 20, new velocity (128, 1152), rescaled to (102, 921).
						int dist = Math.abs(velX) + Math.abs(velY);
						int dx = GameData.player.posX - posX;
						int dy = GameData.player.posY - posY;
						int steps = (Math.abs(dx) + Math.abs(dy)) >> 8;
						if (steps != 0) {
							int nx = velX + dx / steps;
							int ny = velY + dy / steps;
							int total = Math.abs(nx) + Math.abs(ny);
							if (total != 0) {
								velX = (nx * dist) / total;
								velY = (ny * dist) / total;
							}
						}
					}
				} else if (attributes[8] > 0) {
					velY -= attributes[8];
				}

				// Action 25 bursts at y 75776 and action 29 after 16 ticks or when shot; each
				// fires every row of its pattern as 2560 with an explosion.
				if (actionId == 25 && posY >= 75776) {

					finished = true;
					spawnPattern = 0x14;
					advancePattern(2560, true);
					runSpawnCommand(0x00040000);
				} else if (actionId == 29) {

					if (cooldown++ >= 0xf || health <= 0) {
						finished = true;
						spawnPattern = 0x26;
						advancePattern(2560, true);
						runSpawnCommand(0x00040000);
					}

				} else if (action == 0x00000c00) {
					if ((cooldown--) == 0) {
						finished = true;
						runSpawnCommand(0x00020000);
					}
				} else if (action == 0x00000100 && posY < 0) {
					active = true;
					if (cooldown++ > 0x32) {
						posY = 0x00000001;
						spawnPattern = 18;
						runSpawnCommand(0x00000b00);
						finished = true;
					}
				}
			} else if (attributes[0] == 2) {
				// Mode 2 re-aims at the player every attributes[1] ticks while more than 25600
				// above it; before its first move it heads straight down at attributes[3] pixels
				// per tick.
				if (initialized) {
					if (cooldown % attributes[1] == 0 && posY < GameData.player.posY - 25600) {
						steerToward(attributes[3] << 8, GameData.playerIndex);
					}
					posX += velX;
					posY += velY;
					cooldown++;
				} else {
					velX = 0;
					velY = attributes[3] << 8;
				}
			} else if (action == 17) {
				posX = GameData.player.posX;
				posY = GameData.player.posY;
				if (shieldPower <= 0) {
					finished = true;
				} else {
					for (int target = GameData.actorCount; target < GameData.actors.length; target++) {
						if ((GameData.actors[target].action & 0xff00) != 0 && overlapsActor(actorIndex, target)) {
							if (GameData.actors[target].action != 0x00000d00 && GameData.actors[target].action != 512) {
								GameData.actors[target].finished = true;
							}
							shieldPower = 10;
							finished = true;
						}
					}
				}
			} else if (action == 19) {
				if (initialized) {
					if ((cooldown - (Tables.jumpTable.length - 1)) % attributes[1] == 0) {
						// A target whose recordIndex no longer matches the stored one means the
						// slot now holds another actor, so the shot goes straight up.
						if (parent != null && parent.recordIndex != linkIndex) {
							velX = 0;
							velY = -Tables.jumpTable[Tables.jumpTable.length - 1];
						} else if (parent != null && !parent.finished && parent.attacking && parent.posY < posY - 5120) {
							steerToward(-velY, parent.actorIndex);
						} else {

							if (parent != null) {
								if (velX == 0)
									velY = -Tables.jumpTable[Tables.jumpTable.length - 1];
							} else if (parent == null) {
								velX = 0;
								velY = -Tables.jumpTable[Tables.jumpTable.length - 1];
							}
						}

					}
					if (cooldown < Tables.jumpTable.length - 1) {
						velY = -Tables.jumpTable[cooldown];
					}
					posX += velX;
					posY += velY;
					cooldown++;
				} else {
					// First call: moves 4 pixels down and, with mask 1137, takes as target the
					// first living attacking actor more than 5120 above and within 15360 sideways.
					posY += 0x400;
					velX = 0;
					parent = null;
					applyToTargets(1137, 16, 0);
					if (parent != null) {
						linkIndex = parent.recordIndex;
					}
				}

			} else if (action != 0x00000d00 && action != 512) {
				// Code 1024 finishes on its second call.
				if (action == 1024 && cooldown++ == 1) {
					finished = true;
				}
			} else if (actionId == 31) {
				if (parent.health <= 0) {
					finished = true;
				}

				posX = parent.posX + offsetX;
				posY = parent.posY + offsetY;
				if (spriteFrame >= 6) {
					updateHitBox();
				}
				if (sequenceEnded) {
					if (action == 512) {
						finished = true;
					} else {
						setAction(32);
						parent = null;
						posY += 62 << 8;
					}
				}
			} else if (sequenceEnded) {
				finished = true;
			} else if (spriteFrame == 7) {
				spawnPattern = 37;
				advancePattern(2560, true);
			}

			// Actions 39 and 41 spawn a 0x400 shot, the two-tick code above, on every call; dying
			// keeps their own velocity as the shots' direction.
			if (actionId == 39) {
				spawnPattern = 70;
				dying = true;
				runSpawnCommand(0x00000400);
			} else if (actionId == 41) {
				spawnPattern = 78;
				dying = true;
				runSpawnCommand(0x00000400);
			}
			syncPosition(true);
			initialized = true;
			// A nonzero low byte marks the player's shots, which hit enemies; the rest are enemy
			// shots, which hit pods and the player.
			if ((action & 0x000000ff) != 0) {
				for (int slot = GameData.firstActor; slot < GameData.orderEnd; slot++) {
					currentActor = GameData.actors[GameData.actorOrder[slot]];
					// An actor with health at 0 or below can still be hit while lastRemaining is
					// above 0.
					if (!(currentActor.health <= 0 && currentActor.lastRemaining <= 0)) {
						if (currentActor.attacking) {
							if (overlapsActor(actorIndex, GameData.actorOrder[slot])) {

								// Action 17 only hits actors on its own layer. It clears
								// shieldPower and finishes on a hit. Every other action finishes
								// on its first hit.
								if (action != 17) {
									// A positive attributes[9] overrides the damage from
									// Tables.damageTable; about one hit in three leaves a spark.
									if (attributes[9] > 0)
										currentActor.takeDamage(attributes[9]);
									else
										currentActor.takeDamage(Tables.damageTable[action - 1]);

									if ((GameData.random.nextInt() % 3 == 0)) {
										runSpawnCommand(0x80000008);
									}
								} else if (layer == currentActor.layer) {
									currentActor.takeDamage(Tables.damageTable[action - 1]);
									shieldPower = 0;
									finished = true;
								}
								if (action != 0x11)
									finished = true;
							}
						}
					}
				}
				// In the wall levels, shots other than the shield end against walls with a spark.
				if (GameData.level == 2 || GameData.level == 5 || GameData.level == 7) {
					if (action != 0x11) {
						if (hasCollision(worldX, worldY, 0)) {
							runSpawnCommand(0x80000009);
							finished = true;
							return;
						}
					}
				}
			} else if (!finished) {
				// A pod that is hit only gets hurt set, through takeDamage(0), and the shot ends.
				if (GameData.podTimer > 0) {
					if (overlapsActor(actorIndex, GameData.leftPodIndex)) {
						GameData.actors[GameData.leftPodIndex].takeDamage(0);
						finished = true;
					}
					if (overlapsActor(actorIndex, GameData.rightPodIndex)) {
						GameData.actors[GameData.rightPodIndex].takeDamage(0);
						finished = true;
					}
				}
				if (!finished) {
					if (overlapsActor(actorIndex, GameData.playerIndex)) {
						// Beams (0xd00 and 512) stay after hitting the player.
						if (action != 0x00000d00 && action != 512) {
							finished = true;
						}
						// Hits deal 10 damage and cost a power level or life, unless the player is
						// hurt, frozen, shielded or under automatic control.
						if (!(GameData.player.hurt || frozen || shieldPower > 0 || GameData.player.armed)) {
							GameData.player.takeDamage(0xa);
							changeLives(-1);
						}

					}
				}

			}
		} catch (Exception e) {

		}
	}

	public final void advancePath() {
		// While shakeTimer is non-negative, neither the path point nor the camera moves.
		if (GameData.shakeTimer >= 0) {
			return;
		}
		// pathData holds an x/y pair per node and an x of -1 ends the path; mapData holds nine
		// bytes per node.
		int nextIndex = pathNode + 1;

		if (GameData.pathData[nextIndex << 1] != -1) {
			// The next node counts as reached once the approximate distance is below map field 0
			// of the current node, shifted left by 8.
			if (approxDistance(GameData.pathData[nextIndex << 1], GameData.pathData[(nextIndex << 1) + 1]) < GameData.mapData[pathNode
					* 9] << 8) {

				// Field 8 bit 1 arms killTrigger on easy difficulty with power 0 or 1, and on
				// difficulty 1 with power 0.
				if ((GameData.mapData[(nextIndex * 9 + 9) - 1] & 1) != 0
						&& ((GameData.difficulty == 0 && powerLevel <= 1) || (GameData.difficulty == 1 && powerLevel == 0))) {
					killTrigger = true;
				}

				// fireSuppressed follows bit 16 of the next node's last field, and it suppresses
				// attack input.
				fireSuppressed = (GameData.mapData[(nextIndex * 9 + 9) - 1] & 16) != 0;

				if (!pathLocked) {
					pathNode = nextIndex;
					nextIndex++;

					worldX = GameData.pathData[pathNode << 1];
					worldY = GameData.pathData[(pathNode << 1) + 1];
					syncPosition(false);
					speedLimit = GameData.mapData[pathNode * 9] << 8;
					if (GameData.pathData[nextIndex << 1] != -1) {
						headTowards(GameData.pathData[nextIndex << 1], GameData.pathData[(nextIndex << 1) + 1]);
					}
					if (GameData.mapData[(pathNode * 9 + 3) - 1] != 0 && GameData.mapData[(pathNode * 9 + 5) - 1] == -1
							&& !stageCleared) {

						pathLocked = true;
						paused = false;

						if (GameData.pathData[nextIndex << 1] != -1 && GameData.pathData[nextIndex << 1] == GameData.pathData[pathNode << 1]) {

							lockX = worldX;
							// Rounds down to a multiple of 4096. For example, worldY 10000 gives
							// (50960 >> 12) << 12 = 49152.
							lockY = ((worldY + 40960) >> 12) << 12;

							facingLeft = true;
						} else if (GameData.pathData[nextIndex << 1] != -1
								&& GameData.pathData[(nextIndex << 1) + 1] == GameData.pathData[(pathNode << 1) + 1]) {
							lockY = worldY;
							lockX = ((worldX + 30976) >> 12) << 12;
							facingLeft = false;
						}

						lockedNode = pathNode;
					} else if (GameData.mapData[(pathNode * 9 + 4) - 1] != 0) {
						checkpointNode = pathNode;

						checkpointDeltaX = deltaX;
						checkpointDeltaY = deltaY;
						checkpointPower = powerLevel;
						GameData.jumpEnd = GameData.pathEnd;
					}

					if (!GameData.player.finished && GameData.player.initialized) {
						GameData.player.armed = GameData.mapData[pathNode * 9 + 2 - 1] != 0;

					}
				} else {
					pathNode = nextIndex;
					if (stageCleared || GameData.mapData[(pathNode * 9 + 5) - 1] != 0) {
						worldX = GameData.pathData[pathNode << 1];
						worldY = GameData.pathData[(pathNode << 1) + 1];
						syncPosition(false);
						if (stageCleared) {
							paused = false;
							pathLocked = false;
							stageCleared = false;
						}
					} else {
						if (facingLeft) {
							worldY = lockY + ((((worldY >> 8) % 16 - 16) << 8));
						} else {
							worldX = lockX + ((((worldX >> 8) % 16 - 16) << 8));
						}
						paused = true;
						// Going back to the locked node keeps the path paused on it until
						// stageCleared releases it.
						pathNode = lockedNode;
					}

					speedLimit = GameData.mapData[pathNode * 9] << 8;

					int nextIndex2 = pathNode + 1;

					if (GameData.pathData[nextIndex2 << 1] != -1) {
						headTowards(GameData.pathData[nextIndex2 << 1], GameData.pathData[(nextIndex2 << 1) + 1]);
					}
				}
			}
		}
		worldX += deltaX;
		worldY += deltaY;

		GameData.cameraX = worldX - 30976;
		GameData.cameraY = worldY - 40960;
	}

	private void updatePlayer() {

		if (shieldPower > 0 && shieldPower <= 10) {
			shieldPower--;
		}

		if (GameData.player != this) {
			return;
		}
		if (bombCharge < 300) {
			bombCharge++;
			if (bombCharge == 300) {
				GameData.sound.requestPlay(11);
			}
		}

		int state = 0;
		if (armed) {
			if (initialized) {
				if (finished) {
					state = 0;
					if (cooldown <= 0) {
						GameData.playCue(8);
						boolean reached = true;
						if (posX <= 29952) {
							posX += 1536;
							reached = false;
						} else if (posX >= 32000) {
							posX -= 1536;
							reached = false;
						}
						if (posY >= 41984) {
							posY -= 1536;
							reached = false;
						} else if (posY <= 39936) {
							posY += 1536;
							reached = false;
						}
						if (reached) {
							cooldown = 1;
						}
					} else {
						state = 3;
						if (cooldown++ > 10) {
							posY -= Tables.speedYTable[GameData.shipType];
						}
						// Once the player's bottom edge is 0x1400 above the top, the level
						// switches to game state 6, which reloads the stage.
						if (posY + hitBox[3] + 0x1400 < 0) {
							cooldown = 0;
							GameData.previousGameState = GameData.gameState;
							GameData.gameState = 6;
							if (GameData.isTileFree()) {
								GameData.animSet = GameData.getAnimFrame(false);

								GameData.jumpFlag = false;
								if (GameData.flagI) {
									GameData.jumpFlag = true;
								}
								GameData.flagI = false;
								GameData.flags[175] = 1;
							}
							GameData.reset();
							GameData.loadState(true);
							GameData.setPosition(0);
						}
					}

					if (GameData.healthRegen <= 5) {
						GameData.healthRegen++;
					}
				} else {
					if (posX <= 30208) {
						posX += Tables.speedXTable[GameData.shipType];
						state = 2;
					}
					if (posX >= 31744) {
						posX -= Tables.speedXTable[GameData.shipType];
						state = 1;
					}
					posY += Tables.speedYTable[GameData.shipType];

					if (posY + hitBox[3] + 0xf00 > 77568) {
						posY = (77568 - hitBox[3]) - 0xf00;
					}
				}

				setAction(state);
				return;
			} else {
				health = Tables.hitTable[5];
				cooldown++;
				if (cooldown < 0x10) {
					posY -= 2730;
					setAction(6);
					return;
				} else if (cooldown < 0x24) {
					if (GameData.mapData[(pathNode * 9 + 2) - 1] != 0) {
						initialized = true;
					}
				} else {
					initialized = true;
					if (GameData.mapData[(pathNode * 9 + 2) - 1] == 0) {
						armed = false;
					}
					cooldown = -1;
				}
			}
		}

		boolean attackHeldNow = GameData.firePressed & !fireSuppressed;
		if (health > 0) {
			state = adjustSpeed(true);
			if (!initialized) {
				state = 6;
			}
			if (!stageAdvancePending) {
				if (GameData.isInputPressed(0x2010)) {
					if (!attackHeldNow) {
						if (!wasHit) {
							spawnTimer = 0;
						}
						wasHit = true;
					}
				} else if (isKeyHeld(256) && (bombCharge == 300)) {
					runSpawnCommand(0x00110000);
					bombCharge = 0;
					GameData.shakeTimer = 6;
				}

			}
		}
		if (hurt) {
			state = 5;
			setAction(5);
			if (actionId == 5) {
				if (GameData.lives < 0) {
					GameData.pauseFlag = false;
				}
				if (spriteFrame == 0) {
					if (GameData.lives < 0) {
						GameData.playCue(1);
					} else {
						GameData.playCue(0);
					}
					bombCharge = 300;

					GameData.shakeTimer = 6;
					GameData.podTimer = 0;
					GameData.missileTimer = 0;
					GameData.effectTimer = 0;
					GameData.shieldTimer = 0;
					shieldPower = 0;
				} else if (spriteFrame == 1) {
					runSpawnCommand(0x001d0000);
				} else if (sequenceEnded) {
					hurt = false;
					initialized = false;
					armed = true;
					bombCharge = 300;
					cooldown = 0;
					posY = 102400;
					posX = 120 << 8; // 30720
					wasHit = false;
					if (GameData.lives < 0) {
						GameData.playCue(9);
						GameData.bonusCount--;
						GameData.lives = 2;

						GameData.setPosition(0);
						GameData.previousGameState = GameData.gameState;
						GameData.gameState = 6;
						GameData.reset();
						GameData.animSet = GameData.getAnimFrame(false);
						GameData.loadState(true);
						health = -1;
						return;
					} else {
						runSpawnCommand(0x00110000);
						return;
					}
				}
			}

		}

		setAction(state);

		// This is the same as initialized || cooldown >= 16.
		if (initialized || (!initialized && cooldown >= 0x10)) {
			clampToMap();
		}
		if (GameData.level == 2 || GameData.level == 5 || GameData.level == 7) {
			if (hasCollision(worldX, worldY, 0)) {
				if (!hurt && !frozen && !armed) {
					takeDamage(40);
					changeLives(-1);
				}
				if (frozen || (armed && !initialized)) {
					findFreeSpot(0);
				}
			}
		}
		lastX = posX;
		lastY = posY;
		syncPosition(true);

		if (health > 0) {
			if ((attackHeldNow || wasHit) && !stageAdvancePending) {
				advancePattern(powerLevel + firstShotAction, false);
			}

			if (!attackHeldNow && burstCount == 0) {
				if (isKeyHeld(0x2010)) {
					spawnTimer = 0;
					advancePattern(powerLevel + firstShotAction, false);
				}
			}

			if (burstCount == 0) {
				burstEnded = true;
				wasHit = false;
			} else {
				burstEnded = false;
			}
			if (!hurt && !frozen && !armed) {
				applyToTargets(197, 6, 10);
			}

			if (GameData.missileTimer > 0 && !stageAdvancePending) {
				if (GameData.missileTimer % 20 == 0) {
					// spawnPattern is swapped only for this spawn, so the player's own pattern is
					// restored. This fires every 20th tick of missileTimer.
					int savedPattern = spawnPattern;
					spawnPattern = 1;
					advancePattern(19, true);
					spawnPattern = savedPattern;
				}
				GameData.missileTimer--;
			}

		}

	}

	private void updateTrail() {
		if (laserActive) {
			// One slot per 5 ticks. Slots below shotsPending record the player position, and each is
			// replayed 3 slots (15 ticks) later. The sequence ends after shotsPending + 3 slots.
			// trailX holds 4 entries, so shotsPending may not exceed 4.
			int slot = trailTicks / 5;
			int rem = trailTicks % 5;
			if (rem == 0) {

				if (slot < shotsPending) {

					trailX[slot] = GameData.player.posX;
					trailY[slot] = GameData.player.posY;
					{
						diveTargetX = trailX[slot];
						diveBottomY = trailY[slot];
						runSpawnCommand(0x00140000);
					}
				}
				if (slot < shotsPending + 3) {

					if (slot >= 3) {
						if (trailX[slot - 3] != 0) {
							int savedPattern = spawnPattern;
							spawnPattern = 36;
							{
								diveTargetX = trailX[slot - 3];
								diveBottomY = trailY[slot - 3];
								runSpawnCommand(0x00000c00);
							}
							spawnPattern = savedPattern;
							trailX[slot - 3] = 0;
						}
					}
				}
				if (slot >= shotsPending + 3) {
					laserActive = false;
				}
			}

			trailTicks++;
		}
	}

	public final void initScript() {
		script = GameData.scripts[(byte) attributes[3]];
		// Each entry takes 4 bytes of script. The arrays are static, so one script is shared by
		// all actors.
		doneFlags = new boolean[script.length / 4];
		activeFlags = new boolean[script.length / 4];
		savedAnimations = new int[script.length / 4];
	}

	public static void resetScript() {
		script = null;
		doneFlags = null;
		activeFlags = null;
		savedAnimations = null;
		scriptStarts = 0;
		actionTimer = 0;
		allDone = false;
	}

	// Steps the script, four bytes per entry.
	public final void runScript() {
		allDone = true;
		for (int i = 0; i < script.length; i += 4) {
			int slot = i / 4;
			if ((script[i] & 0xF0) != 16 && !doneFlags[slot]) {
				Actor.currentActor = null;
				int typeId = script[i + 2] & 0xFF;
				for (int j = 0; j < GameData.actorCount; j++) {
					if (GameData.actors[j].recordIndex == typeId) {
						Actor.currentActor = GameData.actors[j];
						break;
					}
				}
				if (Actor.currentActor == null) {
					if ((GameData.flags[script[i + 2] & 0xFF] & 0x1) != 0)
						continue;
					int newIndex = GameData.allocActor(script[i + 2] & 0xFF, 0);
					Actor.currentActor = GameData.actors[newIndex];
				}
				if (script[i + 1] == actionTimer && !activeFlags[slot] && !doneFlags[slot]
						&& (slot == 0 || activeFlags[slot - 1] || doneFlags[slot - 1])) {
					if ((script[i] & 0x2) != 0) {
						doneFlags[slot + 1] = true;
						Actor.currentActor.posX = (script[i + 4 + 2] << 9) + 30976;
						Actor.currentActor.posY = (script[i + 4 + 3] << 9) + 40960;
					}
					savedAnimations[slot] = Actor.currentActor.animationId;
					Actor.currentActor.setState(script[i + 3], 0);
					activeFlags[slot] = true;
					actionTimer = 0;
					scriptStarts++;
				}
				if (!doneFlags[slot] && !activeFlags[slot] && !Actor.currentActor.screenAnchored
						&& (script[i] & 0x2) == 0)
					Actor.currentActor.syncPosition(true);
				if (activeFlags[slot]) {
					int updateResult = Actor.currentActor.update(false);
					if ((script[i] & 0x4) == 0)
						Actor.currentActor.setAction(updateResult);
					if (Actor.currentActor.animDone) {
						if ((script[i] & 0x1) != 0) {
							Actor.currentActor.finished = true;
						} else {
							Actor.currentActor.setState(savedAnimations[slot], 0);
						}
						doneFlags[slot] = true;
						activeFlags[slot] = false;
					}
				}
				if (!doneFlags[slot])
					allDone = false;
			}
		}
		if (allDone) {
			doneFlags = null;
			activeFlags = null;
		}
		actionTimer++;
	}

	public final void setState(int animation, int extra) {
		this.frameTicks = 0;
		this.animFrame = 0;
		this.frameStep = 0;
		this.animationId = animation;
		this.animDone = false;
	}

	private int steerToward(int speed, int index) {
		int dx = GameData.actors[index].posX - this.posX;
		int dy = GameData.actors[index].posY - this.posY;
		int dist;
		if ((dist = Math.abs(dx) + Math.abs(dy)) != 0) {
			this.velX = speed * dx / dist;
			this.velY = speed * dy / dist;
		} else {
			this.velX = 0;
			this.velY = speed;
		}
		return dist;
	}

	private void clampToMap() {
		clipFlags = 0;
		int dx = 0;
		int dy = 0;
		if (this.posX + this.hitBox[2] > 61440) {
			clipFlags |= 0x4;
			dx = this.posX + this.hitBox[2] - 61440 + 1;
		} else if (this.posX + this.hitBox[0] < 0) {
			clipFlags |= 0x1;
			dx = this.posX + this.hitBox[0];
		}
		if (this.posY + this.hitBox[3] + 3840 > 77568) {
			clipFlags |= 0x8;
			dy = this.posY + this.hitBox[3] + 3840 - 77568 + 1;
		} else if (this.posY + this.hitBox[1] < 0) {
			clipFlags |= 0x2;
			dy = this.posY + this.hitBox[1];
		}
		this.posX -= dx;
		this.posY -= dy;
		syncPosition(true);
	}

	private void updateToggle() {
		// blinkOn lasts one call: hurt arms it for the next call and is cleared.
		if (this.blinkOn) {
			this.blinkOn = false;
			return;
		}
		if (this.hurt) {
			this.blinkOn = true;
			this.hurt = false;
		}
	}

	private boolean hasCollision(int x, int y, int mode) {
		boolean hit = false;
		if (mode != 0) {
			if (GameData.isSolid(x - 2048, y)) {
				if (mode == 1)
					this.dirMask |= 0x1;
				hit = true;
			} else if (GameData.isSolid(x + 2048, y)) {
				if (mode == 1)
					this.dirMask &= 0x2;
				hit = true;
			}
			if (GameData.isSolid(x, y - 2048)) {
				if (mode == 1)
					this.dirMask |= 0x2;
				hit = true;
			} else if (GameData.isSolid(x, y + 2048)) {
				if (mode == 1)
					this.dirMask &= 0x1;
				hit = true;
			}
		} else {
			if (GameData.isSolid(x + this.hitBox[0], y + this.hitBox[1]))
				hit = true;
			if (GameData.isSolid(x + this.hitBox[2], y + this.hitBox[1]))
				hit = true;
			if (GameData.isSolid(x + this.hitBox[0], y + this.hitBox[3]))
				hit = true;
			if (GameData.isSolid(x + this.hitBox[2], y + this.hitBox[3]))
				hit = true;
		}
		return hit;
	}

	private void findFreeSpot(int mode) {
		int k = 0;
		// Tries up to 15 steps of 4096 (16 px), right before left at each distance. If nothing is
		// free, worldX stays as it was.
		while (++k <= 15) {
			int right;
			if ((right = this.worldX + (k << 12)) < GameData.mapLimitX
					&& !hasCollision(right, this.worldY, mode)) {
				this.worldX = right;
				syncPosition(false);
				return;
			}
			int left;
			if ((left = this.worldX - (k << 12)) > 0
					&& !hasCollision(left, this.worldY, mode)) {
				this.worldX = left;
				syncPosition(false);
				break;
			}
		}
	}

	private boolean overlapsActor(int first, int second) {
		if (GameData.actors[first].posX + GameData.actors[first].hitBox[0] > GameData.actors[second].posX
				+ GameData.actors[second].hitBox[2])
			return false;
		if (GameData.actors[first].posX + GameData.actors[first].hitBox[2] < GameData.actors[second].posX
				+ GameData.actors[second].hitBox[0])
			return false;
		if (GameData.actors[first].posY + GameData.actors[first].hitBox[1] > GameData.actors[second].posY
				+ GameData.actors[second].hitBox[3])
			return false;
		if (GameData.actors[first].posY + GameData.actors[first].hitBox[3] < GameData.actors[second].posY
				+ GameData.actors[second].hitBox[1])
			return false;
		return true;
	}

	final void updateHitBox() {
		if (this.hitBox == null)
			this.hitBox = new int[4];
		// A negative spriteTicks keeps the old hit box. For sprite set 9, Sprite.altLayout is set as
		// a side effect before the rect is read.
		if (this.spriteTicks >= 0) {
			boolean flipped = false;
			if (this.actorType == 9) {
				if (this.actionId == 31)
					flipped = true;
				if (this.actionId == 31) {
					Sprite.altLayout = true;
				} else {
					Sprite.altLayout = false;
				}
			}
			GameData.sprites[this.actorType].getFrameRect(this.hitBox, this.actionId,
					this.spriteFrame, 0, 0, this.facing, 0, 0, flipped);
		}
	}

	private void applyToTargets(int targetMask, int effectMask, int amount) {
		int start = GameData.firstActor;
		int end = (targetMask & 0x1) != 0 ? GameData.orderEnd : GameData.levelOrderEnd;
		for (int i = start; i < end; i++) {
			Actor.currentActor = GameData.actors[GameData.actorOrder[i]];
			if (((targetMask & 0x4) == 0 || Actor.currentActor.layer == this.layer)
					&& ((targetMask & 0x8) == 0 || Actor.currentActor.layer == GameData.player.layer)
					&& ((targetMask & 0x10) == 0
							|| Actor.currentActor.layer <= GameData.player.layer)
					&& ((targetMask & 0x20) == 0 || Actor.currentActor.health > 0
							|| Actor.currentActor.lastRemaining > 0)
					&& ((targetMask & 0x40) == 0 || Actor.currentActor.attacking
							|| (this.actorIndex == GameData.playerIndex && Actor.currentActor.actorType == 8))
					&& ((targetMask & 0x100) == 0 || Actor.currentActor.actorIndex != this.actorIndex)
					&& ((targetMask & 0x200) == 0 || Actor.currentActor.blastable)
					&& ((targetMask & 0x80) == 0 || overlapsActor(this.actorIndex,
							GameData.actorOrder[i]))
					&& ((targetMask & 0x400) == 0 || (Actor.currentActor.posY < this.posY
							- 5 * 1024 && Actor.currentActor.posX - this.posX < 15 * 1024
							&& Actor.currentActor.posX - this.posX > -15 * 1024))) {
				if ((effectMask & 0x2) != 0)
					Actor.currentActor.takeDamage(amount);
				// Self-damage applies only while hurt is false. With effect 0x40 also set,
				// the first match sets hurt, so only one hit and one life are taken per
				// pass.
				if ((effectMask & 0x4) != 0 && !this.hurt) {
					takeDamage(40);
					changeLives(-1);
				}
				if ((effectMask & 0x8) != 0)
					this.charging = true;
				if ((effectMask & 0x10) != 0) {
					this.parent = Actor.currentActor;
					return;
				}
				if ((effectMask & 0x40) != 0)
					this.hurt = true;
			}
		}
	}

	// Spawns a new actor for the given command and places it relative to this one.
	private int runSpawnCommand(int command) {
		if (command > 0) {
			// The low 16 bits are tested first, so a positive command with any of those bits set
			// and a spawn table always takes this row path. Command 17 is reached only when
			// spawnPattern is negative.
			if ((command & 0xFFFF) != 0 && this.spawnPattern >= 0) {
				GameData.spawnCommandActor(this.actorIndex, command);
				Actor.commandTarget.setAction(
						GameData.spawnData[this.spawnPattern][this.patternRow][0]);
				Actor.commandTarget.posX = this.posX
						+ (GameData.spawnData[this.spawnPattern][this.patternRow][1] << 8);
				Actor.commandTarget.posY = this.posY
						+ (GameData.spawnData[this.spawnPattern][this.patternRow][2] << 8);
				byte[] bs = new byte[Actor.commandTarget.attributes.length];
				System.arraycopy(GameData.spawnData[this.spawnPattern][this.patternRow], 3, bs, 0,
						10);
				for (int i = 0; i < bs.length; i++)
					Actor.commandTarget.attributes[i] = bs[i];
				Actor.commandTarget.cooldown = 0;
				Actor.commandTarget.health = Actor.commandTarget.attributes[7];
				Actor.commandTarget.attacking = Actor.commandTarget.health > 0;
				if ((command & 0xFF) != 0) {
					Actor.commandTarget.animData = GameData.defaultAnimData;
					Actor.commandTarget.layer = GameData.player.layer;
				} else if (command == 3072) {
					// Splits diveBottomY by the attribute-2 span. With attributes[2] = 4 the span
					// is 1024, so 2500 gives posY 452 and cooldown 3. attributes[2] must be
					// nonzero here.
					Actor.commandTarget.posY = diveBottomY
							% (Actor.commandTarget.attributes[2] << 8);
					Actor.commandTarget.posX = diveTargetX;
					Actor.commandTarget.cooldown = diveBottomY
							/ (Actor.commandTarget.attributes[2] << 8) + 1;
				} else if (command != 3328 && command != 512) {
					if (command == 3584) {
						Actor.commandTarget.actorType = 42;
						Actor.commandTarget.setAction(3);
					}
				} else {
					Actor.commandTarget.parent = this;
					Actor.commandTarget.offsetX = GameData.spawnData[this.spawnPattern][this.patternRow][1] << 8;
					Actor.commandTarget.offsetY = GameData.spawnData[this.spawnPattern][this.patternRow][2] << 8;
				}
				if (this.actorType == 15) {
					int ox = GameData.spawnData[this.spawnPattern][this.patternRow][1] << 8;
					int oy = GameData.spawnData[this.spawnPattern][this.patternRow][2] << 8;
					int half = (ox + oy) / 2;
					if (this.dirMask == 0) {
						Actor.commandTarget.posX = this.posX + ox;
						Actor.commandTarget.posY = this.posY + oy;
					} else if (this.dirMask == 4) {
						Actor.commandTarget.posX = this.posX + ox;
						Actor.commandTarget.posY = this.posY - oy;
					} else if (this.dirMask == 1 || this.dirMask == 7) {
						Actor.commandTarget.posX = this.posX
								+ (this.facing == 32 ? -half + ox : half - ox);
						Actor.commandTarget.posY = this.posY + half;
					} else if (this.dirMask == 3 || this.dirMask == 5) {
						Actor.commandTarget.posX = this.posX
								+ (this.facing == 32 ? -half + ox : half - ox);
						Actor.commandTarget.posY = this.posY - half;
					} else if (this.dirMask == 2 || this.dirMask == 6) {
						Actor.commandTarget.posX = this.posX
								+ (this.facing == 32 ? -oy : oy);
						Actor.commandTarget.posY = this.posY + ox;
					}
				}
				Actor.commandTarget.syncPosition(true);
				if (Actor.commandTarget.attributes[0] == 0) {
					Actor.commandTarget.velX = Actor.commandTarget.attributes[1] << 8;
					Actor.commandTarget.velY = Actor.commandTarget.attributes[2] << 8;
				} else if (Actor.commandTarget.attributes[0] == 1) {
					if (this.velX == 0 && this.velY == 0) {
						Actor.commandTarget.steerToward(
								Actor.commandTarget.attributes[3] << 8,
								GameData.playerIndex);
						this.velX = Actor.commandTarget.velX;
						this.velY = Actor.commandTarget.velY;
					} else {
						int sum = Math.abs(this.velX) + Math.abs(this.velY);
						int speed = Actor.commandTarget.attributes[3] << 8;
						Actor.commandTarget.velX = speed * this.velX / sum;
						Actor.commandTarget.velY = speed * this.velY / sum;
					}
				}
				if (!this.dying) {
					this.velX = 0;
					this.velY = 0;
				}
			} else if (command == 17) {
				GameData.spawnCommandActor(this.actorIndex, command);
				Actor.commandTarget.layer = GameData.player.layer;
				Actor.commandTarget.setAction(27);
				Actor.commandTarget.posX = GameData.player.posX;
				Actor.commandTarget.posY = GameData.player.posY;
				Actor.commandTarget.syncPosition(true);
				Actor.commandTarget.attributes[0] = 3;
			} else if ((command & 0xFF0000) != 0) {
				if (command == 1769472 || command == 65536) {
					GameData.playCue(3);
				} else if (command == 1835008 || command == 131072 || command == 196608
						|| command == 917504 || command == 786432 || command == 851968
						|| command == 1245184 || command == 720896 || command == 983040) {
					GameData.playCue(4);
				} else if (command == 1114112) {
					GameData.playCue(13);
				}
				GameData.spawnCommandActor(this.actorIndex, command);
				Actor.commandTarget.parent = this;
				Actor.commandTarget.setAction(command >> 16);
				if (command == 1441792) {
					Actor.commandTarget.layer = 1;
					Actor.commandTarget.posY = this.posY + 7680;
					if (blinkState) {
						Actor.commandTarget.posX = this.posX - 7680;
					} else {
						Actor.commandTarget.posX = this.posX + 7680;
					}
				} else if (command == 1048576) {
					Actor.commandTarget.posX = this.posX + Tables.xOffsets[spawnSlot];
					Actor.commandTarget.posY = this.posY;
				} else if (command == 1114112) {
					Actor.commandTarget.posX = 30720;
					Actor.commandTarget.posY = 40960;
				} else if (command == 1310720) {
					Actor.commandTarget.posX = diveTargetX;
					Actor.commandTarget.posY = diveBottomY;
					Actor.commandTarget.parent = null;
				} else if (command == 1966080) {
					Actor.commandTarget.posX = this.posX;
					Actor.commandTarget.posY = this.posY;
					Actor.commandTarget.layer = 6;
				} else {
					Actor.commandTarget.posX = this.posX;
					Actor.commandTarget.posY = this.posY;
				}
				Actor.commandTarget.syncPosition(true);
				this.lastX = this.posX;
				this.lastY = this.posY;
			} else if ((command & 0x7F000000) != 0) {
				GameData.spawnCommandActor(this.actorIndex, command);
				Actor.commandTarget.setAction(command >> 24);
				Actor.commandTarget.layer = 6;
				Actor.commandTarget.posX = this.posX;
				Actor.commandTarget.posY = this.posY;
				Actor.commandTarget.animData = GameData.altAnimData;
				if (this.actorIndex == GameData.playerIndex)
					Actor.commandTarget.posY -= 2560;
				Actor.commandTarget.syncPosition(true);
			}
		} else if (command == -2147483640 || command == -2147483639) {
			GameData.spawnCommandActor(this.actorIndex, command);
			Actor.commandTarget.layer = GameData.player.layer;
			Actor.commandTarget.setAction(18);
			Actor.commandTarget.posX = this.posX;
			Actor.commandTarget.posY = this.posY;
			Actor.commandTarget.posY = (command == -2147483640) ? this.posY : this.posY;
			Actor.commandTarget.syncPosition(true);
		} else if (command == -2147483616) {
			GameData.spawnCommandActor(this.actorIndex, command);
			Actor.commandTarget.parent = this;
			Actor.commandTarget.active = true;
			Actor.commandTarget.posX = this.posX;
			Actor.commandTarget.posY = this.posY - 1792;
			Actor.commandTarget.syncPosition(true);
		} else if (command == -2147483600) {
			GameData.spawnCommandActor(this.actorIndex, command);
			Actor.commandTarget.actorType = 25;
			Actor.commandTarget.setAction(2);
			Actor.commandTarget.posX = 30720;
			Actor.commandTarget.posY = 69120;
			Actor.commandTarget.syncPosition(true);
		} else if (command == -2147483568) {
			GameData.spawnCommandActor(this.actorIndex, command);
			Actor.commandTarget.parent = this;
			Actor.commandTarget.actorType = 15;
			Actor.commandTarget.setAction(4);
			Actor.commandTarget.spawnPattern = this.spawnPattern;
			Actor.commandTarget.restDelay = 2000;
			Actor.commandTarget.layer = this.attributes[5];
			Actor.commandTarget.health = Tables.baseHealth[15]
					* Tables.healthScale[GameData.difficulty] / 100;
			Actor.commandTarget.attacking = true;
			Actor.commandTarget.posX = this.posX;
			Actor.commandTarget.posY = this.posY;
			Actor.commandTarget.syncPosition(true);
		} else if (command == -2147483552) {
			GameData.spawnCommandActor(this.actorIndex, command);
			Actor.commandTarget.parent = this;
			Actor.commandTarget.actorType = 50;
			Actor.commandTarget.setAction(15);
			Actor.commandTarget.setState(1002, 0);
			Actor.commandTarget.dirMask = GameData.random.nextInt() & 0x3;
			Actor.commandTarget.nextAction = 13;
			Actor.commandTarget.initialized = true;
			Actor.commandTarget.posX = this.posX;
			Actor.commandTarget.posY = this.posY - 16896;
			Actor.commandTarget.syncPosition(true);
		}
		return GameData.actorCount;
	}

	// Counts down to the next spawn command and fires it when the countdown runs out.
	private void advancePattern(int command, boolean repeatAll) {
		if (this.spawnPattern < 0)
			return;
		// Fires the same command once per row, then restores patternRow, leaving the countdown
		// untouched.
		if (repeatAll) {
			int savedRow = this.patternRow;
			this.patternRow = 0;
			while (this.patternRow < GameData.spawnData[this.spawnPattern].length) {
				runSpawnCommand(command);
				this.patternRow++;
			}
			this.patternRow = savedRow;
			return;
		}
		this.patternRow = burstCount
				% GameData.spawnData[this.spawnPattern].length;
		byte nextStep = GameData.spawnData[this.spawnPattern][this.patternRow][8];
		this.dying = (GameData.spawnData[this.spawnPattern][0][9] != 0);
		if (this.spawnTimer < 0 && this.charging) {
			runSpawnCommand(command);
			if (GameData.spawnData[this.spawnPattern][0][7] > 1) {
				this.spawnTimer = nextStep;
				this.burstCount++;
			} else {
				this.spawnTimer = this.restDelay;
				this.burstCount = 0;
			}
			this.patternRow = burstCount
					% GameData.spawnData[this.spawnPattern].length;
			nextStep = GameData.spawnData[this.spawnPattern][this.patternRow][8];
		}
		while (this.spawnTimer-- == 0) {
			runSpawnCommand(command);
			this.charging = true;
			this.burstCount++;
			if (this.burstCount >= GameData.spawnData[this.spawnPattern][0][7]) {
				this.spawnTimer = this.restDelay;
				this.burstCount = 0;
				this.velX = 0;
				this.velY = 0;
			} else {
				this.spawnTimer = nextStep;
				this.patternRow = burstCount
						% GameData.spawnData[this.spawnPattern].length;
				nextStep = GameData.spawnData[this.spawnPattern][this.patternRow][8];
			}
		}
	}

	private void blastScreen(int eventId) {
		for (int i = GameData.actorCount; i < GameData.actors.length; i++) {
			if ((GameData.actors[i].action & 0xFF00) != 0)
				GameData.actors[i].finished = true;
		}
		// 626 is 0x272. Bits 0x10, 0x20, 0x40 and 0x200 filter the targets, and bit 0x1 is clear,
		// so the scan ends at levelOrderEnd. Effect 2 deals 20 damage to each match.
		applyToTargets(626, 2, 20);
	}

	public final void paint(Graphics graphics, boolean animate) {
		if (GameData.sprites[this.actorType] == null)
			return;
		// Once the sequence has reached its last frame, actors with canMove false are no longer
		// drawn.
		if (!this.canMove && this.sequenceEnded)
			return;
		if (this.blinkOn) {
			GameData.sprites[this.actorType].setPalette(1);
		} else {
			GameData.sprites[this.actorType].setPalette(0);
		}
		if (this.actorType == 25 && this.actionId == 0) {
			GameData.fillRect(0, -1, 0,
					(this.posY >> 8) - 20, 240, 42);
			for (int x = 0; this.lastX + x < 240; x += GameData.texts[40].length() * 10) {
				GameData.drawText(GameData.texts[40], this.lastX + x,
						(this.posY >> 8) - 5, 240, 256, false, 1);
			}
			GameData.setClip(graphics, 0, 0, 240, 303);
		} else if (this.actorType == 33 || this.actorType == 34) {
			GameData.sprites[this.actorType].setPalette(this.blinkOn ? 3 : displayRound);
		} else if (this.actorType == 41 && striking && this.actorIndex != GameData.playerIndex) {
			graphics.setColor(936954);
			GameData.drawLine((this.posX >> 8) - 4, 0, (this.posX >> 8) - 4, this.posY >> 8);
			GameData.drawLine((this.posX >> 8) + 4, 0, (this.posX >> 8) + 4, this.posY >> 8);
			graphics.setColor(1087221);
			GameData.drawLine((this.posX >> 8) - 3, 0, (this.posX >> 8) - 3, this.posY >> 8);
			GameData.drawLine((this.posX >> 8) + 3, 0, (this.posX >> 8) + 3, this.posY >> 8);
			graphics.setColor(1752319);
			GameData.drawLine((this.posX >> 8) - 2, 0, (this.posX >> 8) - 2, this.posY >> 8);
			GameData.drawLine((this.posX >> 8) + 2, 0, (this.posX >> 8) + 2, this.posY >> 8);
			graphics.setColor(11665407);
			GameData.drawLine((this.posX >> 8) - 1, 0, (this.posX >> 8) - 1, this.posY >> 8);
			GameData.drawLine((this.posX >> 8) + 1, 0, (this.posX >> 8) + 1, this.posY >> 8);
			graphics.setColor(16777215);
			GameData.drawLine(this.posX >> 8, 0, this.posX >> 8, this.posY >> 8);
		}
		int yOff = 0;
		// A non-negative shakeTimer shakes the sprite 3 px up or down on alternate ticks.
		if (GameData.shakeTimer >= 0)
			yOff = (GameData.shakeTimer % 2 == 0) ? -3 : 3;
		GameData.sprites[this.actorType].drawFrame(graphics, this.actionId, this.spriteFrame, this.posX >> 8,
				(this.posY >> 8) + yOff, this.facing, 0, 0);
		if (animate) {
			Actor actor = this;
			int duration;
			if (GameData.sprites[actor.actorType] != null && actor.spriteTicks >= 0
					&& (duration = GameData.sprites[actor.actorType].getFrameDuration(actor.actionId,
							actor.spriteFrame)) != 0) {
				// spriteTicks counts ticks, and duration is ticks per frame; 0 freezes the sequence.
				// The wrap to 0 is checked before the last-frame test, so a one-frame sequence
				// sets sequenceEnded on every advance.
				actor.spriteTicks++;
				if (duration <= actor.spriteTicks) {
					actor.spriteTicks = 0;
					actor.spriteFrame++;
					if (actor.spriteFrame >= GameData.sprites[actor.actorType].getSequenceLength(actor.actionId))
						actor.spriteFrame = 0;
					if (actor.spriteFrame == GameData.sprites[actor.actorType].getSequenceLength(actor.actionId) - 1)
						actor.sequenceEnded = true;
				}
			}
		}
	}

	
	public final Actor spawnCopy(int index) {
		(currentActor = GameData.actors[index]).actorType = actorType;
		currentActor.recordIndex = recordIndex;
		currentActor.parent = this;
		currentActor.linkIndex = -1;
		currentActor.facing = facing;
		currentActor.active = active;
		currentActor.engaged = engaged;
		currentActor.blastable = blastable;
		currentActor.drifting = drifting;
		currentActor.screenAnchored = screenAnchored;
		// Cleared first so setAction sees a change and restarts the sequence even if the slot had
		// the same id.
		currentActor.actionId = -1;
		currentActor.setAction(actionId);
		System.arraycopy(animData, 0, currentActor.animData, 0, 4);
		currentActor.attributes = new int[attributes.length];
		System.arraycopy(attributes, 0, currentActor.attributes, 0, attributes.length);
		currentActor.animDelay = animDelay + attributes[Tables.delayAttr[currentActor.actorType] + 3];
		currentActor.initByType();
		return currentActor;
	}

	
	// Cheap approximation of the distance from the world position to (x, y).
	private int approxDistance(int x, int y) {
		int dx = x - worldX, dy = y - worldY;
		if (dx < 0) dx = -dx;
		if (dy < 0) dy = -dy;
		if (dy >= dx) {
			if (dy == 0) return 0;
			else return dy + (dx * dx * 110 / dy >> 8);
		} else {
			if (dx == 0) return 0;
			else return dx + (dy * dy * 110 / dx >> 8);
		}
	}

	// Maps a movement step to a direction frame (8 directions when adjust is set, else 12),
	// mirroring the facing for the left half.
	private int directionFor(int stepX, int stepY, boolean adjust, int offset) {
		int dir = 0, dx = Math.abs(stepX), dy = Math.abs(stepY);
		dirMask = 0;
		if (stepX > 0) dirMask |= 1;
		if (stepY > 0) dirMask |= 2;
		if (adjust) {
			if (dx > dy * 2) dirMask |= 4;
			else if (dy > dx * 2) dirMask |= 8;
		} else {
			if (dy > dx * 4) dirMask |= 16;
			else if (dx > dy * 4) dirMask |= 128;
			else if (dx > dy) dirMask |= 64;
			else dirMask |= 32;
		}
		switch (dirMask) {
		case 0:
			dir = 7;
			break;
		case 1:
			dir = 1;
			break;
		case 2:
			dir = 5;
			break;
		case 3:
			dir = 3;
			break;
		case 4:
		case 6:
			dir = 6;
			break;
		case 5:
		case 7:
			dir = 2;
			break;
		case 8:
		case 9:
			dir = 0;
			break;
		case 10:
		case 11:
			dir = 4;
			break;
		case 16:
		case 17:
			dir = 0;
			break;
		case 18:
		case 19:
			dir = 6;
			break;
		case 32:
			dir = 11;
			break;
		case 33:
			dir = 1;
			break;
		case 34:
			dir = 7;
			break;
		case 35:
			dir = 5;
			break;
		case 64:
			dir = 10;
			break;
		case 65:
			dir = 2;
			break;
		case 66:
			dir = 8;
			break;
		case 67:
			dir = 4;
			break;
		case 128:
		case 130:
			dir = 9;
			break;
		case 129:
		case 131:
			dir = 3;
			break;
		}
		dirMask = dir;
		if (adjust && dir > 4) {
			dir = 8 - dir;
			facing |= 1;
		} else if (!adjust && dir > 6) {
			dir = 12 - dir;
			facing |= 1;
		}
		return dir + offset;
	}

	
	private static boolean isKeyHeld(int mask) {
		return (GameData.keyState & mask) != 0;
	}

	
	public final int adjustSpeed(boolean mult) {
		int bound = 0, mask1 = mult ? 37380 : 4100, mask2 = mult ? 149512 : 16392;
		if (isKeyHeld(3585)) {
			if (isKeyHeld(1025)) posY -= Tables.shipSpeed[GameData.shipType];
			else if (mult) posY -= Tables.shipSpeed[GameData.shipType] * 7 / 10;
		} else if (isKeyHeld(65538 | 163840)) {
			if (isKeyHeld(65538)) posY += Tables.shipSpeed[GameData.shipType];
			else if (mult) posY += Tables.shipSpeed[GameData.shipType] * 7 / 10;
		}
		if (isKeyHeld(mask1)) {
			bound = 1;
			if (GameData.controlMode >= 12) bound = 3;
			if (isKeyHeld(4100)) posX -= Tables.shipSpeed[GameData.shipType];
			else posX -= Tables.shipSpeed[GameData.shipType] * 7 / 10;
		} else if (isKeyHeld(mask2)) {
			bound = 2;
			if (GameData.controlMode >= 12) bound = 4;
			if (isKeyHeld(16392)) posX += Tables.shipSpeed[GameData.shipType];
			else posX += Tables.shipSpeed[GameData.shipType] * 7 / 10;
		}
		return bound;
	}

	
	// Step towards (x, y), capped at speedLimit.
	private void headTowards(int x, int y) {
		int dist = 0, dx = x - worldX, dy = y - worldY;
		if ((dist = approxDistance(x, y)) == 0) {
			deltaX = deltaY = 0;
		} else if (dist <= speedLimit) {
			deltaX = dx;
			deltaY = dy;
		} else {
			deltaX = dx * speedLimit / dist;
			deltaY = dy * speedLimit / dist;
		}
	}

	
	private void initByType() {
		canMove = true;
		layer = -1;
		if (Tables.layerAttr[actorType] > -1)
			layer = attributes[Tables.layerAttr[actorType]];
		animationId = -1;
		if (Tables.animationAttr[actorType] > -1) {
			animationId = attributes[Tables.animationAttr[actorType]];
			if (animationId != -1) animationId &= 0xFF;
			setState(animationId, 0);
		}
		spawnPattern = -1;
		if (Tables.patternAttr[actorType] > -1) {
			spawnPattern = attributes[Tables.patternAttr[actorType]];
			if (spawnPattern != -1) spawnPattern &= 0xFF;
		}
		spawnTimer = -1;
		burstCount = 0;
		patternRow = 0;
		dying = false;
		velX = velY = 0;
		restDelay = 0;
		if (Tables.offsetAttr[actorType] > -1) {
			offsetX = attributes[Tables.offsetAttr[actorType]] << 9;
			offsetY = attributes[Tables.offsetAttr[actorType] + 1] << 9;
		}
		health = Tables.baseHealth[actorType];
		boolean dieWith = false;
		finished = triggered = initialized = false;
		cooldown = 0;
		attacking = armed = true;
		blinkOn = hurt = charging = false;
		nextAction = -1;
		switch (actorType) {
		case 50:
			dieWith = true;
			spawnPattern = 62;
			health <<= 1;
			break;
		case 18:
			lastX = worldX;
			restDelay = 50;
			if (actionId == 3 || actionId == 5)
				health = 150;
			if (GameData.level == 1) {
				attacking = false;
				dieWith = true;
			} else if (GameData.level == 4)
				health = 110;
			else
				health = 40;
			break;
		case 22:
			dieWith = true;
			spawnTimer = 0;
			health = attributes[5] & 0xFF;
			if (actionId != 0)
				restDelay = 25;
			else
				restDelay = 50;
			break;
		case 47:
			dieWith = true;
			spawnTimer = attributes[2] & 0xFF;
			if (actionId >= 15)
				spawnTimer = -1;
			restDelay = attributes[7] & 0xFF;
			health = attributes[6] & 0xFF;
			break;
		case 41:
			dieWith = true;
			spawnPattern = 46;
			spawnTimer = 0;
			restDelay = 30;
			break;
		case 34:
			dieWith = true;
			attacking = false;
			restDelay = 50;
			spawnTimer = 0;
			health = attributes[1] & 0xFF;
			break;
		case 28:
			action = actionId << 24;
			layer = 6;
			break;
		case 35:
			restDelay = 70;
			spawnTimer = 30;
			break;
		case 44:
			restDelay = 45;
			break;
		case 43:
			restDelay = 400;
			break;
		case 46:
		case 30:
			lastX = worldX;
			lastY = worldY;
			break;
		case 32:
			restDelay = 45;
			break;
		case 21:
			spawnTimer = 10;
			restDelay = 35;
			break;
		case 33:
		case 23:
			attacking = false;
			break;
		case 8:
			attacking = false;
			restDelay = 100;
			break;
		case 11:
			restDelay = 20;
			break;
		case 10:
			restDelay = 200;
			break;
		case 13:
			syncPosition(false);
			break;
		case 17:
			restDelay = 50;
			break;
		case 9:
			if (actionId == 17)
				action = 0x80000004;
			break;
		case 0:
			pathNode = attributes[0];
			break;
		}
		restDelay = restDelay * Tables.restScale[GameData.difficulty] / 100;
		if (Tables.scoreValue[actorType] > 0 && GameData.savedState == null)
			GameData.enemyTotal++;
		if (health > 1) health = health * (dieWith ? Tables.toughHealthScale[GameData.difficulty] : Tables.healthScale[GameData.difficulty]) / 100;
	}

	
	public final void load(int index, byte[] data) {
		int base = GameData.actorOffsets[index];
		actorType = data[base + 1];
		recordIndex = index;
		facing = data[base + 3];
		boolean flipped = (facing & 0x1) != 0;
		active = (facing & 0x4) != 0;
		engaged = (facing & 0x8) != 0;
		blastable = (facing & 0x10) != 0;
		drifting = (facing & 0x20) != 0;
		screenAnchored = (facing & 0x40) != 0;
		facing = 0;
		if (flipped) facing |= 1;
		actionId = -1;
		setAction(data[base + 2] & 0xFF);
		worldX = (GameData.readShort(data, base + 5) << 8);
		worldY = (GameData.readShort(data, base + 7) << 8);
		if (animData == null) animData = new byte[4];
		System.arraycopy(data, base + 9, animData, 0, 4);
		byte count;
		if ((count = data[base + 4]) > 0) {
			byte[] raw = new byte[count << 1];
			System.arraycopy(data, base + 13, raw, 0, raw.length);
			attributes = new int[count];
			for (int i = 0; i < attributes.length; i++) {
				attributes[i] = (raw[i << 1] << 8) | (raw[(i << 1) + 1] & 0xFF);
			}
		}
		linkIndex = -1;
		if (Tables.linkAttr[actorType] > -1) {
			linkIndex = attributes[Tables.linkAttr[actorType]];
			if (linkIndex != -1) linkIndex &= 0xFF;
		}
		if (Tables.delayAttr[actorType] > 0) attributes[Tables.delayAttr[actorType]] += Tables.delayBonus[GameData.difficulty];
		animDelay = 0;
		parent = null;
		initByType();
	}

	
	public static void resetStatics() {
		pathLocked = paused = stageCleared = false;
		diveTargetX = diveBottomY = 0;
		fireSuppressed = false;
		bossTicks = bossPhase = 0;
		leftPartIntact = rightPartIntact = coreIntact = aligned = seeking = true;
		diveTopY = 0;
		leftGunState = rightGunState = -1;
		bossFiring = false;
		countdown = 20;
		dodging = tracking = false;
		moveDir = -1;
		wasHit = false;
		killTrigger = false;
		GameData.player.spawnPattern = Tables.powerPatterns[GameData.shipType][powerLevel];
		GameData.player.restDelay = Tables.shipRestDelay[GameData.shipType];
		firstShotAction = 1 + (GameData.shipType << 2);
		GameData.player.spawnTimer = 0;
		GameData.player.burstCount = 0;
		shieldPower = 0;
		bombCharge = 300;
		alternate = true;
		GameData.levelFlag = false;
		GameData.stageState = 7;
		leftOffset = rightOffset = 0;
		laserActive = false;
		shotsPending = trailTicks = displayRound = 0;
		currentActor = commandTarget = null;
		cameraMode = 4;
		trackedIndex = 0;
		striking = bigGunActive = bigGunDestroyed = false;
		exitTimer = passCount = 0;
		GameData.comboCount = GameData.comboTimer = GameData.bonusCount = GameData.bonusTimer = 0;
		attackDone = false;
		
		resetScript();
		GameData.roundStat = 0;
		GameData.killCount = 0;
		GameData.killPoints = 0;
		GameData.overflowPickups = 0;
		GameData.medalCount = 0;
	}

	
	public final void setAction(int newAction) {
		if (GameData.sprites[actorType] == null) {
			actionId = newAction;
			return;
		}
		if (newAction != actionId) {
			actionId = newAction;
			spriteFrame = spriteTicks = 0;
			sequenceEnded = false;
			try {
				updateHitBox();
			} catch (Exception e) { }
		}
	}

	
	private void takeDamage(int amount) {
		health -= amount;
		hurt = true;
		if (actorType != 5 & killTrigger & health <= 0) {
			runSpawnCommand(0x09000000);
			commandTarget.setState(1001, 0);
			killTrigger = false;
		}
	}

	
	private void recordEvent(int kind) {
		switch (kind) {
		case 0:
			GameData.killCount++;
			GameData.killPoints += Tables.scoreValue[actorType];
			break;
		case 3:
			GameData.medalCount++;
			break;
		case 2:
			GameData.overflowPickups++;
			break;
		}
	}

	
	// Converts between world coordinates and camera-relative coordinates.
	public final void syncPosition(boolean toWorld) {
		if (toWorld) {
			worldX = ((GameData.cameraX >> 8) << 8) + posX;
			worldY = ((GameData.cameraY >> 8) << 8) + posY;
		} else {
			posX = worldX  - ((GameData.cameraX >> 8) << 8);
			posY = worldY  - ((GameData.cameraY >> 8) << 8);
		}
	}

	
	public final int update(boolean followParent) {
		int resultAction = actionId, dx = 0, dy = 0, accumulator = 0, j = 0;
		animDone = false;
		if (screenAnchored) syncPosition(false);
		if (animationId >= 0 && animDelay-- <= 0) {
			if (animationId == 1000) {
				posX -= deltaX;
				posY -= deltaY;
				syncPosition(true);
				return 0;
			} else if (animationId >= 1001) {
				if ((dirMask & 1) != 0)
					posX += (animationId == 1002 ? 2048 : 512);
				else
					posX -= (animationId == 1002 ? 2048 : 512);
				if ((dirMask & 2) != 0)
					posY += (animationId == 1002 ? 2048 : 512);
				else
					posY -= (animationId == 1002 ? 2048 : 512);
				if (animFrame < 5) {
					clampToMap();

					if (clipFlags > 0) {
						animFrame++;
						if ((Actor.clipFlags & 0x1) != 0)
							dirMask |= 1;
						else if ((Actor.clipFlags & 0x4) != 0)
							dirMask &= 2;
						if ((Actor.clipFlags & 0x2) != 0)
							dirMask |= 2;
						else if ((Actor.clipFlags & 0x8) != 0)
							dirMask &= 1;
					}
				}
				syncPosition(true);
				return 0;
			}
			short seqStart = GameData.sequenceStarts[animationId];
			int seqLength = (animationId == GameData.sequenceCount - 1) ? (GameData.sequenceStarts.length - seqStart) : (GameData.sequenceStarts[animationId + 1] - seqStart);
			if (animFrame < seqLength) {
				short frameOffset = GameData.sequenceStarts[seqStart + animFrame];
				int dataLen = ((seqStart + animFrame) == GameData.sequenceStarts.length - 1) ? (GameData.sequenceData.length - frameOffset) : (GameData.sequenceStarts[seqStart + animFrame + 1] - frameOffset);
				resultAction = GameData.sequenceData[frameOffset];
				int partCount = ((dataLen - 1) / 3);
				frameTicks++;
				frameStep++;
				// Each part is (dx, dy, duration); find the part covering the current tick.
				for (j = 1; j <= partCount; j++) {
					accumulator += (GameData.sequenceData[frameOffset + j * 3]) & 0xFF;
					if (frameTicks <= accumulator)
						break;
				}
				if (j == partCount && frameTicks == accumulator) {
					frameTicks = 0;
					animFrame++;
				}
				dx = GameData.sequenceData[frameOffset + j * 3 - 2] << 8;
				dy = GameData.sequenceData[frameOffset + j * 3 - 1] << 8;
				if (Tables.animationAttr[actorType] > -1 && actorType != 23 && actorIndex != GameData.playerIndex) {
					if ((attributes[Tables.animationAttr[actorType] + 1] & 0x1) != 0) dx = -dx;
					if ((attributes[Tables.animationAttr[actorType] + 1] & 0x2) != 0) dy = -dy;
				}
				if (followParent) {
					dx += parent.posX - lastAnchorX;
					dy += parent.posY - lastAnchorY;
					lastAnchorX = parent.posX;
					lastAnchorY = parent.posY;
				}
				// Homing: bend the step towards the player while keeping its length.
				if ((actorType == 8 || (actorType == 10 && resultAction == 0)) && attributes[10] > 0) {
					int sumAbs = Math.abs(dx) + Math.abs(dy);
					int speedBoost = attributes[10];
					int toTargetX = GameData.player.posX - posX,
							toTargetY = GameData.player.posY - posY;
					int targetDist;
					if ((targetDist = Math.abs(toTargetX) + Math.abs(toTargetY) >> 8) != 0) {
						int newX = dx + speedBoost * toTargetX / targetDist, newY = dy + speedBoost * toTargetY / targetDist;
						int newLen;
						if ((newLen = Math.abs(newX) + Math.abs(newY)) != 0) {
							dx = newX * sumAbs / newLen;
							dy = newY * sumAbs / newLen;
						}
					}
				}
				posX += dx;
				posY += dy;
				short cmdStart = GameData.eventStarts[animationId];
				int cmdCount = (animationId == GameData.sequenceCount - 1) ? (GameData.eventFrames.length - cmdStart) : (GameData.eventStarts[animationId + 1] - cmdStart);
				for (int k = 0; k < cmdCount; k++) {
					if (frameStep == (GameData.eventFrames[cmdStart + k] & 0xFF)) {
						charging = true;
						spawnTimer = -1;
						burstCount = 0;
						velX = velY = 0;
						break;
					}
				}
			} else
				animDone = true;
		}
		syncPosition(true);
		if (actorType != 11 && actorIndex != GameData.playerIndex && actorType != 41)
			advancePattern(2560, false);
		if (actorType == 8 && resultAction >= 8 || actorType == 24 && resultAction == 6) {
			if (actorType == 8 && dx >= 0 && (resultAction == 9 || resultAction == 12))
				resultAction--;
			if (actorType == 8 && dx < 0 && (resultAction == 8 || resultAction == 11))
				resultAction++;
		} else if ((actorType == 13 || actorType == 8 || actorType == 24) && !animDone && !((dx == 0) && (dy == 0))) {
			resultAction = directionFor(dx, dy, actorType != 8, 1);
		} else if (actorType == 13 && dx == 0 && dy == 0) {
			resultAction = actionId;
		} else if (actorType == 10 && resultAction == 0) {
			if ((resultAction = directionFor(dx, dy, false, 1)) != actionId && cooldown <= 0)
				cooldown = 5;
			if (--cooldown > 0)
				resultAction = actionId;
		}
		return resultAction;
	}

	
	public final void changeLives(int delta) {
		if (delta < 0) {
			if (powerLevel > 0) {
				powerLevel--;
				GameData.player.runSpawnCommand(0x09000000);
				commandTarget.setState(1001, 0);
				commandTarget.dirMask = GameData.random.nextInt() & 0x3;
			}
			GameData.lives--;
		} else if (delta > 0) {
			if (powerLevel < 3) {
				powerLevel++;
				GameData.player.runSpawnCommand(0x00200000);
			} else {
				recordEvent(2);
				GameData.player.runSpawnCommand(+66 << 15);
			}
		}
		GameData.player.spawnPattern = Tables.powerPatterns[GameData.shipType][powerLevel];
	}

}
