import javax.microedition.lcdui.Graphics;

public final class Actor {
	public static boolean enabled;
	public static boolean debugMode = false;

	private static int[] DIRECTION_DELTAS = { 9, 7, -1, 9, 7 };

	private static int offsetA;

	private static boolean blinkState = false;

	private static int accumulator = 0;

	private static boolean bonusCollected;

	private static int lastFormation = 0;

	private static byte[] tileData;

	private static int scratchA;

	private static int actionTimer;
	static boolean[] doneFlags;
	static boolean[] activeFlags;
	private static int[] cellValues;
	static boolean allDone;

	private static byte[] ANIM_SEQUENCE_B = { 7, 3, 14, 20 };

	private static byte[] chargeFrames = { 12, 4, 16, 24 };

	private static int[] offsetTableI = { 0, 11520, 0, -45 * 256 };

	private static int clipFlags;

	int action;

	public static Actor commandTarget;

	/**
	 * Countdown to the next spawn command. Below zero, the actor idles until charging is set.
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

	public int gapA;

	public int facing;

	public int actionId = -1;

	private int cursorA;

	private int cursorB;

	private boolean canMove2 = true;

	public boolean actionPressed;

	public int indexK;

	public int indexL;

	public int indexM;

	/**
	 * Positions are fixed point with 8 fractional bits; paint draws at posX >> 8.
	 */
	public int posX;

	public int posY;

	public int[] hitBox = new int[4];

	public int[] attributes;

	public Actor parent;

	public boolean exploding2;

	public boolean blinkOn;

	public boolean charging;

	public int layer = -1;

	public int animFrame2 = -1;

	public int animationId = -1;

	private int lastX;

	private int lastY;

	public int dirMask;

	private int restDelay;

	public static int globalCounterC;

	private static int globalStateL;

	private static int globalStateM;

	public static Actor currentActor;

	// Steps the scripted sequence held in tileData, four bytes per entry.
	public final void runScript() {
		allDone = true;
		for (int i = 0; i < tileData.length; i += 4) {
			int slot = i / 4;
			// Entries whose high nibble is 1 are skipped entirely.
			if ((tileData[i] & 0xF0) != 16 && !doneFlags[slot]) {
				Actor.currentActor = null;
				int typeId = tileData[i + 2] & 0xFF;
				for (int j = 0; j < GameData.actorCount; j++) {
					if (GameData.actors[j].spawnType == typeId) {
						Actor.currentActor = GameData.actors[j];
						break;
					}
				}
				if (Actor.currentActor == null) {
					// When no matching actor exists and the type has flag bit 0x1, the entry is
					// skipped and does not keep allDone false.
					if ((GameData.typeFlags[tileData[i + 2] & 0xFF] & 0x1) != 0)
						continue;
					int newIndex = GameData.allocActor(tileData[i + 2] & 0xFF, 0);
					Actor.currentActor = GameData.actors[newIndex];
				}
				// An entry starts only on its exact tick, and only once the previous slot has
				// started or finished, so entries run in order. Resetting actionTimer makes byte 1
				// a delay counted from the previous start.
				if (tileData[i + 1] == actionTimer && !activeFlags[slot] && !doneFlags[slot]
						&& (slot == 0 || activeFlags[slot - 1] || doneFlags[slot - 1])) {
					// Flag 0x2 takes the start position from bytes 2 and 3 of the next entry and
					// marks that entry done, so it never runs itself. Such an entry cannot be
					// last. Byte b becomes (b << 9) plus the offset, e.g. b = 2 gives X 32000.
					if ((tileData[i] & 0x2) != 0) {
						doneFlags[slot + 1] = true;
						Actor.currentActor.posX = (tileData[i + 4 + 2] << 9) + 30976;
						Actor.currentActor.posY = (tileData[i + 4 + 3] << 9) + 40960;
					}
					// Saves the actor's animation so it is restored when the scripted one ends,
					// unless flag 0x1 finishes the actor instead.
					cellValues[slot] = Actor.currentActor.animationId;
					Actor.currentActor.setState(tileData[i + 3], 0);
					activeFlags[slot] = true;
					actionTimer = 0;
					scratchA++;
				}
				if (!doneFlags[slot] && !activeFlags[slot] && !Actor.currentActor.positionLocked
						&& (tileData[i] & 0x2) == 0)
					Actor.currentActor.syncPosition(true);
				if (activeFlags[slot]) {
					int updateResult = Actor.currentActor.update(false);
					if ((tileData[i] & 0x4) == 0)
						Actor.currentActor.setAction(updateResult);
					if (Actor.currentActor.animDone) {
						if ((tileData[i] & 0x1) != 0) {
							Actor.currentActor.finished = true;
						} else {
							Actor.currentActor.setState(cellValues[slot], 0);
						}
						doneFlags[slot] = true;
						activeFlags[slot] = false;
					}
				}
				if (!doneFlags[slot])
					allDone = false;
			}
		}
		// Once every entry is done, the flag arrays are dropped. They must be reallocated before
		// runScript runs again on a non-empty script. An empty script ends at once.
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
		// Normalizes by Manhattan distance: speed 256 with dx 300 and dy 100 gives dist 400 and
		// velocity (192, 64). At zero distance the actor moves along +Y at full speed.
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
		// 61440 is 240 px and 77568 is 303 px in 1/256 px units. The box bottom is kept 3840 (15
		// px) inside the lower limit. A right overshoot is pushed one unit further, so the edge
		// lands on 61439. clipFlags records 0x1 left, 0x2 top, 0x4 right, 0x8 bottom.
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
		// blinkOn lasts one call: exploding2 arms it for the next call and is cleared.
		if (this.blinkOn) {
			this.blinkOn = false;
			return;
		}
		if (this.exploding2) {
			this.blinkOn = true;
			this.exploding2 = false;
		}
	}

	private boolean hasCollision(int x, int y, int mode) {
		boolean hit = false;
		// A nonzero mode probes the point at ±2048 (8 px) on each axis, left before right and up
		// before down, and stops at the first hit per axis. Only mode 1 touches dirMask. Mode 0
		// tests the four hit-box corners.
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
		// free, indexL stays as it was.
		while (++k <= 15) {
			int right;
			if ((right = this.indexL + (k << 12)) < GameData.mapLimitX
					&& !hasCollision(right, this.indexM, mode)) {
				this.indexL = right;
				syncPosition(false);
				return;
			}
			int left;
			if ((left = this.indexL - (k << 12)) > 0
					&& !hasCollision(left, this.indexM, mode)) {
				this.indexL = left;
				syncPosition(false);
				break;
			}
		}
	}

	/**
	 * Edges are inclusive, so boxes that only touch count as overlapping.
	 */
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
		// A negative cursorB keeps the old hit box. For sprite set 9, Sprite.altLayout is set as a
		// side effect before the rect is read.
		if (this.cursorB >= 0) {
			boolean flipped = false;
			if (this.gapA == 9) {
				if (this.actionId == 31)
					flipped = true;
				if (this.actionId == 31) {
					Sprite.altLayout = true;
				} else {
					Sprite.altLayout = false;
				}
			}
			GameData.sprites[this.gapA].getFrameRect(this.hitBox, this.actionId,
					this.cursorA, 0, 0, this.facing, 0, 0, flipped);
		}
	}

	private void applyToTargets(int targetMask, int effectMask, int amount) {
		int start = GameData.firstActor;
		int end = (targetMask & 0x1) != 0 ? GameData.rangeEndA : GameData.rangeEndB;
		for (int i = start; i < end; i++) {
			// Leaves currentActor on the last actor examined, or on the first match when effect
			// 0x10 returns early.
			Actor.currentActor = GameData.actors[GameData.actorOrder[i]];
			// Each set mask bit adds a filter. Bit 0x400 needs the target more than 5120 units (20
			// px) above and less than 15360 (60 px) to either side.
			if (((targetMask & 0x4) == 0 || Actor.currentActor.layer == this.layer)
					&& ((targetMask & 0x8) == 0 || Actor.currentActor.layer == GameData.player.layer)
					&& ((targetMask & 0x10) == 0
							|| Actor.currentActor.layer <= GameData.player.layer)
					&& ((targetMask & 0x20) == 0 || Actor.currentActor.health > 0
							|| Actor.currentActor.lastRemaining > 0)
					&& ((targetMask & 0x40) == 0 || Actor.currentActor.attacking
							|| (this.indexK == GameData.playerIndex && Actor.currentActor.gapA == 8))
					&& ((targetMask & 0x100) == 0 || Actor.currentActor.indexK != this.indexK)
					&& ((targetMask & 0x200) == 0 || Actor.currentActor.targetable)
					&& ((targetMask & 0x80) == 0 || overlapsActor(this.indexK,
							GameData.actorOrder[i]))
					&& ((targetMask & 0x400) == 0 || (Actor.currentActor.posY < this.posY
							- 5 * 1024 && Actor.currentActor.posX - this.posX < 15 * 1024
							&& Actor.currentActor.posX - this.posX > -15 * 1024))) {
				if ((effectMask & 0x2) != 0)
					Actor.currentActor.takeDamage(amount);
				// Self-damage applies only while exploding2 is false. With effect 0x40 also set,
				// the first match sets exploding2, so only one hit and one life are taken per
				// pass.
				if ((effectMask & 0x4) != 0 && !this.exploding2) {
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
					this.exploding2 = true;
			}
		}
	}

	// Spawns a new actor for the given command and places it relative to this one.
	private int runSpawnCommand(int command) {
		if (command > 0) {
			// The low 16 bits are tested first, so a positive command with any of those bits set
			// and a spawn table always takes this row path. Command 17 is reached only when
			// animFrame2 is negative.
			if ((command & 0xFFFF) != 0 && this.animFrame2 >= 0) {
				GameData.logEvent(this.indexK, command);
				Actor.commandTarget.setAction(
						GameData.spawnData[this.animFrame2][this.actionCounter][0]);
				Actor.commandTarget.posX = this.posX
						+ (GameData.spawnData[this.animFrame2][this.actionCounter][1] << 8);
				Actor.commandTarget.posY = this.posY
						+ (GameData.spawnData[this.animFrame2][this.actionCounter][2] << 8);
				byte[] bs = new byte[Actor.commandTarget.attributes.length];
				// Copies ten bytes from offset 3 of the row as signed values, so a row needs at
				// least 13 bytes and attributes at least 10 slots.
				System.arraycopy(GameData.spawnData[this.animFrame2][this.actionCounter], 3, bs, 0,
						10);
				for (int i = 0; i < bs.length; i++)
					Actor.commandTarget.attributes[i] = bs[i];
				Actor.commandTarget.loopCount = 0;
				Actor.commandTarget.health = Actor.commandTarget.attributes[7];
				Actor.commandTarget.attacking = Actor.commandTarget.health > 0;
				if ((command & 0xFF) != 0) {
					Actor.commandTarget.animData = GameData.defaultAnimData;
					Actor.commandTarget.layer = GameData.player.layer;
				} else if (command == 3072) {
					// Splits globalStateM by the attribute-2 span. With attributes[2] = 4 the span
					// is 1024, so 2500 gives posY 452 and loopCount 3. attributes[2] must be
					// nonzero here.
					Actor.commandTarget.posY = globalStateM
							% (Actor.commandTarget.attributes[2] << 8);
					Actor.commandTarget.posX = globalStateL;
					Actor.commandTarget.loopCount = globalStateM
							/ (Actor.commandTarget.attributes[2] << 8) + 1;
				} else if (command != 3328 && command != 512) {
					if (command == 3584) {
						Actor.commandTarget.gapA = 42;
						Actor.commandTarget.setAction(3);
					}
				} else {
					Actor.commandTarget.parent = this;
					Actor.commandTarget.offsetX = GameData.spawnData[this.animFrame2][this.actionCounter][1] << 8;
					Actor.commandTarget.offsetY = GameData.spawnData[this.animFrame2][this.actionCounter][2] << 8;
				}
				// Rotates the spawn offset by dirMask; with ox 2560 and oy 512, half is 1536.
				// Facing 32 mirrors X.
				if (this.gapA == 15) {
					int ox = GameData.spawnData[this.animFrame2][this.actionCounter][1] << 8;
					int oy = GameData.spawnData[this.animFrame2][this.actionCounter][2] << 8;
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
					// Mode 1 aims at the player when the spawner is still and copies that velocity
					// back to the spawner. Otherwise it keeps the spawner's direction at speed
					// attributes[3] << 8.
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
				// Unless the row-0 dying flag is set, the spawner stops after each spawn.
				if (!this.dying) {
					this.velX = 0;
					this.velY = 0;
				}
			} else if (command == 17) {
				GameData.logEvent(this.indexK, command);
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
				GameData.logEvent(this.indexK, command);
				Actor.commandTarget.parent = this;
				Actor.commandTarget.setAction(command >> 16);
				if (command == 1441792) {
					Actor.commandTarget.layer = 1;
					Actor.commandTarget.posY = this.posY + 7680;
					// blinkState picks the side: 7680 is 30 px left or right, and 30 px below.
					if (blinkState) {
						Actor.commandTarget.posX = this.posX - 7680;
					} else {
						Actor.commandTarget.posX = this.posX + 7680;
					}
				} else if (command == 1048576) {
					Actor.commandTarget.posX = this.posX + Tables.xOffsets[accumulator];
					Actor.commandTarget.posY = this.posY;
				} else if (command == 1114112) {
					Actor.commandTarget.posX = 30720;
					Actor.commandTarget.posY = 40960;
				} else if (command == 1310720) {
					Actor.commandTarget.posX = globalStateL;
					Actor.commandTarget.posY = globalStateM;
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
				GameData.logEvent(this.indexK, command);
				Actor.commandTarget.setAction(command >> 24);
				Actor.commandTarget.layer = 6;
				Actor.commandTarget.posX = this.posX;
				Actor.commandTarget.posY = this.posY;
				Actor.commandTarget.animData = GameData.altAnimData;
				if (this.indexK == GameData.playerIndex)
					Actor.commandTarget.posY -= 2560;
				Actor.commandTarget.syncPosition(true);
			}
		} else if (command == -2147483640 || command == -2147483639) {
			GameData.logEvent(this.indexK, command);
			Actor.commandTarget.layer = GameData.player.layer;
			Actor.commandTarget.setAction(18);
			Actor.commandTarget.posX = this.posX;
			Actor.commandTarget.posY = this.posY;
			Actor.commandTarget.posY = (command == -2147483640) ? this.posY : this.posY;
			Actor.commandTarget.syncPosition(true);
		} else if (command == -2147483616) {
			GameData.logEvent(this.indexK, command);
			Actor.commandTarget.parent = this;
			Actor.commandTarget.active = true;
			Actor.commandTarget.posX = this.posX;
			Actor.commandTarget.posY = this.posY - 1792;
			Actor.commandTarget.syncPosition(true);
		} else if (command == -2147483600) {
			GameData.logEvent(this.indexK, command);
			Actor.commandTarget.gapA = 25;
			Actor.commandTarget.setAction(2);
			Actor.commandTarget.posX = 30720;
			Actor.commandTarget.posY = 69120;
			Actor.commandTarget.syncPosition(true);
		} else if (command == -2147483568) {
			GameData.logEvent(this.indexK, command);
			Actor.commandTarget.parent = this;
			Actor.commandTarget.gapA = 15;
			Actor.commandTarget.setAction(4);
			Actor.commandTarget.animFrame2 = this.animFrame2;
			Actor.commandTarget.restDelay = 2000;
			Actor.commandTarget.layer = this.attributes[5];
			Actor.commandTarget.health = Tables.healthBase[15]
					* Tables.healthScale[GameData.difficulty] / 100;
			Actor.commandTarget.attacking = true;
			Actor.commandTarget.posX = this.posX;
			Actor.commandTarget.posY = this.posY;
			Actor.commandTarget.syncPosition(true);
		} else if (command == -2147483552) {
			GameData.logEvent(this.indexK, command);
			Actor.commandTarget.parent = this;
			Actor.commandTarget.gapA = 50;
			Actor.commandTarget.setAction(15);
			Actor.commandTarget.setState(1002, 0);
			Actor.commandTarget.dirMask = GameData.random.nextInt() & 0x3;
			Actor.commandTarget.nextAction = 13;
			Actor.commandTarget.active2 = true;
			Actor.commandTarget.posX = this.posX;
			Actor.commandTarget.posY = this.posY - 16896;
			Actor.commandTarget.syncPosition(true);
		}
		// Always returns actorCount, whatever command ran.
		return GameData.actorCount;
	}

	// Counts down to the next spawn command and fires it when the countdown runs out.
	private void advanceAnim(int frameIndex, boolean repeatAll) {
		if (this.animFrame2 < 0)
			return;
		// Fires the same command once per row, then restores actionCounter, leaving the countdown
		// untouched.
		if (repeatAll) {
			int savedCounter = this.actionCounter;
			this.actionCounter = 0;
			while (this.actionCounter < GameData.spawnData[this.animFrame2].length) {
				runSpawnCommand(frameIndex);
				this.actionCounter++;
			}
			this.actionCounter = savedCounter;
			return;
		}
		this.actionCounter = actionTimer2
				% GameData.spawnData[this.animFrame2].length;
		byte nextStep = GameData.spawnData[this.animFrame2][this.actionCounter][8];
		// Byte 9 of row 0 is the dying flag; byte 8 of each row is that row's delay.
		this.dying = (GameData.spawnData[this.animFrame2][0][9] != 0);
		// An idle actor (countdown below zero) starts only when charging is set. If the row-0
		// count byte is 1 or less, it goes straight to the rest delay.
		if (this.currentIndex < 0 && this.charging) {
			runSpawnCommand(frameIndex);
			if (GameData.spawnData[this.animFrame2][0][7] > 1) {
				this.currentIndex = nextStep;
				this.actionTimer2++;
			} else {
				this.currentIndex = this.restDelay;
				this.actionTimer2 = 0;
			}
			this.actionCounter = actionTimer2
					% GameData.spawnData[this.animFrame2].length;
			nextStep = GameData.spawnData[this.animFrame2][this.actionCounter][8];
		}
		// Post-decrement: a delay of d fires d calls after it is set, and a delay of 0 fires the
		// next command again within this same call.
		while (this.currentIndex-- == 0) {
			runSpawnCommand(frameIndex);
			this.charging = true;
			this.actionTimer2++;
			// Byte 7 of row 0 is the burst length. After that many commands, the actor rests for
			// restDelay calls and stops moving.
			if (this.actionTimer2 >= GameData.spawnData[this.animFrame2][0][7]) {
				this.currentIndex = this.restDelay;
				this.actionTimer2 = 0;
				this.velX = 0;
				this.velY = 0;
			} else {
				this.currentIndex = nextStep;
				this.actionCounter = actionTimer2
						% GameData.spawnData[this.animFrame2].length;
				nextStep = GameData.spawnData[this.animFrame2][this.actionCounter][8];
			}
		}
	}

	private void broadcastEvent(int eventId) {
		for (int i = GameData.actorCount; i < GameData.actors.length; i++) {
			if ((GameData.actors[i].action & 0xFF00) != 0)
				GameData.actors[i].finished = true;
		}
		// 626 is 0x272. Bits 0x10, 0x20, 0x40 and 0x200 filter the targets, and bit 0x1 is clear,
		// so the scan ends at rangeEndB. Effect 2 deals 20 damage to each match.
		applyToTargets(626, 2, 20);
	}

	public final void paint(Graphics graphics, boolean animate) {
		if (GameData.sprites[this.gapA] == null)
			return;
		// Once the sequence has reached its last frame, actors with canMove2 false are no longer
		// drawn.
		if (!this.canMove2 && this.actionPressed)
			return;
		if (this.blinkOn) {
			GameData.sprites[this.gapA].setPalette(1);
		} else {
			GameData.sprites[this.gapA].setPalette(0);
		}
		if (this.gapA == 25 && this.actionId == 0) {
			GameData.fillRect(0, -1, 0,
					(this.posY >> 8) - 20, 240, 42);
			// Repeats the banner text from lastX across the 240 px width, one copy every length *
			// 10 px.
			for (int x = 0; this.lastX + x < 240; x += GameData.texts[40].length() * 10) {
				GameData.drawText(GameData.texts[40], this.lastX + x,
						(this.posY >> 8) - 5, 240, 256, false, 1);
			}
			GameData.drawBuffer(graphics, 0, 0, 240, 303);
		} else if (this.gapA == 33 || this.gapA == 34) {
			GameData.sprites[this.gapA].setPalette(this.blinkOn ? 3 : lastFormation);
		} else if (this.gapA == 41 && bonusCollected && this.indexK != GameData.playerIndex) {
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
		// A non-negative frameTick shakes the sprite 3 px up or down on alternate ticks.
		if (GameData.frameTick >= 0)
			yOff = (GameData.frameTick % 2 == 0) ? -3 : 3;
		GameData.sprites[this.gapA].drawFrame(graphics, this.actionId, this.cursorA, this.posX >> 8,
				(this.posY >> 8) + yOff, this.facing, 0, 0);
		if (animate) {
			Actor actor = this;
			int frameType;
			if (GameData.sprites[actor.gapA] != null && actor.cursorB >= 0
					&& (frameType = GameData.sprites[actor.gapA].getFrameType(actor.actionId,
							actor.cursorA)) != 0) {
				// cursorB counts ticks, and frameType is ticks per frame; 0 freezes the sequence.
				// The wrap to 0 is checked before the last-frame test, so a one-frame sequence
				// sets actionPressed on every advance.
				actor.cursorB++;
				if (frameType <= actor.cursorB) {
					actor.cursorB = 0;
					actor.cursorA++;
					if (actor.cursorA >= GameData.sprites[actor.gapA].getSequenceLength(actor.actionId))
						actor.cursorA = 0;
					if (actor.cursorA == GameData.sprites[actor.gapA].getSequenceLength(actor.actionId) - 1)
						actor.actionPressed = true;
				}
			}
		}
	}
}
