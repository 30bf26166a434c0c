/**
 * One game object in fixed point with 8 fractional bits. Most static fields hold per-round state
 * that resetStatics restores.
 */
public final class Actor {
	private static boolean resetFlag;
	public static boolean sharedFlag;
	private static boolean roundFlag;
	private static int speedLimit;
	public static boolean debugMode = false;
	private static int[] sequence = {9, 7, -1, 9, 7};
	private static int savedCounter;
	private static int savedTimer;
	private static boolean firstSwitch = true;
	private static boolean secondSwitch = true;
	private static boolean thirdSwitch = true;
	private static boolean fourthSwitch = true;
	private static boolean fifthSwitch = true;
	private static int stageValue = 0;
	private static int selectedSlot = -1;
	private static int targetSlot = -1;
	private static boolean stageLocked = false;
	private static int startTime = 20;
	private static boolean stageActive = true;
	private static boolean eventFlag = false;
	private static boolean alarmFlag = false;
	private static int currentSlot = -1;
	private static int cameraMode = 4;
	private static boolean collectedFlag;
	private static int pendingIndex;
	private static boolean bufferedFlag = false;
	private static boolean lockFlag;
	private static int killTally;
	private static int deathTally;
	private static int lastFormation = 0;
	private static boolean bossDefeated;
	private static int hitsTaken;
	private static int highBound;
	private static byte[] startFrames = {1, 16, 11, 6};
	private static byte[] frameBuffer;
	private static int dirX;
	private static int dirY;
	private static boolean dashing;
	private static boolean emptyFlag;
	private static byte[] midFrames = {7, 3, 14, 20};
	private static byte[] endFrames = {11, 6, 18, 23};
	private static int clipFlags;
	int action;
	public static Actor commandTarget;
	int currentIndex = -1;
	int actionTimer;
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
	public int actorType;
	public int facing;
	public int actionId = -1;
	private int animCursor;
	private int animCursorTicks;
	private boolean canMove = true;
	public boolean actionPressed;
	public boolean active;
	public boolean engaged;
	public boolean exploding;
	public boolean extraFlag;
	public boolean screenAnchored;
	public int cellIndex;
	public int groupId;
	public int worldX;
	public int worldY;
	public int posX;
	public int posY;
	public byte[] animData;
	public int[] hitBox = new int[4];
	public int[] attributes;
	public Actor parent;
	public boolean stateFlag;
	public boolean finished;
	public boolean damaged;
	public boolean activated;
	public boolean armed;
	public boolean blinkOn;
	public boolean charging;
	public boolean attacking;
	public boolean facingLeft;
	public int layer = -1;
	public int frameIndex = -1;
	public int health;
	public int spriteId = -1;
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
	public static int deltaX;
	public static int deltaY;
	public static int playerAttribute;
	public static int powerLevel;
	private static boolean killTrigger;
	private static int stateCounter;
	public static int countdown;
	private static int pauseTicks;
	private static int idleTicks;
	public static Actor currentActor;
	private static int baseSeed;
	
	/**
	 * Fills pool slot index from this actor and also leaves it in currentActor. The slot's
	 * animData must already hold 4 bytes, since it is copied into, not allocated.
	 */
	public final Actor spawnCopy(int index) {
		(currentActor = GameData.actorPool[index]).actorType = actorType;
		currentActor.cellIndex = cellIndex;
		currentActor.parent = this;
		currentActor.frameIndex = -1;
		currentActor.facing = facing;
		currentActor.active = active;
		currentActor.engaged = engaged;
		currentActor.exploding = exploding;
		currentActor.extraFlag = extraFlag;
		currentActor.screenAnchored = screenAnchored;
		// Cleared first so setAction sees a change and restarts the cursor even if the slot had
		// the same id.
		currentActor.actionId = -1;
		currentActor.setAction(actionId);
		System.arraycopy(animData, 0, currentActor.animData, 0, 4);
		// A new array, so the copy's attributes can change without touching this actor's. The
		// difficulty bonus from load is already in them and is not added again.
		currentActor.attributes = new int[attributes.length];
		System.arraycopy(attributes, 0, currentActor.attributes, 0, attributes.length);
		currentActor.animDelay = animDelay + attributes[Tables.delayAttr[currentActor.actorType] + 3];
		// Runs last because it reads the copied type and attributes.
		currentActor.initByType();
		return currentActor;
	}
	
	// Cheap approximation of the distance from the world position to (x, y).
	private int approxDistance(int x, int y) {
		int dx = x - worldX, dy = y - worldY;
		if (dx < 0) dx = -dx;
		if (dy < 0) dy = -dy;
		// Larger axis plus about 0.43 × smaller² / larger. Example: (768, 1024) gives 1024 + 247 =
		// 1271, against an exact 1280.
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
		// dirMask bits are 1 for positive x and 2 for positive y, plus one slope bit. Bits 4 and 8
		// mean one axis is over twice the other; 16, 32, 64 and 128 are the 12-way bands. With
		// adjust set and the axes within a factor of two, no slope bit is added and cases 0-3
		// apply.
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
		// From here dirMask holds the unmirrored index, not bits.
		dirMask = dir;
		// The upper half is folded back and facing bit 0 set: 8-way 6 becomes 2, and 12-way 9
		// becomes 3. This bit is only ever set here, never cleared.
		if (adjust && dir > 4) {
			dir = 8 - dir;
			facing |= 1;
		} else if (!adjust && dir > 6) {
			dir = 12 - dir;
			facing |= 1;
		}
		return dir + offset;
	}
	
	private static boolean hasFlag(int mask) {
		if ((GameData.keyState & mask) != 0) return true;
		return false;
	}
	
	/**
	 * Returns 0 for no horizontal input, 1 or 3 for negative x, and 2 or 4 for positive x. The 3
	 * and 4 come when controlMode is 12 or more. The extra key bits act only when mult is set, and
	 * they move at 70%, so speed 10 gives 7.
	 */
	public final int adjustSpeed(boolean mult) {
		int bound = 0, mask1 = mult ? 37380 : 4100, mask2 = mult ? 149512 : 16392;
		// Negative y is tested before positive y, and negative x before positive x, so when both
		// are held only the first moves.
		if (hasFlag(3585)) {
			if (hasFlag(1025)) posY -= Tables.shipSpeed[GameData.shipType];
			else if (mult) posY -= Tables.shipSpeed[GameData.shipType] * 7 / 10;
		} else if (hasFlag(65538 | 163840)) {
			if (hasFlag(65538)) posY += Tables.shipSpeed[GameData.shipType];
			else if (mult) posY += Tables.shipSpeed[GameData.shipType] * 7 / 10;
		}
		if (hasFlag(mask1)) {
			bound = 1;
			if (GameData.controlMode >= 12) bound = 3;
			if (hasFlag(4100)) posX -= Tables.shipSpeed[GameData.shipType];
			else posX -= Tables.shipSpeed[GameData.shipType] * 7 / 10;
		} else if (hasFlag(mask2)) {
			bound = 2;
			if (GameData.controlMode >= 12) bound = 4;
			if (hasFlag(16392)) posX += Tables.shipSpeed[GameData.shipType];
			else posX += Tables.shipSpeed[GameData.shipType] * 7 / 10;
		}
		return bound;
	}
	
	// Step towards (x, y), capped at speedLimit.
	private void computeStep(int x, int y) {
		// Writes the shared deltaX/deltaY. Example with speedLimit 256: (1024, 768) has distance
		// 1271 and becomes (206, 154).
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
	
	/**
	 * A table entry of -1 means the type lacks that attribute. Values other than -1 keep only
	 * their low byte.
	 */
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
		spriteId = -1;
		if (Tables.spriteAttr[actorType] > -1) {
			spriteId = attributes[Tables.spriteAttr[actorType]];
			if (spriteId != -1) spriteId &= 0xFF;
		}
		currentIndex = -1;
		actionTimer = 0;
		actionCounter = 0;
		dying = false;
		velX = velY = 0;
		restDelay = 0;
		if (Tables.offsetAttr[actorType] > -1) {
			// One stored unit is two pixels: 1 becomes 512.
			offsetX = attributes[Tables.offsetAttr[actorType]] << 9;
			offsetY = attributes[Tables.offsetAttr[actorType] + 1] << 9;
		}
		health = Tables.baseHealth[actorType];
		boolean dieWith = false;
		finished = stateFlag = activated = false;
		cooldown = 0;
		attacking = armed = true;
		blinkOn = damaged = charging = false;
		nextAction = -1;
		switch (actorType) {
		case 50:
			dieWith = true;
			spriteId = 62;
			health <<= 1;
			break;
		case 18:
			lastX = worldX;
			restDelay = 50;
			// 150 survives only on stage 1; every other stage overwrites it.
			if (actionId == 3 || actionId == 5)
				health = 150;
			if (GameData.stageIndex == 1) {
				attacking = false;
				dieWith = true;
			} else if (GameData.stageIndex == 4)
				health = 110;
			else
				health = 40;
			break;
		// Types 22, 47 and 34 index attributes directly, so they need at least 6, 8 and 2 entries.
		case 22:
			dieWith = true;
			currentIndex = 0;
			health = attributes[5] & 0xFF;
			if (actionId != 0)
				restDelay = 25;
			else
				restDelay = 50;
			break;
		case 47:
			dieWith = true;
			currentIndex = attributes[2] & 0xFF;
			if (actionId >= 15)
				currentIndex = -1;
			restDelay = attributes[7] & 0xFF;
			health = attributes[6] & 0xFF;
			break;
		case 41:
			dieWith = true;
			spriteId = 46;
			currentIndex = 0;
			restDelay = 30;
			break;
		case 34:
			dieWith = true;
			attacking = false;
			restDelay = 50;
			currentIndex = 0;
			health = attributes[1] & 0xFF;
			break;
		case 28:
			action = actionId << 24;
			layer = 6;
			break;
		case 35:
			restDelay = 70;
			currentIndex = 30;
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
			currentIndex = 10;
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
			playerAttribute = attributes[0];
			break;
		}
		// Scaled after the switch so per-type defaults get the difficulty percentage too; 50 at 80
		// becomes 40.
		restDelay = restDelay * Tables.restScale[GameData.difficulty] / 100;
		if (Tables.scoreValue[actorType] > 0 && GameData.savedState == null)
			GameData.enemyTotal++;
		// Health of 0 or 1 is left unscaled, so one-hit actors stay one-hit.
		if (health > 1) health = health * (dieWith ? Tables.toughHealthScale[GameData.difficulty] : Tables.healthScale[GameData.difficulty]) / 100;
	}
	
	/**
	 * Record at actorOffsets[index]: +1 type, +2 action, +3 flag byte, +4 attribute count, +5/+7
	 * pixel x/y as shorts, +9 four animation bytes, +13 big-endian 16-bit attributes.
	 */
	public final void load(int index, byte[] data) {
		int base = GameData.actorOffsets[index];
		actorType = data[base + 1];
		cellIndex = index;
		facing = data[base + 3];
		boolean flipped = (facing & 0x1) != 0;
		active = (facing & 0x4) != 0;
		engaged = (facing & 0x8) != 0;
		exploding = (facing & 0x10) != 0;
		extraFlag = (facing & 0x20) != 0;
		screenAnchored = (facing & 0x40) != 0;
		// Only the flip bit stays in facing; the other flags now live in the booleans.
		facing = 0;
		if (flipped) facing |= 1;
		actionId = -1;
		setAction(data[base + 2] & 0xFF);
		worldX = (GameData.readShort(data, base + 5) << 8);
		worldY = (GameData.readShort(data, base + 7) << 8);
		if (animData == null) animData = new byte[4];
		System.arraycopy(data, base + 9, animData, 0, 4);
		byte count;
		// A count of zero or less keeps whatever attributes array this actor had before.
		if ((count = data[base + 4]) > 0) {
			byte[] raw = new byte[count << 1];
			System.arraycopy(data, base + 13, raw, 0, raw.length);
			attributes = new int[count];
			for (int i = 0; i < attributes.length; i++) {
				// High byte sign-extends and low byte is masked, so 0xFF 0xFE gives -2.
				attributes[i] = (raw[i << 1] << 8) | (raw[(i << 1) + 1] & 0xFF);
			}
		}
		frameIndex = -1;
		if (Tables.frameAttr[actorType] > -1) {
			frameIndex = attributes[Tables.frameAttr[actorType]];
			if (frameIndex != -1) frameIndex &= 0xFF;
		}
		// The test is > 0, so a delay attribute at index 0 gets no bonus.
		if (Tables.delayAttr[actorType] > 0) attributes[Tables.delayAttr[actorType]] += Tables.delayBonus[GameData.difficulty];
		animDelay = 0;
		parent = null;
		initByType();
	}
	
	/**
	 * Needs GameData.player, shipType and powerLevel set first. powerLevel itself is not reset.
	 */
	public static void resetStatics() {
		resetFlag = sharedFlag = roundFlag = false;
		pauseTicks = idleTicks = 0;
		debugMode = false;
		savedCounter = savedTimer = 0;
		firstSwitch = secondSwitch = thirdSwitch = fourthSwitch = fifthSwitch = true;
		stageValue = 0;
		selectedSlot = targetSlot = -1;
		stageLocked = false;
		startTime = 20;
		eventFlag = alarmFlag = false;
		currentSlot = -1;
		lockFlag = false;
		killTrigger = false;
		GameData.player.spriteId = Tables.powerSprites[GameData.shipType][powerLevel];
		GameData.player.restDelay = Tables.shipRestDelay[GameData.shipType];
		baseSeed = 1 + (GameData.shipType << 2);
		GameData.player.currentIndex = 0;
		GameData.player.actionTimer = 0;
		stateCounter = 0;
		countdown = 300;
		stageActive = true;
		GameData.levelFlag = false;
		GameData.stageState = 7;
		killTally = deathTally = 0;
		bossDefeated = false;
		hitsTaken = highBound = lastFormation = 0;
		currentActor = commandTarget = null;
		cameraMode = 4;
		pendingIndex = 0;
		collectedFlag = dashing = emptyFlag = false;
		dirX = dirY = 0;
		GameData.comboCount = GameData.comboTimer = GameData.bonusCount = GameData.bonusTimer = 0;
		bufferedFlag = false;
		
		resetTileData();
		GameData.roundStat = 0;
		GameData.killCount = 0;
		GameData.killPoints = 0;
		GameData.overflowPickups = 0;
		GameData.eventThreeCount = 0;
	}
	
	/**
	 * Types without sprites only record the id. Resetting to the current id keeps the animation
	 * position.
	 */
	public final void setAction(int newAction) {
		if (GameData.typeSprites[actorType] == null) {
			actionId = newAction;
			return;
		}
		if (newAction != actionId) {
			actionId = newAction;
			animCursor = animCursorTicks = 0;
			actionPressed = false;
			try {
				renderFrame();
			} catch (Exception e) { }
		}
	}
	
	private void takeDamage(int amount) {
		health -= amount;
		damaged = true;
		// killTrigger fires once, on the first actor other than type 5 to reach zero health.
		// commandTarget is read right after runSpawnCommand, so that call must leave it non-null.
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
			GameData.eventThreeCount++;
			break;
		case 2:
			GameData.overflowPickups++;
			break;
		}
	}
	
	// Converts between world coordinates and camera-relative coordinates.
	public final void syncPosition(boolean toWorld) {
		if (toWorld) {
			// Only the whole-pixel part of the camera is used, so 0x1234 counts as 0x1200 and both
			// directions round-trip exactly.
			worldX = ((GameData.cameraX >> 8) << 8) + posX;
			worldY = ((GameData.cameraY >> 8) << 8) + posY;
		} else {
			posX = worldX  - ((GameData.cameraX >> 8) << 8);
			posY = worldY  - ((GameData.cameraY >> 8) << 8);
		}
	}
	
	/**
	 * Returns the action frame to show. Ids 1000 and up return 0.
	 */
	public final int update(boolean followParent) {
		int resultAction = actionId, dx = 0, dy = 0, accumulator = 0, j = 0;
		animDone = false;
		if (screenAnchored) syncPosition(false);
		// With animDelay n, the sequence first runs on call n+1.
		if (animationId >= 0 && animDelay-- <= 0) {
			if (animationId == 1000) {
				posX -= deltaX;
				posY -= deltaY;
				syncPosition(true);
				return 0;
			} else if (animationId >= 1001) {
				// Ids 1001 and 1002 move diagonally by 2 or 8 pixels a tick. dirMask bits 1 and 2
				// give the x and y signs.
				if ((dirMask & 1) != 0)
					posX += (animationId == 1002 ? 2048 : 512);
				else
					posX -= (animationId == 1002 ? 2048 : 512);
				if ((dirMask & 2) != 0)
					posY += (animationId == 1002 ? 2048 : 512);
				else
					posY -= (animationId == 1002 ? 2048 : 512);
				// animFrame counts clip bounces here; after 5, clamping stops.
				if (animFrame < 5) {
					clampToMap();

					if (clipFlags > 0) {
						animFrame++;
						// Clip flags 1 and 2 set the x and y bits; 4 and 8 clear them.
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
				// Byte 0 is the action frame, followed by (dx, dy, duration) triples.
				int partCount = ((dataLen - 1) / 3);
				frameTicks++;
				frameStep++;
				// Each part is (dx, dy, duration); find the part covering the current tick.
				for (j = 1; j <= partCount; j++) {
					accumulator += (GameData.sequenceData[frameOffset + j * 3]) & 0xFF;
					if (frameTicks <= accumulator)
						break;
				}
				// Durations 2 and 3 cover ticks 1-2 and 3-5, and the frame advances at tick 5.
				if (j == partCount && frameTicks == accumulator) {
					frameTicks = 0;
					animFrame++;
				}
				dx = GameData.sequenceData[frameOffset + j * 3 - 2] << 8;
				dy = GameData.sequenceData[frameOffset + j * 3 - 1] << 8;
				// Attribute bits 1 and 2 mirror the path.
				if (Tables.animationAttr[actorType] > -1 && actorType != 23 && groupId != GameData.playerGroup) {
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
					// Distance is Manhattan in pixels. Example: step (512, 0), boost 1 and the
					// player 2560 straight below give (512, 256), rescaled to length 512 as (341,
					// 170).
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
						currentIndex = -1;
						actionTimer = 0;
						velX = velY = 0;
						break;
					}
				}
			} else
				animDone = true;
		}
		syncPosition(true);
		if (actorType != 11 && groupId != GameData.playerGroup && actorType != 41)
			advanceAnim(2560, false);
		// Type 8 frame pairs 8/9 and 11/12 use the even frame for dx >= 0 and the odd one
		// otherwise.
		if (actorType == 8 && resultAction >= 8 || actorType == 24 && resultAction == 6) {
			if (actorType == 8 && dx >= 0 && (resultAction == 9 || resultAction == 12))
				resultAction--;
			if (actorType == 8 && dx < 0 && (resultAction == 8 || resultAction == 11))
				resultAction++;
		} else if ((actorType == 13 || actorType == 8 || actorType == 24) && !animDone && !((dx == 0) && (dy == 0))) {
			// Type 8 uses the 12-way split; types 13 and 24 use the 8-way split.
			resultAction = directionFor(dx, dy, actorType != 8, 1);
		} else if (actorType == 13 && dx == 0 && dy == 0) {
			resultAction = actionId;
		} else if (actorType == 10 && resultAction == 0) {
			// A turn keeps the old frame until --cooldown reaches 0, so it shows on the fifth
			// call.
			if ((resultAction = directionFor(dx, dy, false, 1)) != actionId && cooldown <= 0)
				cooldown = 5;
			if (--cooldown > 0)
				resultAction = actionId;
		}
		return resultAction;
	}
	
	/**
	 * A negative delta costs a life, plus a power level when above 0. A positive delta raises
	 * power to at most 3; past that it only records an overflow pickup. Zero only refreshes the
	 * sprite.
	 */
	public final void changeLives(int delta) {
		if (delta < 0) {
			if (powerLevel > 0) {
				powerLevel--;
				GameData.player.runSpawnCommand(0x09000000);
				commandTarget.setState(1001, 0);
				// These two bits set the diagonal for the 1001 movement in update.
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
		GameData.player.spriteId = Tables.powerSprites[GameData.shipType][powerLevel];
	}
}
