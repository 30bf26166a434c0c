/**
 * one instance per slot in GameData.actors. Positions use 1/256 units (attribute offsets are
 * shifted by 8), and world coordinates equal position plus GameData scroll.
 */
public final class Actor {
	private static boolean fireHeld;
	public static boolean sceneActive;
	private static boolean stageCleared;
	private static int auxCounter;
	private static int auxValue;
	private static boolean anyBlocked;
	private static int savedDeltaX;
	private static int lastValue;
	public static boolean globalSwitch = false;
	/**
	 * read only by the type-18 boss as a repeating firing schedule, one entry per 50 ticks; 9
	 * fires the core, 7 opens both guns, and -1 leaves a gap.
	 */
	private static int[] DIRECTION_DELTAS = {9, 7, -1, 9, 7};
	private static int bossTicks;
	private static int bossPhase;
	private static boolean leftPartIntact = true;
	private static boolean rightPartIntact = true;
	private static boolean coreIntact = true;
	private static boolean aligned = true;
	private static boolean seeking = true;
	private static int diveTopY = 0;
	private static int leftGunState = -1;
	private static int rightGunState = -1;
	private static boolean bossFiring = false;
	/**
	 * shared by the type-18 and type-50 death and exit sequences, which both count down from 20.
	 */
	private static int countdown = 20;
	private static boolean alternate = true;
	private static boolean debrisFlip = false;
	private static int debrisVelX = 0;
	private static int debrisVelY = 0;
	private static boolean dodging = false;
	private static boolean tracking = false;
	private static int lastInputState = 0;
	private static int trackOriginX = 0;
	private static int baseY = 0;
	private static int moveDir = -1;
	private static int bobDir = 1;
	private static int spawnSlot = 0;
	/**
	 * must stay a multiple of 3, or the decay of 3 per tick never reaches zero.
	 */
	private static int knockback = 0;
	private static int cameraMode = 4;
	/**
	 * defaults that type 42 restores after steering type 41 faster.
	 */
	private static int verticalSpeed = 1536;
	private static int horizontalSpeed = 1024;
	private static int targetX;
	private static int targetY;
	private static boolean striking;
	private static int moveDirX;
	private static int trackedIndex;
	private static boolean inPosition;
	private static boolean attackDone = false;
	private static int patternDelay;
	private static boolean autoFire;
	private static int leftOffset;
	private static int rightOffset;
	private static int activePart = -1;
	private static int bossRound = 0;
	private static int displayRound = 0;
	private static boolean laserActive;
	private static int shotsPending;
	private static int shotsFired;
	/**
	 * indexed by slot 0..3; cleared when a laser attack starts.
	 */
	private static int[] slotHits = new int[4];
	private static int[] slotMisses = new int[4];
	private int instanceIndex;
	/**
	 * indexed by the part instanceIndex 0..3 that type 34 derives from its starting action.
	 */
	private static byte[] partWindupAnims = {1, 16, 11, 6};
	private static byte[] partFireAnims = {3, 18, 13, 8};
	private static byte[] partRecoverAnims = {2, 17, 12, 7};
	private static byte[] partIdleAnims = {0, 15, 10, 5};
	private static byte[] partDeathAnims = {4, 19, 14, 9};
	static boolean[] doneFlags;
	static boolean[] activeFlags;
	private static int[] cellValues;
	private static int exitTimer;
	private static int passCount;
	/**
	 * the core's health snapshot after a revive; -1 until set.
	 */
	private int lastRemaining = -1;
	private static boolean bigGunActive;
	private static boolean bigGunDestroyed;
	/**
	 * turret tables are indexed by the instanceIndex 0..3 chosen in type 22.
	 */
	private static int[] phaseDurations = {30, 30, 100, 50};
	private static byte[] turretOpenAnims = {9, 5, 15, 21};
	private static byte[] turretFireAnims = {10, 5, 17, 22};
	private static byte[] turretOpeningAnims = {8, 2, 13, 19};
	private static byte[] turretClosingAnims = {7, 3, 14, 20};
	private static byte[] turretClosedAnims = {12, 4, 16, 24};
	private static byte[] turretDeadAnims = {11, 6, 18, 23};
	/**
	 * 11520 is 45 whole units.
	 */
	private static int[] orbitOffsetX = {11520, 0, -11520, 0};
	private static int[] orbitOffsetY = {0, 11520, 0, -11520};
	private static boolean chainBonus = false;
	int action;
	public static Actor lastSpawned;
	int currentIndex = -1;
	int actionTimer2;
	int actionCounter;
	int velX;
	int velY;
	private int animFrame;
	boolean animDone;
	private int lastAnchorX;
	private int lastAnchorY;
	public int type;
	public int facing;
	public int actionId = -1;
	private int cursorA;
	private boolean canMove = true;
	public boolean actionPressed;
	public boolean active;
	public boolean engaged;
	public boolean exploding;
	public boolean drifting;
	public int cellIndex;
	public int actorSlot;
	public int worldX;
	public int worldY;
	public int posX;
	public int posY;
	public byte[] animData;
	public int[] hitBox = new int[4];
	public int[] attributes;
	public Actor parent;
	public boolean triggered;
	public boolean finished;
	public boolean wasHit;
	public boolean initialized;
	public boolean armed;
	public boolean blinkOn;
	public boolean charging;
	public boolean attacking;
	public boolean facingLeft;
	public int layer = -1;
	public int linkIndex = -1;
	public int health;
	public int animFrame2 = -1;
	public int animationId = -1;
	public int cooldown;
	private int lastX;
	private int lastY;
	public int variant;
	private int restDelay;
	public int nextAction;
	public static int counter;
	public static boolean isFrozen = false;
	public static int deltaX;
	public static int deltaY;
	public static int scrollColumn;
	public static int scrollValue;
	private static boolean lifePickupActive;
	private static int specialTimer;
	public static int stageValue;
	private static int diveTargetX;
	private static int diveBottomY;
	public static Actor currentActor;
	private static int shotSpeed;
	/**
	 * raised when a boss is ready and cleared just before GameData.advanceStage, so that call
	 * happens once per entry.
	 */
	public static boolean stageAdvancePending = false;

	/**
	 * runs one tick for this actor, chosen by type; unlisted types do nothing. Most bosses keep
	 * their progress in the statics, which are shared by every instance.
	 */
	public final void tick() {
		dispatch : switch (type) {
			case 0 :
				advancePath();
				return;
			case 2 : {
				Actor actor = this;
				// with attributes[6] set, this actor freezes deltaX/deltaY while any listed flag
				// has neither bit 2 nor bit 4 set, and finishes once all do.
				if (attributes[6] != 0) {
					actor.active = true;
					anyBlocked = false;
					for (int i = 0; i < 4; i++) {
						// a slot of -1 is empty; other slots name a GameData.flags entry by their
						// low byte.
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
						deltaY = lastValue;
					} else {
						// the deltas are saved only on the first tick; on later ticks they are
						// already zeroed, and saving them then would lose the values restored when
						// the gate clears.
						if (!actor.initialized) {
							savedDeltaX = deltaX;
							lastValue = deltaY;
						}
						deltaX = 0;
						deltaY = 0;
					}
				} else if ((actor.attributes[5] != -1)
						&& (actor.attributes[5] != 0)) {
					actor.active = true;
					if (((GameData.flags[actor.attributes[4] & 0xFF] & 2) == 0)
							&& ((GameData.flags[actor.attributes[4] & 0xFF] & 4) == 0)) {
						// cooldown advances only on ticks where every listed flag has bit 2. With
						// attributes[5] = 10 and a cycleLength of 5, it pulses all listed flags on
						// the tick after 15 such ticks and starts again.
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
			case 3 : {
				Actor actor = this;
				if (!engaged) {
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
					GameData.playerPhase = 0;
					GameData.playerPhaseArg = 0;
					specialTimer = 0;
					GameData.holdA = false;
					GameData.holdB = false;
					GameData.triggerEvent(8);
				}
				return;
			}
			case 4 : {
				Actor actor = this;
				// a one-shot: it marks itself finished before applying its settings.
				finished = true;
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
					GameData.levelTimer_prev = GameData.levelTimer;
					GameData.levelTimer = 10;
					GameData.ready = true;
					if (actor.attributes[6] == 1) {
						GameData.lockScroll = true;
					}
				} else if (actor.actionId == 0) {
					GameData.stepTimer = 6;
					GameData.stepCount = 4;
					GameData.stepRate = 0;
				} else if (actor.actionId == 2) {
					GameData.pauseTimer = 10;
				}
				return;
			}
			case 5 :
			case 6 :
			case 7 : {
				updatePlayer();
				return;
			}
			case 8 :
			case 10 :
			case 24 :
			case 32 : {
				Actor actor = this;
				if (health <= 0) {
					actor.runSpawnCommand(65536);
					actor.finished = true;
					actor.attacking = false;
					Actor owner = actor;
					currentActor = actor;
					boolean chained = false;
					// the chain bonus is given only when every linked enemy is already down
					findRoot : {
						// chained is set first and cleared at the end; only the labelled break out
						// of the walk skips that reset, which happens when the walk reaches a link
						// of -1 with every actor on the way dead and no longer attacking.
						if (((GameData.flags[owner.cellIndex] & 8) != 0)
								&& ((owner.type == 24) || (owner.attributes[Tables.slotIndex[owner.type]] > 1))) {
							chained = true;
							// climb to the root parent first so the link walk always starts from
							// the head of the chain, whichever member died.
							while (currentActor.parent != null) {
								currentActor = currentActor.parent;
							}
							// a member still attacking counts as alive here even at zero health,
							// because its own death tick has not run yet.
							while ((currentActor.health <= 0) && !currentActor.attacking) {
								if (currentActor.linkIndex == -1) {
									break findRoot;
								}
								currentActor = GameData.actors[currentActor.linkIndex];
							}
							chained = false;
						}
					}
					// `>` binds tighter than `&`, so this is chained and (slot value > 2), with
					// both sides always evaluated; chainBonus is then consumed by the spawn below
					// and cleared.
					chainBonus = chained & owner.attributes[Tables.slotIndex[owner.type]] > 2;
					if (chained) {
						if (actor.type == 24) {
							actor.runSpawnCommand(actor.attributes[6] << 24);
							lastSpawned.setState(1001, 0);
							lastSpawned.variant = GameData.random.nextInt() & 3;
						} else if (actor.type != 32 & chainBonus) {
							actor.runSpawnCommand(301989888);
							lastSpawned.setState(61, 0);
							chainBonus = false;
						}
					}
					actor.recordEvent(0);
					return;
				}
				if (actor.type != 32) {
					actor.facing = 32;
				}
				if (actor.type == 8) {
					if ((actor.hitBox[1] + actor.posY) >= 0) {
						actor.attacking = true;
					}
					if (actor.active) {
						return;
					}
				}
				actor.setAction(actor.update(false));
				return;
			}
			case 9 : {
				updateBehavior();
				return;
			}
			case 11 : {
				Actor actor = this;
				int anim = this.actionId;
				if (actor.health > 0) {
					int result;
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
							if (actor.actionPressed) {
								anim = 2;
								actor.charging = true;
							}
							break;
						default :
							break;
					}
					if (actor.blinkOn) {
						actor.blinkOn = false;
					} else if (actor.wasHit) {
						if (actor.actionId != 1) {
							actor.blinkOn = true;
						}
						actor.wasHit = false;
					}
					if (actor.charging) {
						actor.advanceAnim(0xA00, false);
					}
				} else {
					// attacking is cleared here, so the death setup runs once; cooldown 22 spawns
					// the effect and drops, then the actor drifts 256 per axis for ticks 21 down
					// to 16 (1536 in all) and finishes at 16.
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
							lastSpawned.setState(1001, 0);
							lastSpawned.variant = GameData.random.nextInt() & 3;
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
					actor.applyToTargets(201, 2, 5);
				}
				actor.setAction(anim);
				return;
			}
			case 12 : {
				Actor actor = this;
				if (GameData.playerPhase == 0) {
					if (actor.nextAction == -1) {
						actor.parent = GameData.player;
						return;
					}
					actor.animDone = false;
					actor.attributes[Tables.frameSlot[actor.type]] = 77;
					actor.setState(actor.attributes[Tables.frameSlot[actor.type]], 0);
					actor.animFrame2 = -1;
					actor.nextAction = 2;
					actor.layer = 6;
					actor.cooldown = 0;
				} else if (GameData.playerPhase == 101) {
					if (!actor.facingLeft) {
						// only the facingLeft-false actor decrements playerPhase, so a pair of
						// these counts it down once per tick, not twice.
						GameData.playerPhase -= 1;
						actor.posX = GameData.player.posX + 61440;
						actor.posY = GameData.player.posY;
					} else {
						actor.posX = GameData.player.posX - 61440;
						actor.posY = GameData.player.posY;
					}
					actor.animDone = false;
					actor.nextAction = 0;
					actor.attributes[Tables.frameSlot[actor.type]] = 76;
					actor.setState(actor.attributes[Tables.frameSlot[actor.type]], 0);
					actor.layer = actor.attributes[Tables.altSlot[actor.type]];
					actor.animFrame2 = -1;
					return;
				}
				switch (actor.nextAction) {
					case 0 :
						actor.lastAnchorX = actor.parent.posX;
						actor.lastAnchorY = actor.parent.posY;
						actor.nextAction = 1;
						break;
					case 1 :
						if (!actor.animDone) {
							actor.update(true);
						} else {
							actor.nextAction = 3;
							leftOffset = -7680;
							rightOffset = 7680;
							actor.layer = GameData.player.layer;
							actor.animFrame2 = Tables.slotFrames[GameData.optionType][0];
							actor.restDelay = Tables.restTimes[GameData.optionType];
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
							actor.animDone = false;
						}
						break;
					case 2 :
						if (!actor.animDone) {
							actor.update(false);
						} else {
							actor.attributes[Tables.frameSlot[actor.type]] = 76;
							actor.animationId = actor.attributes[Tables.frameSlot[actor.type]];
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
						if (actor.wasHit) {
							actor.nextAction = 4;
						}
						break;
					case 4 :
						if (actor.facingLeft && (leftOffset > -7680)) {
							leftOffset -= 512;
						} else if (!actor.facingLeft && (rightOffset < 7680)) {
							rightOffset += 512;
						}
						if (actor.actionPressed) {
							actor.nextAction = 3;
							actor.wasHit = false;
						}
						break;
					case 5 :
						if (actor.actionPressed) {
							actor.nextAction = 3;
						}
						break;
					default :
						break;
				}
				// states 3..5 keep the actor beside the player. Offsets slide out 512 per tick to
				// ±7680, so from 2560 they take 10 ticks.
				if ((actor.nextAction >= 3) && (actor.nextAction <= 5)) {
					actor.posX = (actor.facingLeft ? leftOffset : rightOffset)
							+ GameData.player.posX;
					actor.posY = GameData.player.posY + 4096;
					if (!actor.facingLeft) {
						GameData.playerPhase -= 1;
					}
					actor.syncPosition(true);
					if (((GameData.level == 2) || (GameData.level == 5) || (GameData.level == 7))
							&& actor.hasCollision(actor.worldX, actor.worldY, 0)) {
						actor.nextAction = 5;
						// on a wall hit the player is pushed back by the actor's own overshoot,
						// both return to their last positions, and the offset shrinks by 512
						// toward ±2560.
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
				// layer is -1 exactly when nextAction is -1, as they are set together in state 2,
				// so this check keeps -1 out of the queue index.
				if (actor.nextAction != -1) {
					if (actor.facingLeft) {
						GameData.layerQueue[actor.layer][GameData.layerQueueSize[actor.layer]++] = GameData.eventCodeE;
					} else {
						GameData.layerQueue[actor.layer][GameData.layerQueueSize[actor.layer]++] = GameData.eventCodeF;
					}
				}
				actor.syncPosition(true);
				if ((actor.layer == GameData.player.layer)
						&& !GameData.player.armed
						&& (GameData.overlay == null) && (actor.nextAction > 2)
						&& (GameData.firePressed || autoFire)) {
					actor.advanceAnim(shotSpeed, false);
				}
				// states below 2 blink every other tick.
				if (actor.nextAction < 2) {
					actor.blinkOn = !actor.blinkOn;
				} else {
					actor.blinkOn = false;
				}
				actor.applyToTargets(197, 66, 1);
				actor.lastX = actor.posX;
				actor.lastY = actor.posY;
				return;
			}
			case 13 : {
				Actor actor = this;
				if (health <= 0) {
					if (actor.attacking) {
						actor.runSpawnCommand(65536);
						actor.recordEvent(0);
						actor.attacking = false;
						actor.blinkOn = false;
						actor.setAction(6);
						actor.runSpawnCommand(301989888);
						lastSpawned.setState(1000, 0);
						actor.cooldown = 0;
					} else if (actor.cooldown++ >= 50) {
						actor.finished = true;
					}
					// while dying, the actor moves opposite the shared deltaX/deltaY, which type 2
					// zeroes while its gate is held.
					actor.posX -= deltaX;
					actor.posY -= deltaY;
					actor.syncPosition(true);
					return;
				}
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
					// a change of anim while animFrame is non-zero is damped. The first tick shows
					// the average of the old and new ids and freezes position; later ticks keep
					// the old id until cooldown reaches 3.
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
				// first tick only: runs the spawn command and sets initialized, so the state above
				// runs from the next tick.
				actor.runSpawnCommand(-2147483568);
				actor.initialized = true;
				actor.armed = false;
				actor.animFrame2 = -1;
				return;
			}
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
					actor.parent.setState(-1, 0);
					return;
				}
				actor.worldX = actor.parent.worldX;
				actor.worldY = actor.parent.worldY;
				actor.posX = actor.parent.posX;
				actor.posY = actor.parent.posY;
				int anim = actor.actionId;
				// once initialized is true, the !initialized term keeps it true; before that it
				// stays false only while the grandparent lives and the parent is not charging.
				if ((actor.parent.parent != null)
						&& (actor.parent.parent.health > 0)
						&& !actor.parent.charging
						&& !actor.initialized) {
					actor.initialized = false;
				} else {
					actor.initialized = true;
				}
				if (actor.parent.animDone) {
					actor.animFrame2 = -1;
				}
				if (actor.initialized) {
					int dx = GameData.player.posX - actor.posX;
					int dy = GameData.player.posY - actor.posY;
					actor.facing = 32;
					anim = actor.directionFor(dx, dy, true, 0);
				}
				actor.update(false);
				// the parent's charging flag moves to this actor, so one charge is consumed once;
				// the charging actions sit 5 above the aim actions.
				if (!actor.charging && actor.parent.charging) {
					actor.charging = true;
					actor.parent.charging = false;
					actor.currentIndex = -1;
				}
				if (actor.charging) {
					anim += 5;
				}
				actor.updateToggle();
				actor.parent.blinkOn = actor.blinkOn;
				actor.setAction(anim);
				if (actor.charging && actor.actionPressed) {
					actor.charging = false;
				}
				// the hitbox is copied from the parent each tick, so this actor collides where the
				// parent does.
				System.arraycopy(actor.parent.hitBox, 0, actor.hitBox, 0, 4);
				return;
			}
			case 16 :
			case 35 :
			case 45 : {
				Actor actor = this;
				syncPosition(false);
				if ((actor.type == 16) && (actor.actionId == 1)) {
					actor.cooldown -= 1;
					// a type-16 with actionId 1 is a countdown and finishes when it reaches 1; a
					// linked one given 3 below finishes two ticks later.
					if (actor.cooldown == 1) {
						actor.finished = true;
						actor.runSpawnCommand(131072);
						actor.recordEvent(0);
					}
					return;
				}
				if (actor.type == 35) {
					actor.update(false);
				}
				if ((actor.health <= 0) && actor.attacking) {
					actor.attacking = false;
					if ((actor.type == 16) && (actor.actionId == 2)) {
						actor.runSpawnCommand(1245184);
					} else {
						actor.runSpawnCommand(131072);
					}
					actor.runSpawnCommand(1966080);
					int slot = actor.type == 45 ? 1 : 2;
					if (actor.attributes[slot] >= 0) {
						actor.runSpawnCommand(actor.attributes[slot] << 24);
						lastSpawned.setState(1001, 0);
						lastSpawned.variant = GameData.random.nextInt() & 3;
					}
					actor.recordEvent(0);
					if (actor.type == 16) {
						if (actor.actionId == 2) {
							actor.setAction(0);
						} else {
							actor.finished = true;
						}
						// only a linked type-16 countdown that has not been set (cooldown still
						// negative) is started, so a death chain does not restart a running
						// countdown.
						if ((actor.linkIndex != -1)
								&& (GameData.actors[actor.linkIndex].type == 16)
								&& (GameData.actors[actor.linkIndex].actionId == 1)
								&& (GameData.actors[actor.linkIndex].cooldown < 0)) {
							GameData.actors[actor.linkIndex].cooldown = 3;
							return;
						}
					} else if (actor.type == 35) {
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
						lastSpawned.setState(1001, 0);
						lastSpawned.variant = GameData.random.nextInt() & 3;
					}
					actor.recordEvent(0);
					return;
				}
				actor.setAction(actor.update(false));
				actor.updateToggle();
				return;
			}
			case 18 : {
				Actor actor = this;
				if (armed && fireHeld) {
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
				if (!actor.initialized && (actor.actionId == 0)) {
					actor.initialized = true;
					GameData.bossIndex = actor.actorSlot;
					for (int i = 7; i <= 10; i++) {
						if (actor.attributes[i] != -1) {
							int spawned = GameData.spawnActor(actor.attributes[i] & 0xFF, actor.actorSlot);
							GameData.actors[spawned].parent = actor;
							GameData.actors[spawned].active = true;
							// the cast stores the slot as a signed byte, so every reader masks
							// with 0xFF to get it back.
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
									// sways ±10240 around 30720 at 512 per tick while sinking 1024
									// per tick to posY 25088.
									actor.posX += moveDir << 9;
								}
								actor.posY += 1024;
							}
							actor.syncPosition(true);
						}
						// re-armed every tick until the fight starts, when the start clears it and
						// calls advanceStage once.
						stageAdvancePending = true;
					} else {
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
					// bumping frameTick makes the other type-18 parts, which tick on the same
					// frame, see a remainder of 1, so only one debris spawn happens per 35-tick
					// period.
					if ((GameData.frameTick % 35L) == 0L) {
						GameData.frameTick += 1L;
						actor.runSpawnCommand(1441792);
						// Java % keeps the sign of the dividend, so this gives -1, 0 or 1, shifted
						// to -256, 0 or 256 per tick; all debris share this one value.
						debrisVelX = (GameData.random.nextInt() % 2) << 8;
						debrisVelY = 0;
						debrisFlip = !debrisFlip;
					}
					if (actor.actionId <= 2) {
						if (bossPhase < 3) {
							if (knockback == 0) {
								if ((isKeyDown(4100) || isKeyDown(16392))
										&& (GameData.inputState != lastInputState)
										&& ((actor.posX > 12288) || (actor.posX < 49152))) {
									dodging = true;
									lastInputState = GameData.inputState;
								}
								if (dodging) {
									if (isKeyDown(4100)) {
										actor.posX += 1024;
									} else {
										actor.posX -= 1024;
									}
									if ((actor.posX < 12288) || (actor.posX > 49152)) {
										dodging = false;
										tracking = false;
									}
								} else {
									if (!tracking
											&& ((actor.posX - GameData.player.posX) > -10240)
											&& ((actor.posX - GameData.player.posX) < 10240)) {
										tracking = true;
										trackOriginX = actor.posX;
										moveDir = ((actor.posX - GameData.player.posX) <= 0) ? -1 : 1;
									}
									if (tracking) {
										// the sweep turns 12800 either side of the point where
										// tracking began (25 ticks at 512), and stays within
										// 12288..49152.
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
										// tracking drops once the player is more than 10240 from
										// that point, and the boss then closes at 512 per tick.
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
								actor.posX += knockback << 8;
								// knockback steps 3 toward zero each tick and only stops at
								// exactly zero, so it must start at a multiple of 3. From 15 it
								// adds 15, 12, 9, 6 and 3 units, 45 × 256 = 11520 in all over five
								// ticks.
								knockback = (knockback > 0) ? (knockback - 3) : (knockback + 3);
							}
							// bobs ±10240 around baseY at 256 per tick, 40 ticks per half swing.
							if (((actor.posY - baseY) > 10240)
									|| ((actor.posY - baseY) < -10240)) {
								bobDir = -bobDir;
							}
							actor.posY += bobDir << 8;
							actor.syncPosition(true);
						}
						if (bossPhase < 3) {
							if ((bossTicks % 50) == 0) {
								// the table is read as a schedule, one entry every 50 ticks. At
								// bossTicks 0 it gives 9 and starts the core volley; at 50 it
								// gives 7 and opens both guns; at 100 it gives -1 and does
								// nothing; then 9 and 7 again, and at 250 it wraps back to 9.
								actor.animFrame2 = DIRECTION_DELTAS[(bossTicks / 50) % DIRECTION_DELTAS.length];
								if (actor.animFrame2 != -1) {
									if ((actor.animFrame2 == 9) && (actor.health > 0)) {
										bossFiring = true;
										actor.currentIndex = 0;
										actor.actionTimer2 = 0;
									} else if (actor.animFrame2 == 7) {
										leftGunState = 0;
										rightGunState = 0;
									}
								}
							}
							bossTicks += 1;
							if (bossFiring && (actor.health > 0)) {
								actor.advanceAnim(0xA00, false);
								if (actor.actionTimer2 == 0) {
									bossFiring = false;
								}
							}
						}
						if (actor.health > 0) {
							if (bossPhase < 3) {
								anim = 0;
							} else {
								if ((bossTicks++) % 70 == 0) {
									GameData.pulse(actor.attributes[1]);
									GameData.pulse(actor.attributes[2]);
								}
								// seeking, aligned, diveTopY, diveBottomY and moveDir are statics
								// shared with the type-50 boss, so one boss's dive state carries
								// into the other.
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
								// a dive runs in three steps. While seeking, the boss slides 512
								// per tick until within 512 of the player's x at dive start, then
								// snaps to it. It then falls 3584 per tick past diveBottomY and
								// climbs 1792 per tick back to diveTopY. From 20480 that is 13
								// ticks down and about 26 up.
								if (aligned) {
									if (seeking) {
										if (diveBottomY < 64768) {
											diveBottomY = 64768;
											diveTopY = 20480;
										}
										seeking = false;
									} else {
										// after passing the bottom, diveBottomY is set to diveTopY
										// so the descend test stays false and the boss keeps
										// climbing; the `< 64768` check at the next seek then
										// restores the bottom.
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
							// coreIntact makes the core's own bossPhase step happen once; the two
							// side parts each add one more, so phase 3 means all three have fallen
							// once.
							if (coreIntact) {
								coreIntact = false;
								bossPhase += 1;
								anim = 1;
								actor.runSpawnCommand(917504);
							}
							if (bossPhase == 4) {
								anim = 2;
								// countdown is a shared static that starts at 20 and is never
								// reset in this type. It runs the exit once at 20 and finishes the
								// boss when it reaches 0, on the 21st tick.
								if (countdown == 20) {
									GameData.stepTimer = 10;
									actor.runSpawnCommand(983040);
									actor.broadcastEvent(20);
									GameData.lockScroll = false;
									GameData.scrollActive = true;
									GameData.triggerEvent(4);
									GameData.actors[GameData.bossIndex].layer = GameData.player.layer - 1;
									GameData.actors[GameData.leftArmIndex].layer = GameData.player.layer - 1;
									GameData.actors[GameData.rightArmIndex].layer = GameData.player.layer - 1;
								}
								// stageCleared is set on the same tick both arms are marked
								// finished, so nothing else removes them.
								if (countdown <= 0) {
									actor.recordEvent(0);
									actor.finished = true;
									stageCleared = true;
									GameData.actors[GameData.leftArmIndex].finished = true;
									GameData.actors[GameData.rightArmIndex].finished = true;
								}
								countdown -= 1;
							}
							// reached on any tick where bossPhase has just become 3 while the core
							// is at zero health. The core revives once at 150 scaled by difficulty
							// (150 when healthScale is 100), and bossPhase 4 then routes the next
							// death to the countdown.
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
								GameData.actors[GameData.leftGunIndex].setAction(16);
								GameData.actors[GameData.leftGunIndex].health = 20;
								knockback = 15;
							}
							partAnim = 4;
							// the post-increment makes the pair of effects spawn every other tick
							// while the part is down; spawnSlot is a static set before each call,
							// which is all that differs between the two.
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
						// firing until actionTimer2 returns to 0; then the gun closes and goes
						// back to -1.
						if (leftGunState == 0) {
							actor.setAction(8);
							leftGunState = 1;
						}
						if ((actor.actionId == 8) && actor.actionPressed) {
							leftGunState = 2;
							actor.setAction(9);
							actor.animFrame2 = 7;
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
						}
						if (leftGunState == 2) {
							actor.advanceAnim(0xA00, false);
							if (actor.actionTimer2 == 0) {
								leftGunState = -1;
								actor.setAction(10);
							}
						} else if ((actor.actionId == 10) && actor.actionPressed) {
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
						if ((actor.actionId == 12) && actor.actionPressed) {
							rightGunState = 2;
							actor.setAction(13);
							actor.animFrame2 = 8;
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
						}
						if (rightGunState == 2) {
							actor.advanceAnim(0xA00, false);
							if (actor.actionTimer2 == 0) {
								rightGunState = -1;
								actor.setAction(14);
							}
						} else if ((actor.actionId == 14) && actor.actionPressed) {
							actor.setAction(11);
						}
					} else if (actor.actionId >= 16) {
						// a fallen gun drifts down 512 per tick and sideways 256, and leaves at
						// posY 77568 by its bottom edge.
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
				if (GameData.level == 1) {
					GameData.lockScroll = true;
				}
				return;
			}
			case 19 :
			case 27 :
			case 30 :
			case 40 :
			case 49 : {
				Actor actor = this;
				int result = update(false);
				if (actor.type == 19) {
					if (actor.triggered && !actor.initialized) {
						actor.initialized = true;
						// for type 19, lastX and lastY hold a velocity, chosen once when triggered
						// from -512, -256, 0, 256 or 512 per axis.
						actor.lastX = (GameData.random.nextInt() % 3) << 8;
						actor.lastY = (GameData.random.nextInt() % 3) << 8;
					}
					actor.posX += actor.lastX;
					actor.posY += actor.lastY;
				} else if (actor.type == 30) {
					if (result == 11) {
						actor.runSpawnCommand(1769472);
					} else {
						actor.setAction(result);
					}
					if ((actor.actionId == 15) || (actor.actionId == 16)) {
						actor.active = true;
						if (actor.animDone) {
							actor.setState(actor.animationId, 0);
							// for type 30, lastX and lastY hold a world position that the actor
							// snaps back to each time its animation ends.
							actor.worldX = actor.lastX;
							actor.worldY = actor.lastY;
							actor.syncPosition(false);
						}
					}
				} else if ((actor.type == 40) && (result == 14)) {
					actor.runSpawnCommand(65536);
					actor.finished = true;
				} else if (actor.type == 27) {
					actor.posY -= deltaY;
					if ((actor.posY - 7680) > 77568) {
						actor.finished = true;
					}
				}
				actor.syncPosition(true);
				return;
			}
			case 21 : {
				Actor actor = this;
				inactive : {
					if (!initialized) {
						actor.attacking = false;
						// with a delay in attributes[2] the actor waits that many ticks plus one,
						// then plays action 0 and starts only when it ends.
						if (actor.attributes[2] <= 0) {
							actor.initialized = true;
							actor.attacking = true;
						} else if (actor.cooldown++ >= actor.attributes[2]) {
							actor.setAction(0);
							if (actor.actionPressed) {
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
							GameData.flags[actor.cellIndex] |= 4;
							actor.recordEvent(0);
							actor.setAction(4);
						}
						actor.syncPosition(false);
						return;
					}
					// active only down to posY 51712, and it stops firing below 35840; further
					// down it turns passive and plays 1, then 3.
					if (actor.posY <= 51712) {
						int anim = 5;
						if (actor.posY > 35840) {
							actor.animFrame2 = -1;
						}
						actor.update(false);
						if (actor.charging) {
							anim = 2;
						}
						actor.updateToggle();
						actor.setAction(anim);
						if (actor.charging && actor.actionPressed) {
							actor.charging = false;
						}
						return;
					}
					actor.blinkOn = false;
					actor.attacking = false;
					if ((actor.actionId != 1) && (actor.actionId != 3)) {
						actor.setAction(1);
					}
					if ((actor.actionId == 1) && actor.actionPressed) {
						actor.setAction(3);
					}
				}
				actor.syncPosition(false);
				return;
			}
			case 22 : {
				Actor actor = this;
				// a turret whose top edge (posY plus animData[3] units) is still above 0, or whose
				// parent health is below -1, is skipped entirely and not drawn blinking.
				if ((posY + (actor.animData[3] << 8) < 0)
						|| (actor.parent.health < -1)) {
					actor.blinkOn = false;
					return;
				}
				if (!actor.initialized) {
					actor.initialized = true;
					// instanceIndex picks the column in phaseDurations and the turret animation
					// tables, so every range here must stay within 0..3; -1 marks the plain gunner
					// handled after this block.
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
						// cooldown++ compares the old value, so a phase flips when the old value
						// exceeds the duration. A turret therefore changes state every duration +
						// 2 ticks, for example 32 ticks for index 0 and 102 for index 2.
						if (actor.cooldown++ > phaseDurations[actor.instanceIndex]) {
							actor.cooldown = 0;
							if (actor.actionId == turretClosedAnims[actor.instanceIndex]) {
								actor.setAction(turretOpeningAnims[actor.instanceIndex]);
								if (actor.instanceIndex == 3) {
									bigGunActive = true;
								}
							} else if ((actor.instanceIndex != 1)
									&& ((actor.actionId == turretOpenAnims[actor.instanceIndex]) || (actor.actionId == turretFireAnims[actor.instanceIndex]))) {
								// index 1 never closes on its own; it only closes through the
								// parent-health rule below or stays open.
								actor.setAction(turretClosingAnims[actor.instanceIndex]);
								if (actor.instanceIndex == 3) {
									bigGunActive = false;
								}
							}
						}
						if ((actor.actionId == turretOpeningAnims[actor.instanceIndex])
								&& actor.actionPressed) {
							actor.setAction(turretOpenAnims[actor.instanceIndex]);
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
						}
						if ((actor.actionId == turretClosingAnims[actor.instanceIndex])
								&& actor.actionPressed) {
							actor.setAction(turretClosedAnims[actor.instanceIndex]);
							actor.currentIndex = 0;
						}
					} else {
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
								lastSpawned.setState(1001, 0);
								lastSpawned.variant = GameData.random.nextInt() & 3;
							}
							actor.recordEvent(0);
							actor.setAction(turretDeadAnims[actor.instanceIndex]);
						}
					}
					// while the index-3 gun is open, bigGunActive stops every other turret from
					// advancing its fire animation; the big gun itself is exempt.
					if (((actor.actionId == turretOpenAnims[actor.instanceIndex]) || (actor.actionId == turretFireAnims[actor.instanceIndex]))
							&& (!bigGunActive || (actor.instanceIndex == 3))) {
						if (actor.posY < 40960) {
							if (actor.instanceIndex != 2) {
								actor.advanceAnim(0xA00, false);
							} else {
								actor.advanceAnim(256, false);
							}
						}
						if (!actor.charging) {
							actor.setAction(turretOpenAnims[actor.instanceIndex]);
						} else {
							actor.setAction(turretFireAnims[actor.instanceIndex]);
							if (actor.actionPressed) {
								actor.charging = false;
							}
						}
						if ((actor.instanceIndex == 1)
								&& (actor.currentIndex == (actor.restDelay - 1))) {
							actor.animFrame2 = (actor.animFrame2 == 59) ? 57 : 59;
						}
					}
					// only a parent health of exactly 0 closes indices 1 and 2 and sets canMove
					// false; negative parent health does not trigger it.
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
							if (actor.actionPressed) {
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
						lastSpawned.setState(1001, 0);
						lastSpawned.variant = GameData.random.nextInt() & 3;
					}
				}
				actor.updateToggle();
				return;
			}
			case 23 : {
				if (GameData.level == 8) {
					Actor actor = this;
					int allDown = 1;
					if (!actor.initialized) {
						actor.initialized = true;
						actor.active = true;
						// alternate is shared with types 28 and 34. Only the first type-23 actor
						// to initialise while it is true gets facingLeft false; every later one is
						// facingLeft.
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
							if (!actor.facingLeft) {
								if (actor.posY >= 20480) {
									actor.nextAction = 1;
									for (int j = 2; j < 7; j++) {
										if (actor.attributes[j] != -1) {
											int spawned = GameData.spawnActor(actor.attributes[j] & 0xFF, actor.actorSlot);
											GameData.actors[spawned].parent = actor;
											GameData.actors[spawned].active = true;
											actor.attributes[j] = (byte) spawned;
										}
									}
								}
								return;
							}
							if (fireHeld) {
								actor.nextAction = 1;
								for (int j = 2; j < 7; j++) {
									if (actor.attributes[j] != -1) {
										int spawned = GameData.spawnActor(actor.attributes[j] & 0xFF, actor.actorSlot);
										GameData.actors[spawned].parent = actor;
										GameData.actors[spawned].active = true;
										actor.attributes[j] = (byte) spawned;
									}
								}
							}
							return;
						case 1 : {
							if (actor.animDone) {
								actor.setState(actor.animationId, 0);
							}
							actor.update(false);
							for (int j = 2; j < 7; j++) {
								if (actor.attributes[j] != -1) {
									if ((currentActor = GameData.actors[actor.attributes[j] & 0xFF]).health > 0) {
										allDown = 0;
									}
									// child attributes[2] and [3] are offsets in whole units,
									// shifted to the 1/256 position scale; world coordinates are
									// position plus the current scroll.
									currentActor.posX = actor.posX + (currentActor.attributes[2] << 8);
									currentActor.posY = actor.posY + (currentActor.attributes[3] << 8);
									currentActor.worldX = currentActor.posX + GameData.scrollX;
									currentActor.worldY = currentActor.posY + GameData.scrollY;
								}
							}
							if (allDown != 0) {
								if (!actor.facingLeft) {
									actor.nextAction = 3;
									actor.setAction(2);
									for (int j = 2; j < 7; j++) {
										if (actor.attributes[j] != -1) {
											GameData.actors[actor.attributes[j] & 0xFF].finished = true;
										}
									}
									int spawned = GameData.spawnActor(actor.attributes[7] & 0xFF, actor.actorSlot);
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
								// passCount is static and counts halves cleared across both
								// type-23 actors. The first sets instanceIndex 1; the second sets
								// 2, which lets state 4 set stageCleared.
								if (++passCount == 1) {
									actor.instanceIndex = 1;
									return;
								}
								actor.instanceIndex = 2;
								actor.broadcastEvent(20);
								return;
							}
							return;
						}
						case 2 : {
							if (actor.animDone) {
								actor.setState(actor.animationId, 0);
							}
							actor.update(false);
							(currentActor = GameData.actors[actor.attributes[7] & 0xFF]).posX = actor.posX
									+ (currentActor.attributes[2] << 8);
							currentActor.posY = actor.posY + (currentActor.attributes[3] << 8);
							currentActor.worldX = currentActor.posX + GameData.scrollX;
							currentActor.worldY = currentActor.posY + GameData.scrollY;
							if (currentActor.health <= 0) {
								currentActor.finished = true;
								actor.lastY = actor.posY;
								actor.nextAction = 4;
								if (++passCount == 1) {
									actor.instanceIndex = 1;
									return;
								}
								actor.instanceIndex = 2;
								actor.broadcastEvent(20);
								return;
							}
							return;
						}
						case 3 :
							if (!fireHeld) {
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
							if (fireHeld) {
								actor.nextAction = 2;
								actor.setState(actor.animationId, 0);
								actor.syncPosition(true);
								currentActor.attacking = true;
								break;
							}
							actor.worldY += deltaY;
							actor.syncPosition(false);
							break;
						case 6 :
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
					currentActor.worldX = currentActor.posX + GameData.scrollX;
					currentActor.worldY = currentActor.posY + GameData.scrollY;
					return;
				}
				GameData.lockScroll = true;
				Actor actor = this;
				if (!initialized) {
					actor.initialized = true;
					actor.active = true;
					if (actor.parent == null) {
						for (int j = 2; j < actor.attributes.length; j++) {
							if (actor.attributes[j] != -1) {
								int spawned = GameData.spawnActor(actor.attributes[j] & 0xFF, actor.actorSlot);
								GameData.actors[spawned].parent = actor;
								GameData.actors[spawned].active = true;
								actor.attributes[j] = (byte) spawned;
							}
						}
					}
				}
				int allDown = 1;
				int length = actor.attributes.length;
				// with actionId 0 only slots 3..6 are scanned; slots 7 and up are skipped until
				// the tier falls and length is widened below.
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
						actor.worldY = GameData.scrollY + actor.posY;
						actor.lastY = actor.posY;
					}
				} else {
					if (actor.parent.health > 0) {
						actor.posX = actor.parent.posX;
						actor.posY = actor.parent.posY - 37632;
						actor.worldX = actor.parent.worldX;
						actor.worldY = GameData.scrollY + actor.posY;
						return;
					}
					if (actor.posY < 20480) {
						actor.posY += 512;
						actor.worldY = GameData.scrollY + actor.posY;
					} else {
						actor.parent = null;
						actor.worldY = GameData.scrollY + actor.posY;
					}
				}
				// the loop stops at the first -1, so child slots from 3 up must be packed with no
				// gaps; a child after an empty slot is never counted, positioned or revived.
				for (int j = 3; (j < length) && (actor.attributes[j] != -1); j++) {
					// turrets with actionId 7..12 count as alive while lastRemaining is positive
					// even at zero health, and a finished one is un-finished so it keeps ticking.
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
					currentActor.worldX = currentActor.posX + GameData.scrollX;
					currentActor.worldY = currentActor.posY + GameData.scrollY;
				}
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
					// nextAction -1 means the first tier has just cleared. The actor spawns every
					// child listed by the actor in slot 2, parented to that actor, and moves to
					// nextAction 1 so this runs once.
					if (actor.nextAction == -1) {
						actor.runSpawnCommand(917504);
						actor.nextAction = 1;
						if (actor.attributes[2] != -1) {
							currentActor = GameData.actors[actor.attributes[2] & 0xFF];
							for (int j = 2; j < currentActor.attributes.length; j++) {
								if (currentActor.attributes[j] != -1) {
									int spawned = GameData.spawnActor(currentActor.attributes[j] & 0xFF, actor.actorSlot);
									GameData.actors[spawned].parent = currentActor;
									GameData.actors[spawned].active = true;
									GameData.actors[spawned].syncPosition(false);
									currentActor.attributes[j] = (byte) spawned;
								}
							}
						}
					} else if (actor.nextAction == 2) {
						// exitTimer 0 runs the exit effects once and sets it to 1; the
						// post-increment then reaches 12 eleven ticks later and sets stageCleared.
						if (exitTimer == 0) {
							GameData.stepTimer = 10;
							actor.runSpawnCommand(983040);
							actor.broadcastEvent(20);
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							GameData.triggerEvent(4);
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
						actor.worldY = GameData.scrollY + actor.posY;
						actor.lastY = actor.posY;
					}
					// posY 93952 is where the falling base and all its listed children are
					// removed; the base falls 1024 per tick.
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
				actor.blinkOn = false;
				for (int j = 3; j < length; j++) {
					if ((actor.attributes[j] != -1) && GameData.actors[actor.attributes[j] & 0xFF].blinkOn) {
						actor.blinkOn = true;
						return;
					}
				}
				return;
			}
			case 25 : {
				Actor actor = this;
				// lives 16 ticks for the one special action, otherwise attributes[3] + 1 ticks.
				if (cooldown++ == 0) {
					actor.lastX = 88;
				}
				if (actor.action == -2147483600) {
					if (actor.cooldown > 15) {
						actor.finished = true;
					}
				} else if (actor.cooldown > (actor.attributes[3] & 0xFF)) {
					actor.finished = true;
				}
				// lastX starts at 88 and drops 10 per tick, so it is 88 - 10n after n ticks.
				actor.lastX -= 10;
				actor.syncPosition(true);
				return;
			}
			case 26 : {
				Actor actor = this;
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
						// the ±512 window is exactly one 1024 step wide, so against a player who
						// stays put the approach lands in it rather than skipping past; the actor
						// then falls 2048 per tick.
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
			case 28 : {
				Actor actor = this;
				// actions with any of bits 24..30 set take this branch, and actions with only bits
				// 16..23 set take the next one; the pickup values matched below are all multiples
				// of 1 << 24.
				if ((action & 0x7f000000) != 0) {
					if (actor.action == 150994944) {
						lifePickupActive = false;
					}
					// armed means the pickup is waiting to be collected. Once collected, armed is
					// cleared and it flies for three ticks, then fires event 5 and finishes.
					if (!actor.armed) {
						actor.posX += actor.velX;
						actor.posY += actor.velY;
						actor.syncPosition(true);
						if (actor.cooldown++ == 2) {
							GameData.triggerEvent(5);
							actor.finished = true;
							return;
						}
					} else {
						actor.update(false);
						if (((GameData.level == 2) || (GameData.level == 5) || (GameData.level == 7))
								&& actor.hasCollision(actor.worldX, actor.worldY, 1)) {
							actor.handleWallHit(2);
						}
						if (actor.overlapsActor(actor.actorSlot, GameData.playerIndex) && (GameData.player.health > 0)) {
							actor.cooldown = 0;
							switch (actor.action) {
								case 100663296 :
									GameData.pickupFlash = 7;
									// weaponLevel tops out at 4; a further pickup records event 2
									// and spawns the alternate effect instead of raising it.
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
									GameData.playerPhaseArg = 0;
									GameData.playerPhase = 101;
									actor.finished = true;
									break;
								case 134217728 :
									GameData.playerPhase = 0;
									GameData.playerPhaseArg = 300;
									actor.finished = true;
									break;
								case 150994944 :
									actor.changeLives(1);
									actor.finished = true;
									break;
								case 167772160 :
									actor.runSpawnCommand(17);
									specialTimer = 100;
									actor.finished = true;
									break;
								case 301989888 :
									actor.recordEvent(3);
									// attraction sets a velocity of a third of the gap and clears
									// armed, so the unarmed branch flies it for three ticks. A gap
									// of 3000 gives 1000 per tick and lands on the player, short
									// by at most 2 units from the truncation.
									actor.velX = (GameData.player.posX - actor.posX) / 3;
									actor.velY = (GameData.player.posY - actor.posY) / 3;
									break;
								default :
									break;
							}
							// every collected pickup except the attracted one spawns on the player
							// and fires event 5 at once; the attracted one fires event 5 only when
							// its flight ends.
							if (actor.action != 301989888) {
								GameData.player.runSpawnCommand(1572864);
								GameData.triggerEvent(5);
							}
							actor.armed = false;
							return;
						}
					}
				} else if ((actor.action & 0xff0000) != 0) {
					if (actor.action == 1441792) {
						if (!actor.actionPressed) {
							actor.posX += debrisVelX;
							actor.posY = actor.posY;
							actor.syncPosition(true);
							return;
						}
						actor.layer = 1;
						actor.type = 27;
						int roll = GameData.random.nextInt();
						// the roll is folded to a non-negative action in 0..5.
						actor.setAction((roll > 0 ? roll : -roll) % 6);
						actor.posY += 23040;
						actor.syncPosition(true);
						// the first debris to convert while alternate is true raises
						// effectTriggered and clears the shared flag; later ones skip it.
						if (alternate) {
							GameData.effectTriggered = true;
							alternate = false;
							return;
						}
					} else if (actor.action == 1114112) {
						if (actor.actionPressed) {
							actor.finished = true;
						}
						if (actor.cursorA == 0) {
							actor.broadcastEvent(20);
							return;
						}
					} else {
						if ((actor.action == 1572864) || (actor.action == 1638400) || (actor.action == 2031616)
								|| (actor.action == 2097152) || (actor.action == 2162688)) {
							if (actor.actionPressed) {
								actor.finished = true;
							}
							actor.posX = GameData.player.posX;
							actor.posY = GameData.player.posY;
							actor.syncPosition(true);
							return;
						}
						if (actor.actionPressed) {
							actor.finished = true;
							return;
						}
						if ((actor.action != 262144) && (actor.action != 65536) && (actor.parent != null)
								&& ((actor.parent.type == 11) || (actor.parent.type == 23) || (actor.parent.type == 33))) {
							// shake the hit owner around its last position
							Actor owner = actor.parent;
							owner.posX = owner.lastX;
							owner.posY = owner.lastY;
							// each axis gets an offset of -256, 0 or 256 from the owner's last
							// position, so the shake never drifts.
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
			case 29 : {
				Actor actor = this;
				if (health <= 0) {
					actor.syncPosition(true);
					if (actor.cooldown == 0) {
						actor.blinkOn = false;
						actor.attacking = false;
						actor.setAction(2);
						actor.runSpawnCommand(1835008);
						if (actor.attributes[9] >= 0) {
							actor.runSpawnCommand(actor.attributes[9] << 24);
							lastSpawned.setState(61, 0);
						}
						// slots 4..7 hold up to four orbiters; on death each is given health -1
						// and cleared, so the loop below skips it.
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
					actor.applyToTargets(481, 10, 5);
					return;
				}
				int result;
				// an update result of 2 kills the actor outright.
				if ((result = actor.update(false)) == 2) {
					actor.health = -1;
				} else {
					actor.setAction(result);
					actor.updateToggle();
				}
				for (int i = 0; i < 4; i++) {
					if ((actor.attributes[i + 4] != -1)
							&& !(currentActor = GameData.actors[actor.attributes[i + 4] & 0xFF]).finished) {
						if (currentActor.health <= 0) {
							actor.attributes[i + 4] = -1;
							currentActor.finished = true;
							currentActor.active = false;
						} else {
							currentActor.active = true;
							// orbiters sit 11520 (45 units) right, down, left and up, in slot
							// order.
							currentActor.posX = actor.posX + orbitOffsetX[i];
							currentActor.posY = actor.posY + orbitOffsetY[i];
						}
					}
				}
				return;
			}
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
							// the cycle waits attributes[1] + 1 ticks, attacks for attributes[2] +
							// 1, pauses attributes[3] + 1, then repeats attack and pause.
							if (actor.cooldown++ >= actor.attributes[1]) {
								actor.nextAction = 1;
								actor.cooldown = 0;
								actor.attacking = true;
								actor.setAction(1);
								GameData.triggerEvent(2);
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
							if (actor.actionPressed) {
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
			case 33 : {
				Actor actor = this;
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
					shotsFired = 0;
					stageAdvancePending = true;
				}
				switch (actor.nextAction) {
					case -1 :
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
						// each pattern step lasts patternDelays[n] + 1 ticks. activePart holds the
						// part to fire for that one tick only and is -1 on every other tick, so
						// parts must act on the tick it is set.
						if (actor.cooldown++ >= Tables.patternDelays[actor.nextAction]) {
							actor.cooldown = 0;
							actor.instanceIndex++;
							if (actor.instanceIndex >= Tables.patternFrames[actor.nextAction].length) {
								actor.instanceIndex = 0;
							}
							// instanceIndex starts at -1 from the approach state, so the first
							// step reads entry 0 of patternFrames; it wraps back to 0 past the
							// end.
							activePart = Tables.patternFrames[actor.nextAction][actor.instanceIndex];
						} else {
							activePart = -1;
						}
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
					case 3 :
						if (exitTimer == 0) {
							GameData.stepTimer = 10;
							actor.runSpawnCommand(983040);
							actor.broadcastEvent(20);
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							GameData.triggerEvent(4);
							GameData.flags[actor.cellIndex] |= 4;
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
					case 4 :
						if (bossRound != 2) {
							// between rounds, and always in round 2, displayRound alternates each
							// tick between bossRound and bossRound - 1.
							if (displayRound == bossRound) {
								displayRound = bossRound - 1;
							} else {
								displayRound = bossRound;
							}
						}
						break;
					case 5 :
						if (actor.posX <= 17920) {
							actor.nextAction = -1;
							actor.drifting = true;
						}
						// reapplies the core's saved health every tick of the return, so damage
						// taken before the pattern restarts does not stick.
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
				if (bossRound == 2) {
					if (displayRound == bossRound) {
						displayRound = bossRound - 1;
					} else {
						displayRound = bossRound;
					}
				}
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
				actor.updateBossAttack();
				GameData.lockScroll = true;
				return;
			}
			case 34 : {
				Actor actor = this;
				if (!initialized) {
					actor.initialized = true;
					actor.attacking = false;
					actor.nextAction = 0;
					// the starting actionId equals partIdleAnims for the part, so it maps straight
					// to that part's column in the part animation tables.
					if (actor.actionId == 0) {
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
				actor.posX = actor.parent.posX + (actor.attributes[5] << 8);
				actor.posY = actor.parent.posY + (actor.attributes[6] << 8);
				actor.syncPosition(true);
				actor.lastX = actor.posX;
				if ((actor.health <= 0) && (actor.nextAction != 4)) {
					actor.nextAction = 4;
					actor.attacking = false;
					actor.setAction(partDeathAnims[actor.instanceIndex]);
					if (actor.instanceIndex == 0) {
						// part 0 is the core. Its death ends the round: after round 2 it goes to
						// the exit state 3, otherwise to the pause state 4, and bossRound is
						// bumped here.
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
				switch (actor.nextAction) {
					case 0 :
						if (actor.instanceIndex == activePart) {
							actor.setAction(partWindupAnims[actor.instanceIndex]);
						}
						if ((actor.actionId == partWindupAnims[actor.instanceIndex])
								&& actor.actionPressed) {
							actor.nextAction = 1;
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
							actor.attacking = true;
							actor.setAction(partFireAnims[actor.instanceIndex]);
							if (actor.instanceIndex == 2) {
								for (int i = 0; i < 4; i++) {
									slotHits[i] = 0;
									slotMisses[i] = 0;
								}
								shotsPending = 0;
								shotsFired = 0;
							} else if (((actor.instanceIndex == 1) || (actor.instanceIndex == 3))
									&& (alternate = !alternate)) {
								// the condition assigns !alternate, so each fire of part 1 or 3
								// flips the shared flag and every second one starts at
								// currentIndex 20. The same static is also flipped by types 23 and
								// 28.
								actor.currentIndex = 20;
							}
						}
						break;
					case 1 :
						if (actor.instanceIndex == 0) {
							actor.advanceAnim(0xD00, false);
						} else {
							actor.advanceAnim(0xA00, false);
						}
						// the attack ends on the last frame before restDelay wraps; part 2 then
						// adds two pending laser shots.
						if (actor.currentIndex == (actor.restDelay - 1)) {
							actor.nextAction = 3;
							if (actor.instanceIndex == 2) {
								laserActive = true;
								shotsPending += 2;
							}
						}
						break;
					case 2 :
						actor.setAction(partRecoverAnims[actor.instanceIndex]);
						if (actor.actionPressed) {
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
					case 4 :
						// a part revives attributes[4] + 2 ticks after dying, at attributes[1]
						// scaled by difficulty.
						if (actor.cooldown++ > (actor.attributes[4] & 0xFF)) {
							actor.health = ((actor.attributes[1] & 0xFF) * Tables.healthScale[GameData.difficulty]) / 100;
							actor.cooldown = 0;
							actor.nextAction = 0;
							if (actor.instanceIndex == 0) {
								actor.parent.nextAction = 5;
								actor.parent.drifting = false;
								actor.attacking = true;
								displayRound = bossRound;
								// each finished round adds 50 scaled health to the core. With
								// attributes[1] = 100, healthScale 100 and bossRound 1 it comes
								// back with 150, which is saved in lastRemaining for type 33's
								// state 5 to restore each tick.
								actor.health += (bossRound * 50 * Tables.healthScale[GameData.difficulty]) / 100;
								actor.lastRemaining = actor.health;
							}
							actor.setAction(partIdleAnims[actor.instanceIndex]);
						}
						break;
					default :
						break;
				}
				if (actor.parent.nextAction != 5) {
					actor.updateToggle();
					return;
				}
				actor.blinkOn = false;
				return;
			}
			case 39 : {
				Actor actor = this;
				syncPosition(false);
				if (!actor.initialized) {
					actor.initialized = true;
					actor.setAction(3);
				}
				if (actor.cooldown++ >= actor.attributes[2]) {
					// from tick attributes[2] + 1 the actor blinks between 0 and 3 for five ticks,
					// shows 4 at attributes[2] + 6, and finishes when that animation ends.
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
					if (actor.actionPressed) {
						actor.finished = true;
						actor.advanceAnim(0xA00, true);
					}
				}
				return;
			}
			case 41 : {
				if (actorSlot == GameData.playerIndex) {
					blinkOn = true;
					updatePlayer();
					return;
				}
				Actor actor = this;
				if (!initialized) {
					actor.initialized = true;
					actor.active = true;
					trackedIndex = actor.actorSlot;
					striking = false;
					inPosition = false;
					moveDirX = -1;
				}
				// the last of the 9 entries for the current scroll column picks the mode; the mask
				// leaves 0, 4, 8 or 12, and only 4 and 8 have behaviour here.
				cameraMode = GameData.mapData[scrollColumn * 9 + 9 - 1] & 0xc;
				int anim = actor.actionId;
				if (actor.health > 0) {
					if (cameraMode == 4) {
						if (actor.posY < 5120) {
							targetY = actor.posY;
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
								// pick a new height 50..80 rows away, clamped to rows 20..125
								int roll = GameData.random.nextInt() % 30;
								// roll is in -29..29, and roll 0 takes the negative branch. With
								// targetY at row 100 (25600), a roll of 10 gives step 60 and row
								// 160, which is clamped to 125, so targetY becomes 32000.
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
						// the probe looks two speed steps ahead. On a hit it reverses and heads
						// for the far edge, 0 or 61440.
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
						if ((targetX != 0) && (targetX != 61440)) {
							anim = 6;
						}
						striking = false;
						actor.cooldown = 0;
						actor.setState(actor.animationId, 0);
					} else if (cameraMode == 8) {
						targetY = 10240;
						anim = 0;
						if (actor.animDone) {
							inPosition = false;
							striking = false;
							// while cooldown is below 12 the actor closes in at 768 per tick and
							// stops once within 768 of the target, so it never oscillates around
							// it.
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
								actor.actionTimer2 = 0;
								actor.currentIndex = 0;
								if (((GameData.player.posX + GameData.player.hitBox[0]) < (actor.posX + 1280))
										&& ((GameData.player.posX + GameData.player.hitBox[2]) > (actor.posX - 1280))
										&& !GameData.player.wasHit
										&& !isFrozen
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
								actor.advanceAnim(0xA00, false);
							}
						} else {
							if (!inPosition) {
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
							// cooldown -1 flags that the approach ran this tick, so the first tick
							// after the animation ends aims once at the player's x and fires the
							// spawn before counting up.
							actor.cooldown = -1;
						}
					}
					if (actor.wasHit) {
						if (actor.actionId != 8) {
							anim = 6;
						}
						actor.wasHit = false;
					}
				} else {
					striking = false;
					if ((actor.actionId != 5) && (actor.actionId != 9)) {
						anim = 9;
						actor.broadcastEvent(20);
						GameData.lockScroll = false;
						GameData.scrollActive = true;
						GameData.triggerEvent(4);
					}
					if ((actor.actionId == 9) && actor.actionPressed) {
						anim = 5;
						GameData.stepTimer = 10;
					}
					if ((actor.actionId == 5) && actor.actionPressed) {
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
				if (this.actionId == 3) {
					updateBehavior();
					return;
				}
				Actor actor = this;
				active = fireHeld;
				actor.syncPosition(false);
				if (!actor.initialized) {
					// health is set only once the top edge (posY plus animData[1] units) has
					// crossed above 0, and it is rebuilt the same way after each death.
					if ((actor.posY + (actor.animData[1] << 8)) < 0) {
						actor.initialized = true;
						actor.health = ((actor.attributes[0] & 0xFF) * Tables.healthScale[GameData.difficulty]) / 100;
						actor.cooldown = 0;
						actor.setAction(0);
						return;
					}
				} else if (actor.health <= 0) {
					if (actor.cooldown++ == 0) {
						actor.setAction(1);
						actor.recordEvent(0);
						actor.advanceAnim(3584, true);
						if (actor.attributes[3] >= 0) {
							actor.runSpawnCommand(actor.attributes[3] << 24);
							lastSpawned.setState(1001, 0);
							lastSpawned.variant = GameData.random.nextInt() & 3;
							return;
						}
					} else if (actor.actionPressed) {
						if (!actor.active) {
							actor.setAction(2);
							return;
						}
						actor.initialized = false;
						actor.setAction(2);
						return;
					}
				} else if (trackedIndex > 0) {
					if (GameData.canSeePlayer(actor)) {
						// trackedIndex is the slot of the type-41 actor. While this actor is level
						// with it or above, it makes that actor chase this position at the faster
						// 2048/1536 speeds.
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
					// touching the tracked actor kills this one and sends the tracked actor toward
					// x 30720 at its default speeds, through the shared targetX, moveDirX and
					// speed statics it moves by.
					if (actor.overlapsActor(actor.actorSlot, trackedIndex)) {
						actor.health = -1;
						targetX = 30720;
						moveDirX = ((GameData.actors[trackedIndex].posX - targetX) <= 0) ? 1 : -1;
						verticalSpeed = 1536;
						horizontalSpeed = 1024;
					}
				}
				return;
			}
			case 44 : {
				Actor actor = this;
				if (nextAction == -1) {
					actor.nextAction = 0;
				}
				actor.update(false);
				if ((actor.health <= 0) && (actor.nextAction != 2)) {
					actor.nextAction = 2;
					actor.cooldown = 0;
					actor.animFrame2 = -1;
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
						if ((actor.actionId != 2) && actor.actionPressed) {
							actor.setAction(2);
							actor.currentIndex = 0;
						}
						break;
					case 2 :
						// finishes on the sixth tick after death; the drop runs on the first,
						// while attacking is still set.
						if (actor.cooldown++ == 5) {
							actor.finished = true;
						}
						if (actor.attacking) {
							actor.recordEvent(0);
							actor.attacking = false;
							actor.runSpawnCommand(196608);
							if (actor.attributes[2] >= 0) {
								actor.runSpawnCommand(actor.attributes[2] << 24);
								lastSpawned.setState(1001, 0);
								lastSpawned.variant = GameData.random.nextInt() & 3;
							}
						}
						break;
					default :
						break;
				}
				return;
			}
			case 46 : {
				GameData.lockScroll = true;
				Actor actor = this;
				int allDown = 1;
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
						// for actionId 0 this waits for at least two dead parts; actionId 1 keeps
						// allDown at 1 and moves on at once.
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
							GameData.stepTimer = 10;
							actor.broadcastEvent(20);
							actor.layer = 1;
						}
						break;
					case 5 :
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
							actor.broadcastEvent(20);
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							GameData.triggerEvent(4);
							actor.layer = 1;
						}
						actor.posY += 1024;
						actor.worldY = GameData.scrollY + actor.posY;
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
					if (actor.parent == null) {
						actor.initialized = true;
					}
				}
				if (actor.parent == null) {
					actor.syncPosition(false);
				} else {
					actor.posX = actor.parent.posX + (actor.attributes[3] << 8);
					actor.posY = actor.parent.posY + (actor.attributes[4] << 8);
					actor.syncPosition(true);
				}
				if (actor.initialized && (actor.health > 0)) {
					if ((actor.parent == null) && (actor.posY > 40960)) {
						actor.animFrame2 = -1;
					}
					if (actor.instanceIndex == 1) {
						if (actor.currentIndex == (actor.restDelay - 1)) {
							actor.animFrame2 = (actor.animFrame2 == 58) ? 75 : 58;
						}
						actor.advanceAnim((actor.animFrame2 == 58) ? 512 : 0xA00, false);
					} else if (actor.instanceIndex == 2) {
						actor.advanceAnim(256, false);
					} else if (actor.instanceIndex == 3) {
						actor.advanceAnim(512, false);
					} else if ((actor.instanceIndex == 4) && (actor.linkIndex >= 0)) {
						// the spawner charges for 11 ticks from attributes[7] and spawns linkIndex
						// at its own world position on the last one; a result of -1 means nothing
						// was spawned.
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
						actor.advanceAnim(0xA00, false);
					}
					if (actor.instanceIndex == 1) {
						if ((actor.cooldown++ >= actor.attributes[2]) && actor.armed) {
							actor.armed = false;
							actor.setAction(19);
						}
						if ((actor.actionId == 19) && actor.actionPressed) {
							actor.setAction(15);
							actor.currentIndex = 0;
						}
						if (actor.charging) {
							actor.setAction((actor.animFrame2 == 58) ? 16 : 20);
						}
						if (actor.charging && actor.actionPressed) {
							actor.charging = false;
							actor.setAction(15);
						}
					} else {
						// actions come in threes. The base is (actionId / 3) * 3, charging adds 1
						// and death adds 2, so actionId 7 gives 6, 7 and 8.
						int anim = (actor.actionId / 3) * 3;
						if (actor.charging) {
							anim++;
						}
						actor.setAction(anim);
						if (actor.charging && actor.actionPressed) {
							actor.charging = false;
						}
					}
				}
				if (actor.health > 0) {
					actor.updateToggle();
					return;
				}
				if (actor.attacking) {
					actor.blinkOn = false;
					actor.attacking = false;
					GameData.flags[actor.cellIndex] |= 4;
					actor.runSpawnCommand(131072);
					if (actor.attributes[5] != -1) {
						actor.runSpawnCommand(actor.attributes[5] << 24);
						lastSpawned.setState(1001, 0);
						lastSpawned.variant = GameData.random.nextInt() & 3;
					}
					if (actor.instanceIndex == 1) {
						if (actor.parent.nextAction <= 4) {
							actor.setAction(18);
							actor.armed = true;
							actor.charging = false;
							actor.cooldown = 0;
							actor.currentIndex = -1;
							actor.animFrame2 = actor.attributes[Tables.animSlot[47]];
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
					case -1 :
						actor.syncPosition(false);
						if (actor.posY > 20480) {
							actor.nextAction = 0;
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
							attackDone = false;
							patternDelay = 50;
							stageAdvancePending = false;
							GameData.advanceStage();
							actor.attacking = true;
						}
						return;
					case 0 :
						if (actor.health <= 0) {
							actor.nextAction = 1;
						}
						// patrols between 15360 and 46080 at 768 per tick; moveDir is the static
						// shared with the other bosses.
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
							actor.animFrame2 += 1;
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
							attackDone = false;
							// attack patterns cycle through animFrame2 62, 63 and 64, each
							// starting after patternDelay + 1 ticks of patrol; 64 sets a longer
							// delay of 70.
							if (actor.animFrame2 > 64) {
								actor.animFrame2 = 62;
							}
							actor.setAction(0);
						}
						if ((actor.animFrame2 == 62) && !attackDone) {
							actor.restDelay = 20;
							actor.advanceAnim(0xA00, false);
							actor.setAction(1);
							if ((actor.actionTimer2 == 0) && actor.actionPressed) {
								actor.setAction(0);
								attackDone = true;
							}
							patternDelay = 50;
						}
						if ((actor.animFrame2 == 63) && !attackDone) {
							if (actor.actionId == 0) {
								actor.setAction(2);
							}
							if ((actor.actionId == 2) && actor.actionPressed) {
								actor.advanceAnim(512, false);
								actor.setAction(3);
							}
							if ((actor.actionId == 3) && actor.actionPressed) {
								actor.setAction(0);
								attackDone = true;
							}
							patternDelay = 50;
						}
						if ((actor.animFrame2 == 64) && !attackDone) {
							if (actor.actionId == 0) {
								actor.setAction(4);
							}
							if ((actor.actionId == 4) && actor.actionPressed) {
								actor.setAction(5);
								for (int j = 0; j < 4; j++) {
									slotHits[j] = 0;
									slotMisses[j] = 0;
								}
								shotsPending = 0;
								shotsFired = 0;
							}
							if (actor.actionId == 5) {
								actor.advanceAnim(0xA00, false);
								if ((actor.actionTimer2 == 0) && !attackDone) {
									laserActive = true;
									shotsPending += 4;
									actor.actionCounter = 0;
									attackDone = true;
								}
								if (actor.actionPressed) {
									actor.setAction(6);
								}
							}
							if ((actor.actionId == 6) && actor.actionPressed) {
								actor.setAction(0);
								attackDone = true;
							}
							patternDelay = 70;
						}
						actor.updateBossAttack();
						return;
					case 1 :
						if (countdown == 20) {
							actor.runSpawnCommand(983040);
							actor.attacking = false;
							actor.setAction(7);
							stageCleared = true;
						}
						// countdown is checked before the decrement: the setup runs at 20, and the
						// switch to phase 2 comes on the 22nd tick, when it has reached -1.
						if (countdown < 0) {
							actor.nextAction = 2;
							actor.attacking = true;
							actor.health = (actor.attributes[6] & 0xFF) << 1;
							actor.animFrame2 = 65;
							countdown = 20;
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
							attackDone = false;
							diveTopY = 20480;
							diveBottomY = 20480;
							seeking = false;
						}
						countdown -= 1;
						return;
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
										actor.currentIndex = 0;
										actor.actionTimer2 = 0;
										attackDone = false;
										// each dive alternates the two attacks: animFrame2 65
										// leads to action 9, and action 9's end sets 77, which
										// leads to action 8, whose end sets 65 again.
										if (actor.animFrame2 == 65) {
											actor.setAction(9);
										}
										if (actor.animFrame2 == 77) {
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
						if (actor.actionId == 9) {
							actor.restDelay = 40;
							actor.advanceAnim(0xA00, false);
							actor.setAction(9);
							if (actor.actionTimer2 == 0) {
								actor.setAction(7);
								actor.cooldown = 0;
								actor.animFrame2 += 1;
								actor.currentIndex = 0;
								actor.actionTimer2 = 0;
								attackDone = false;
								actor.animFrame2 = 77;
							}
						}
						if (actor.actionId == 8) {
							actor.restDelay = 40;
							actor.advanceAnim(0xA00, false);
							actor.setAction(8);
							if (actor.actionTimer2 == 0) {
								actor.setAction(7);
								actor.cooldown = 0;
								actor.animFrame2 += 1;
								actor.currentIndex = 0;
								actor.actionTimer2 = 0;
								attackDone = false;
								actor.animFrame2 = 65;
							}
						}
						actor.syncPosition(true);
						return;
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
							actor.animFrame2 = 79;
							countdown = 20;
							actor.currentIndex = 0;
							actor.actionTimer2 = 0;
							attackDone = false;
						}
						countdown -= 1;
						return;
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
								// same pick as type 41 but with a floor of row 40. A roll of -20
								// from row 100 gives step -70 and row 30, which is raised to 40,
								// giving targetY 10240.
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
							targetX = ((moveDirX = -moveDirX) == -1) ? 5120 : 15728640;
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
							// a roll of 5 from column 100 gives step 55 and column 155, within the
							// 156 cap, so targetX becomes 39680; moveDirX is re-aimed at the new
							// column.
							int column = step + (targetX >> 8);
							column = (column > 156) ? 156 : column;
							column = (column < 20) ? 20 : column;
							targetX = column << 8;
							moveDirX = (actor.posX < targetX) ? 1 : -1;
						}
						// every 60 ticks action 11 moves to 12, 12 to 13, and 14 back to 11; 13
						// moves to 14 itself when its animation ends.
						if ((actor.cooldown % 60) == 0) {
							actor.cooldown = 0;
							if (actor.actionId == 11) {
								actor.animFrame2 = 86;
								actor.setAction(12);
							} else if (actor.actionId == 12) {
								actor.animFrame2 = -1;
								actor.setAction(13);
							} else if (actor.actionId == 14) {
								actor.animFrame2 = 79;
								actor.setAction(11);
							}
							attackDone = true;
						}
						actor.cooldown += 1;
						if ((actor.actionId == 13) && actor.actionPressed) {
							actor.setAction(14);
						}
						if (attackDone) {
							actor.restDelay = 60;
							actor.advanceAnim(0xA00, false);
							if (actor.actionTimer2 == 0) {
								actor.currentIndex = 0;
								actor.actionTimer2 = 0;
								attackDone = false;
							}
						}
						// cooldown was reset to 0 at the last 60-tick boundary, so action 14
						// spawns at most five shots, at cooldown 7, 14, 21, 28 and 35.
						if ((actor.actionId == 14) && ((actor.cooldown % 7) == 0)
								&& (actor.cooldown <= 35)) {
							actor.runSpawnCommand(-2147483552);
						}
						actor.syncPosition(true);
						return;
					case 12 :
						actor.layer = GameData.player.layer - 1;
						if (countdown == 20) {
							GameData.stepTimer = 10;
							actor.runSpawnCommand(983040);
							actor.broadcastEvent(20);
							actor.attacking = false;
							actor.recordEvent(0);
							GameData.lockScroll = false;
							GameData.scrollActive = true;
							GameData.triggerEvent(4);
						}
						if (countdown < 0) {
							actor.finished = true;
							int spawned = GameData.spawnActor(actor.attributes[8] & 0xFF, 0);
							GameData.actors[spawned].active = true;
						}
						countdown -= 1;
						return;
					case 13 :
						// reads the shared countdown that the boss states also change, so this
						// actor ends once it drops below 19.
						if (countdown < 19) {
							actor.finished = true;
							return;
						}
						actor.update(false);
						if (actor.overlapsActor(actor.actorSlot, GameData.playerIndex)) {
							actor.finished = true;
							if (!GameData.player.wasHit
									&& !isFrozen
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
			case 51 : {
				Actor actor = this;
				// moves attributes[1] units a tick, shifted onto the 1/256 scale.
				worldY += actor.attributes[1] << 8;
				actor.syncPosition(false);
				return;
			}
			default :
				break;
		}
	}
}
