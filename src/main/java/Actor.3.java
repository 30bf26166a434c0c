public final class Actor {

	private static boolean moveActive;
	public static boolean paused;

	private static boolean moveBlocked;
	private static int lockX;
	private static int lockY;
	private static int bitCount;
	private static int blockCount;

	public static boolean debugMode = false;
	private static int[] DIRECTION_DELTAS = { 9, 7, -1, 9, 7 };
	private static int offsetA;
	private static int frameCounter;
	private static int comboCount = 0;
	private static int lastSlot = -1;
	private static int attackSlotB = -1;
	private static int countdown = 20;
	private static int bonusCount = 0;
	private static int cameraMode = 4;

	private static boolean bonusCollected;
	private static boolean wasHit;

	private static boolean bossDefeated;
	private static int hitsTaken;
	private static int highBound;
	private static int[] slotHits = new int[4];
	private static int[] slotMisses = new int[4];

	private static byte[] ANIM_SEQUENCE_A = { 1, 16, 11, 6, };

	private static byte[] tileData;
	private static int scratchA;
	private static int actionTimer;

	static boolean[] doneFlags;
	static boolean[] activeFlags;
	private static int[] cellValues;

	static boolean allDone;

	private static byte[] frameIdsA = { 9, 5, 15, 21 };
	private static byte[] frameIdsB = { 10, 5, 17, 22 };
	private static byte[] frameIdsC = { 8, 2, 13, 19 };

	private static byte[] ANIM_SEQUENCE_B = { 7, 3, 14, 20 };
	private static byte[] ANIM_SEQUENCE_C = { 11, 6, 18, 23 };

	private void updateBehavior() {
		try {

			if (action <= 0) {
				// Codes with the top bit set are negative ints. So every 0x8000xxxx overlay is
				// handled in this block and returns before the normal update.
				if (action == 0x80000008 | action == 0x80000009) {
					if (actionPressed)
						finished = true;
				} else if (action == 0x80000004) {
					setAction(17);
					if ((!Game.player.armed && Game.player.health > 0 && !globalFlagU)) {

						if (Game.attackHeld & !debugMode) {
							if (!globalFlagT2) {
								layer = Game.player.layer;
								Game.eventQueue[layer][Game.eventCount[layer]++] = Game.PLAYER + 1;
							}
						} else {
							if (hasFlag(0x2010)) {
								layer = Game.player.layer;
								Game.eventQueue[layer][Game.eventCount[layer]++] = Game.PLAYER + 1;
							}
						}

					}
					posX = Game.player.posX;
					posY = Game.player.posY - 0x700;
				} else if (action == 0x80000020) {
					posX = parent.posX;
					posY = parent.posY - 0x700;
					setAction(24);
					if (bonusCollected || parent.health <= 0 || cameraMode != 8) {
						finished = true;
					}
				}
				return;
			}
			// Values whose low 16 bits are zero, such as the spawn codes 0x00040000, do nothing
			// here.
			if ((action & 0xffff) == 0) {
				return;
			}
			if (attacking && health <= 0) {
				finished = true;
				if (action == 0x00000b00) {
					runSpawnCommand(0x00010000);
					return;
				}
			}
			if (attributes[0] == 1 || attributes[0] == 0) {
				if (active2) {
					posX += velX;
					posY += velY;
				}

				if (attributes[0] == 0 && attributes[6] == 0) {
					currentIndex++;
					// steer toward the player while inside the homing window
					if (currentIndex < (attributes[8] & 0xff) + (attributes[9] & 0xff)
							&& currentIndex >= (attributes[8] & 0xff)) {
						int dist = Math.abs(velX) + Math.abs(velY);
						int dx = Game.player.posX - posX;
						int dy = Game.player.posY - posY;
						// steps is the Manhattan distance to the player divided by 256. So the
						// pull (dx/steps, dy/steps) always has a Manhattan length of about 256,
						// whatever the range. It is zero within 256 units, which the guard below
						// keeps from being used as a divisor.
						int steps = (Math.abs(dx) + Math.abs(dy)) >> 8;
						if (steps != 0) {
							int nx = velX + (dx * 1) / steps;
							int ny = velY + (dy * 1) / steps;
							int total = Math.abs(nx) + Math.abs(ny);
							if (total != 0) {
								// Rescales so the Manhattan speed stays equal to dist, and only
								// the heading turns. Example: vel (512,0) with the player at
								// (0,+2560) gives steps 10, n (512,256), total 768 and new vel
								// (341,170). Truncation loses about one unit.
								velX = (nx * dist) / total;
								velY = (ny * dist) / total;
							}
						}
					}
				} else if (attributes[8] > 0) {
					velY -= attributes[8];
				}

				if (actionId == 25 && posY >= 75776) {

					finished = true;
					animFrame2 = 0x14;
					advanceAnim(2560, true);
					runSpawnCommand(0x00040000);
				} else if (actionId == 29) {

					if (cooldown++ >= 0xf || health <= 0) {
						finished = true;
						animFrame2 = 0x26;
						advanceAnim(2560, true);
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
						// Setting posY to 1 makes the posY < 0 test fail, so this spawn runs only
						// once.
						posY = 0x00000001;
						animFrame2 = 18;
						runSpawnCommand(0x00000b00);
						finished = true;
					}
				}
			} else if (attributes[0] == 2) {
				if (active2) {
					if (cooldown % attributes[1] == 0 && posY < Game.player.posY - 25600) {
						computeStep(attributes[3] << 8, Game.PLAYER);
					}
					posX += velX;
					posY += velY;
					cooldown++;
				} else {
					velX = 0;
					velY = attributes[3] << 8;
				}
			} else if (action == 17) {
				posX = Game.player.posX;
				posY = Game.player.posY;
				if (globalStateK <= 0) {
					finished = true;
				} else {
					for (int target = Game.firstTargetSlot; target < Game.actors.length; target++) {
						if ((Game.actors[target].action & 0xff00) != 0 && overlapsActor(indexK, target)) {
							if (Game.actors[target].action != 0x00000d00 && Game.actors[target].action != 512) {
								Game.actors[target].finished = true;
							}
							globalStateK = 10;
							finished = true;
						}
					}
				}
			} else if (action == 19) {
				if (active2) {
					// attributes[1] must be non-zero. A zero divisor throws, and the catch-all
					// below then ends this tick with no effect.
					if ((cooldown - (GameData.jumpTable.length - 1)) % attributes[1] == 0) {
						if (parent != null && parent.cellIndex != frameIndex2) {
							velX = 0;
							velY = -GameData.jumpTable[GameData.jumpTable.length - 1];
						} else if (parent != null && !parent.finished && parent.attacking && parent.posY < posY - 5120) {
							computeStep(-velY, parent.indexK);
						} else {

							if (parent != null) {
								if (velX == 0)
									velY = -GameData.jumpTable[GameData.jumpTable.length - 1];
							} else if (parent == null) {
								velX = 0;
								velY = -GameData.jumpTable[GameData.jumpTable.length - 1];
							}
						}

					}
					// While cooldown is below the last index, the vertical speed comes from
					// jumpTable. After that, velY keeps whatever the retarget step above last set.
					if (cooldown < GameData.jumpTable.length - 1) {
						velY = -GameData.jumpTable[cooldown];
					}
					posX += velX;
					posY += velY;
					cooldown++;
				} else {
					posY += 0x400;
					velX = 0;
					// parent is cleared first, so the check below sees a parent only if
					// applyToTargets set one.
					parent = null;
					applyToTargets(1137, 16, 0);
					if (parent != null) {
						frameIndex2 = parent.cellIndex;
					}
				}

			} else if (action != 0x00000d00 && action != 512) {
				if (action == 1024 && cooldown++ == 1) {
					finished = true;
				}
			} else if (actionId == 31) {
				if (parent.health <= 0) {
					finished = true;
				}

				posX = parent.posX + offsetX;
				posY = parent.posY + offsetY;
				if (cursorA >= 6) {
					renderFrame();
				}
				if (actionPressed) {
					if (action == 512) {
						finished = true;
					} else {
						setAction(32);
						parent = null;
						posY += 62 << 8;
					}
				}
			} else if (actionPressed) {
				finished = true;
			} else if (cursorA == 7) {
				animFrame2 = 37;
				advanceAnim(2560, true);
			}

			if (actionId == 39) {
				animFrame2 = 70;
				dying = true;
				runSpawnCommand(0x00000400);
			} else if (actionId == 41) {
				animFrame2 = 78;
				dying = true;
				runSpawnCommand(0x00000400);
			}
			syncPosition(true);
			active2 = true;
			if ((action & 0x000000ff) != 0) {
				for (int slot = Game.firstActiveSlot; slot < Game.activeSlotEnd; slot++) {
					currentActor = Game.actors[Game.activeIndices[slot]];
					// Skips targets that have no health and no lastRemaining left.
					if (!(currentActor.health <= 0 && currentActor.lastRemaining <= 0)) {
						if (currentActor.attacking) {
							if (overlapsActor(indexK, Game.activeIndices[slot])) {

								// Action 17 only hits actors on its own layer. It clears
								// globalStateK and finishes on a hit. Every other action finishes
								// on its first hit.
								if (action != 17) {
									if (attributes[9] > 0)
										currentActor.takeDamage(attributes[9]);
									else
										currentActor.takeDamage(GameData.damageTable[action - 1]);

									// nextInt() % 3 ranges over -2..2. Only a zero result triggers
									// the spawn.
									if ((Game.random.nextInt() % 3 == 0)) {
										runSpawnCommand(0x80000008);
									}
								} else if (layer == currentActor.layer) {
									currentActor.takeDamage(GameData.damageTable[action - 1]);
									globalStateK = 0;
									finished = true;
								}
								if (action != 0x11)
									finished = true;
							}
						}
					}
				}
				if (Game.mapState == 2 || Game.mapState == 5 || Game.mapState == 7) {
					if (action != 0x11) {
						if (hasCollision(indexL, indexM, 0)) {
							runSpawnCommand(0x80000009);
							finished = true;
							return;
						}
					}
				}
			} else if (!finished) {
				if (Game.extraCount > 0) {
					if (overlapsActor(indexK, Game.extraSlotA)) {
						Game.actors[Game.extraSlotA].takeDamage(0);
						finished = true;
					}
					if (overlapsActor(indexK, Game.extraSlotB)) {
						Game.actors[Game.extraSlotB].takeDamage(0);
						finished = true;
					}
				}
				if (!finished) {
					if (overlapsActor(indexK, Game.PLAYER)) {
						if (action != 0x00000d00 && action != 512) {
							finished = true;
						}
						if (!(Game.player.exploding2 || frozen || globalStateK > 0 || Game.player.armed)) {
							Game.player.takeDamage(0xa);
							changeLives(-1);
						}

					}
				}

			}
		} catch (Exception e) {

		}
	}

	public final void advancePath() {
		// While holdTimer is non-negative, neither the path point nor the camera moves.
		if (Game.holdTimer >= 0) {
			return;
		}
		int nextIndex = globalCounterF + 1;

		// pathData holds (x,y) pairs, ended by an x of -1. levelData holds 9 entries per path
		// node, read as levelData[node*9 + k - 1] for field k.
		if (Game.pathData[nextIndex << 1] != -1) {
			// The arrival radius is the current node's first field times 256. For example, 12
			// gives 3072.
			if (approxDistance(Game.pathData[nextIndex << 1], Game.pathData[(nextIndex << 1) + 1]) < Game.levelData[globalCounterF
					* 9] << 8) {

				if ((Game.levelData[(nextIndex * 9 + 9) - 1] & 1) != 0
						&& ((Game.direction == 0 && globalCounterG <= 1) || (Game.direction == 1 && globalCounterG == 0))) {
					globalFlagS = true;
				}

				// debugMode follows bit 16 of the next node's last field, and it suppresses attack
				// input.
				debugMode = (Game.levelData[(nextIndex * 9 + 9) - 1] & 16) != 0;

				if (!moveActive) {
					globalCounterF = nextIndex;
					nextIndex++;

					indexL = Game.pathData[globalCounterF << 1];
					indexM = Game.pathData[(globalCounterF << 1) + 1];
					syncPosition(false);
					bitCount = Game.levelData[globalCounterF * 9] << 8;
					if (Game.pathData[nextIndex << 1] != -1) {
						headTowards(Game.pathData[nextIndex << 1], Game.pathData[(nextIndex << 1) + 1]);
					}
					if (Game.levelData[(globalCounterF * 9 + 3) - 1] != 0 && Game.levelData[(globalCounterF * 9 + 5) - 1] == -1
							&& !moveBlocked) {

						moveActive = true;
						paused = false;

						// If the next node shares this node's x, the segment is vertical and the y
						// axis is locked. If it shares y, the x axis is locked.
						if (Game.pathData[nextIndex << 1] != -1 && Game.pathData[nextIndex << 1] == Game.pathData[globalCounterF << 1]) {

							lockX = indexL;
							// Rounds down to a multiple of 4096. For example, indexM 10000 gives
							// (50960 >> 12) << 12 = 49152.
							lockY = ((indexM + 40960) >> 12) << 12;

							facingLeft = true;
						} else if (Game.pathData[nextIndex << 1] != -1
								&& Game.pathData[(nextIndex << 1) + 1] == Game.pathData[(globalCounterF << 1) + 1]) {
							lockY = indexM;
							lockX = ((indexL + 30976) >> 12) << 12;
							facingLeft = false;
						}

						blockCount = globalCounterF;
					} else if (Game.levelData[(globalCounterF * 9 + 4) - 1] != 0) {
						globalCounterZ = globalCounterF;

						globalCounterA = deltaX;
						globalCounterB = deltaY;
						globalCounterC = globalCounterG;
						Game.jumpEnd = Game.pathEnd;
					}

					if (!Game.player.finished && Game.player.active2) {
						Game.player.armed = Game.levelData[globalCounterF * 9 + 2 - 1] != 0;

					}
				} else {
					globalCounterF = nextIndex;
					if (moveBlocked || Game.levelData[(globalCounterF * 9 + 5) - 1] != 0) {
						indexL = Game.pathData[globalCounterF << 1];
						indexM = Game.pathData[(globalCounterF << 1) + 1];
						syncPosition(false);
						if (moveBlocked) {
							paused = false;
							moveActive = false;
							moveBlocked = false;
						}
					} else {
						if (facingLeft) {
							// For a non-negative value, this places the point 256 to 4096 below
							// the lock line, in steps of 256.
							indexM = lockY + ((((indexM >> 8) % 16 - 16) << 8));
						} else {
							indexL = lockX + ((((indexL >> 8) % 16 - 16) << 8));
						}
						paused = true;
						// Going back to the locked node keeps the path paused on it until
						// moveBlocked releases it.
						globalCounterF = blockCount;
					}

					bitCount = Game.levelData[globalCounterF * 9] << 8;

					int nextIndex2 = globalCounterF + 1;

					if (Game.pathData[nextIndex2 << 1] != -1) {
						headTowards(Game.pathData[nextIndex2 << 1], Game.pathData[(nextIndex2 << 1) + 1]);
					}
				}
			}
		}
		indexL += deltaX;
		indexM += deltaY;

		// The camera trails the path point by 30976 (121 << 8) and 40960 (160 << 8). These are
		// also the centres of the box that the player is pulled into in updatePlayer.
		Game.cameraX = indexL - 30976;
		Game.cameraY = indexM - 40960;
	}

	private void updatePlayer() {

		// Only values 1..10 count down. Larger values are left alone.
		if (globalStateK > 0 && globalStateK <= 10) {
			globalStateK--;
		}

		if (Game.player != this) {
			return;
		}
		// This recharges to 300 and plays the ready sound exactly once on reaching it. Using the
		// ability resets it to 0.
		if (globalCounterH < 300) {
			globalCounterH++;
			if (globalCounterH == 300) {
				Game.sound.playEvent(11);
			}
		}

		int state = 0;
		if (armed) {
			if (active2) {
				if (finished) {
					state = 0;
					if (cooldown <= 0) {
						Game.queueSound(8);
						boolean reached = true;
						// Nudges the player by 1536 per tick until it lies inside x 29952..32000
						// and y 39936..41984. The centre of that box is (30976, 40960).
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
							posY -= GameData.speedYTable[Game.playerSpeedIndex];
						}
						// Once the player's bottom edge is 0x1400 above the top, the level
						// switches to tile 6 and reloads.
						if (posY + hitBox[3] + 0x1400 < 0) {
							cooldown = 0;
							Game.previousTile = Game.currentTile;
							Game.currentTile = 6;
							if (Game.isTileFree()) {
								Game.animSet = Game.getAnimFrame(false);

								Game.jumpFlag = false;
								if (Game.flagI) {
									Game.jumpFlag = true;
								}
								Game.flagI = false;
								Game.flags[175] = 1;
							}
							Game.reset();
							Game.loadState(true);
							Game.setPosition(0);
						}
					}

					if (Game.healthRegen <= 5) {
						Game.healthRegen++;
					}
				} else {
					if (posX <= 30208) {
						posX += GameData.speedXTable[Game.playerSpeedIndex];
						state = 2;
					}
					if (posX >= 31744) {
						posX -= GameData.speedXTable[Game.playerSpeedIndex];
						state = 1;
					}
					posY += GameData.speedYTable[Game.playerSpeedIndex];

					// Keeps the bottom of the hitbox, plus 0xf00, at or above 77568.
					if (posY + hitBox[3] + 0xf00 > 77568) {
						posY = (77568 - hitBox[3]) - 0xf00;
					}
				}

				setAction(state);
				return;
			} else {
				health = GameData.hitTable[5];
				cooldown++;
				// Entry phases: for ticks 0..15 the player rises 2730 per tick, and ticks 16..35
				// may activate early if the node's second field is set. From tick 36 the player is
				// always active, armed is cleared when that field is zero, and cooldown becomes
				// -1.
				if (cooldown < 0x10) {
					posY -= 2730;
					setAction(6);
					return;
				} else if (cooldown < 0x24) {
					if (Game.levelData[(globalCounterF * 9 + 2) - 1] != 0) {
						active2 = true;
					}
				} else {
					active2 = true;
					if (Game.levelData[(globalCounterF * 9 + 2) - 1] == 0) {
						armed = false;
					}
					cooldown = -1;
				}
			}
		}

		boolean attackHeldNow = Game.attackHeld & !debugMode;
		if (health > 0) {
			state = advanceSpeed(true);
			if (!active2) {
				state = 6;
			}
			if (!globalFlagU) {
				if (Game.isInputPressed(0x2010)) {
					if (!attackHeldNow) {
						if (!wasHit) {
							currentIndex = 0;
						}
						wasHit = true;
					}
				} else if (hasFlag(256) && (globalCounterH == 300)) {
					runSpawnCommand(0x00110000);
					globalCounterH = 0;
					Game.holdTimer = 6;
				}

			}
		}
		if (exploding2) {
			state = 5;
			setAction(5);
			if (actionId == 5) {
				if (Game.countdown < 0) {
					Game.pauseFlag = false;
				}
				if (cursorA == 0) {
					if (Game.countdown < 0) {
						Game.queueSound(1);
					} else {
						Game.queueSound(0);
					}
					globalCounterH = 300;

					Game.holdTimer = 6;
					Game.extraCount = 0;
					Game.comboCount = 0;
					Game.effectTimer = 0;
					Game.shieldTimer = 0;
					globalStateK = 0;
				} else if (cursorA == 1) {
					runSpawnCommand(0x001d0000);
				} else if (actionPressed) {
					exploding2 = false;
					active2 = false;
					armed = true;
					globalCounterH = 300;
					cooldown = 0;
					posY = 102400;
					posX = 120 << 8; // 30720
					wasHit = false;
					if (Game.countdown < 0) {
						Game.queueSound(9);
						Game.bonusCount--;
						Game.countdown = 2;

						Game.setPosition(0);
						Game.previousTile = Game.currentTile;
						Game.currentTile = 6;
						Game.reset();
						Game.animSet = Game.getAnimFrame(false);
						Game.loadState(true);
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

		// This is the same as active2 || cooldown >= 16.
		if (active2 || (!active2 && cooldown >= 0x10)) {
			clampToMap();
		}
		if (Game.mapState == 2 || Game.mapState == 5 || Game.mapState == 7) {
			if (hasCollision(indexL, indexM, 0)) {
				if (!exploding2 && !frozen && !armed) {
					takeDamage(40);
					changeLives(-1);
				}
				if (frozen || (armed && !active2)) {
					findFreeSpot(0);
				}
			}
		}
		lastX = posX;
		lastY = posY;
		syncPosition(true);

		if (health > 0) {
			if ((attackHeldNow || wasHit) && !globalFlagU) {
				advanceAnim(globalCounterG + baseSeed, false);
			}

			if (!attackHeldNow && actionTimer2 == 0) {
				if (hasFlag(0x2010)) {
					currentIndex = 0;
					advanceAnim(globalCounterG + baseSeed, false);
				}
			}

			if (actionTimer2 == 0) {
				globalFlagT2 = true;
				wasHit = false;
			} else {
				globalFlagT2 = false;
			}
			if (!exploding2 && !frozen && !armed) {
				applyToTargets(197, 6, 10);
			}

			if (Game.comboCount > 0 && !globalFlagU) {
				if (Game.comboCount % 20 == 0) {
					// animFrame2 is swapped only for this spawn, so the player's own frame is
					// restored. This fires every 20th tick of the combo countdown.
					int savedFrame = animFrame2;
					animFrame2 = 1;
					advanceAnim(19, true);
					animFrame2 = savedFrame;
				}
				Game.comboCount--;
			}

		}

	}

	private void updateTrail() {
		if (bossDefeated) {
			// One slot per 5 ticks. Slots below hitsTaken record the player position, and each is
			// replayed 3 slots (15 ticks) later. The sequence ends after hitsTaken + 3 slots.
			// slotHits holds 4 entries, so hitsTaken may not exceed 4.
			int slot = highBound / 5;
			int rem = highBound % 5;
			if (rem == 0) {

				if (slot < hitsTaken) {

					slotHits[slot] = Game.player.posX;
					slotMisses[slot] = Game.player.posY;
					{
						globalStateL = slotHits[slot];
						globalStateM = slotMisses[slot];
						runSpawnCommand(0x00140000);
					}
				}
				if (slot < hitsTaken + 3) {

					if (slot >= 3) {
						if (slotHits[slot - 3] != 0) {
							int savedFrame = animFrame2;
							animFrame2 = 36;
							{
								globalStateL = slotHits[slot - 3];
								globalStateM = slotMisses[slot - 3];
								runSpawnCommand(0x00000c00);
							}
							animFrame2 = savedFrame;
							// Zero marks a slot as already replayed.
							slotHits[slot - 3] = 0;
						}
					}
				}
				if (slot >= hitsTaken + 3) {
					bossDefeated = false;
				}
			}

			highBound++;
		}
	}

	public final void initTileData() {
		int frameSetIndex = attributes[3];

		// The index is cut to a byte, so attributes[3] above 127 becomes negative.
		tileData = Game.tileSets[(byte) frameSetIndex];
		// Each tile cell takes 4 bytes of tileData. The arrays are static, so one tile set is
		// shared by all actors.
		doneFlags = new boolean[tileData.length / 4];
		activeFlags = new boolean[tileData.length / 4];
		cellValues = new int[tileData.length / 4];
	}

	public static void resetTileData() {
		tileData = null;
		doneFlags = null;
		activeFlags = null;
		cellValues = null;
		scratchA = 0;
		actionTimer = 0;
		allDone = false;
	}

	int action;
	public static Actor commandTarget;
	int currentIndex = -1;
	int actionTimer2;
	private boolean dying;

	int velX;
	int velY;
	public int actionId = -1;
	private int cursorA;

	public boolean actionPressed;
	public boolean active;
	public boolean flagI;
	public int cellIndex;
	public int indexK;
	public int indexL;
	public int indexM;
	public int posX;

	public int posY;
	public int[] hitBox = new int[4];
	public int[] attributes;
	public Actor parent;
	public boolean finished;

	public boolean exploding2;
	public boolean active2;
	public boolean armed;
	public boolean attacking;
	public boolean facingLeft;
	public int layer = -1;
	public int frameIndex2 = -1;
	public int health;
	public int animFrame2 = -1;
	public int offsetX;
	public int offsetY;

	public int cooldown;
	private int lastX;
	private int lastY;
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
