import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The game canvas and its loop. Every member the actors reach is static; the loop runs on its own
 * thread, ticks every live actor and paints them by layer. Positions are 8.8 fixed point and the
 * play field is 240x303 px.
 */
public final class GameData extends Canvas implements Runnable {
	// ── Resources and sound ─────────────────────────────────────────────────
	public static SoundManager sound;
	public static byte[] soundIds = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
	/**
	 * Together with soundIds these cover ids 0 to 15, and soundFormats has one entry for each.
	 */
	public static byte[] extraSoundIds = { 14, 15 };
	/**
	 * The effects are WAV files (0); the three music ids are MIDI (2).
	 */
	public static byte[] soundFormats = { 0, 0, 0, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * This is -1 while no cue plays.
	 */
	public static int playingSound = -1;
	public static int soundVolume = 3;
	static boolean loading;

	// ── Actor pool and player ───────────────────────────────────────────────
	public static Actor[] actors;
	/**
	 * Level record i lives in slot i; the slots from actorCount on hold spawned bullets, effects
	 * and pickups.
	 */
	public static int actorCount;
	/**
	 * Holds slot numbers in tick and paint order and is rebuilt by buildOrder each step. Only the
	 * first orderEnd entries are valid.
	 */
	public static int[] actorOrder;
	public static int firstActor;
	public static int orderEnd;
	public static int levelOrderEnd;
	public static Actor player;
	public static int playerIndex;
	public static Actor target;
	public static int bossIndex, leftArmIndex, rightArmIndex, leftGunIndex, rightGunIndex;
	/**
	 * live[i] marks slot i as in play. A dead slot keeps its Actor, but that Actor is neither
	 * ticked nor painted.
	 */
	static boolean[] live;

	// ── Level, path, camera and map ─────────────────────────────────────────
	public static int level = 1;
	public static int difficulty = 1;
	public static int shipType;
	public static int cameraX;
	public static int cameraY;
	public static int[] pathData;
	public static byte[] mapData;
	static byte[] solidMap;
	static int mapWidth;
	public static int mapLimitX;
	/**
	 * One byte per level record. Bit 1 is set once the record has spawned, so it spawns only once.
	 * Bit 2 is set once it has finished, and bit 8 when it belongs to a chain. startStage clears
	 * them all.
	 */
	public static byte[] flags = new byte[256];
	public static boolean lockScroll;
	public static boolean scrollActive;
	public static long frameTick;
	public static Random random = new Random();

	// ── Data tables ─────────────────────────────────────────────────────────
	public static byte[][][] spawnData;
	public static short[] sequenceStarts;
	public static byte[] sequenceData;
	public static short[] eventStarts;
	public static byte[] eventFrames;
	public static int sequenceCount;
	public static int[] actorOffsets;
	static byte[] records;
	public static Sprite[] sprites = new Sprite[52];
	public static String[] texts;
	public static byte[] defaultAnimData = new byte[4];
	public static byte[] altAnimData = new byte[4];
	public static byte[][] scripts;

	// ── Input ───────────────────────────────────────────────────────────────
	public static int keyState;
	static int newKeys;
	static int lastDirection;
	public static int controlMode;
	public static boolean firePressed;

	// ── Game state and statistics ───────────────────────────────────────────
	public static int lives = 2;
	public static int bonusCount = 3;
	public static int weaponLevel;
	public static int pickupFlash;
	public static int podTimer;
	public static int missileTimer;
	public static boolean holdA, holdB;
	public static boolean effectTriggered;
	public static int enemyTotal;
	public static int killCount, killPoints, overflowPickups, medalCount, roundStat;
	public static boolean levelFlag;
	public static int stageState;
	public static int comboCount, comboTimer, bonusTimer;
	public static Object savedState;
	public static Object overlay;
	/**
	 * Extra draws per layer, up to 32, each entry holding slot + 1. step empties the queues every
	 * tick, and paint draws them after that layer's actors.
	 */
	public static int[][] layerQueue = new int[7][32];
	public static int[] layerQueueSize = new int[7];
	public static int leftPodEntry, rightPodEntry;
	public static boolean hasPrimary, pendingReset, ready, fireLocked, playerDead, flashOn, gateOpen;
	public static int statusTimer, spawnDelay, selectedTile, variantB, startY, startVelY;
	public static Object pendingEffect;
	/**
	 * The game state: 6 loads the stage of `level`, any other value plays.
	 */
	public static int gameState = 6;
	public static int previousGameState;
	/**
	 * The shake and hold timer: set to 6 or 10, counted down to -1; at 0 and above the sprites
	 * shake and the path holds.
	 */
	public static int shakeTimer = -1;
	public static int stepCount, stepRate, pauseTimer;
	public static int animSet;
	public static boolean flagI, jumpFlag, pauseFlag;
	public static int healthRegen, effectTimer, shieldTimer;
	public static int leftPodIndex, rightPodIndex;
	public static int pathEnd, jumpEnd;

	static Graphics graphics;
	static boolean paused;

	public GameData(MIDlet m) {
		setFullScreenMode(true);
		Display.getDisplay(m).setCurrent(this);
		new Thread(this).start();
	}

	public void run() {
		loadData();
		sound = new SoundManager();
		sound.start();
		loading = true;
		sound.loadSounds(-2);
		sound.loadSounds(0);
		// The loop lasts as long as the sound manager runs. While paused it only sleeps.
		while (SoundManager.running) {
			long start = System.currentTimeMillis();
			if (!paused) {
				if (gameState == 6)
					startStage();
				step();
				repaint();
				serviceRepaints();
			}
			// Aims at one tick per 60 ms but always sleeps at least 5 ms, so a slow tick still
			// leaves time to other threads. A 58 ms tick sleeps 5 ms, a 20 ms tick sleeps 40 ms.
			long rest = 60 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 5 ? rest : 5);
			} catch (InterruptedException e) {
			}
		}
	}

	// ── Loading ─────────────────────────────────────────────────────────────
	static void loadData() {
		// The reads below define the layout of data.bin, so their order must match the file. A
		// missing file or a short read becomes a RuntimeException naming the file, which ends the
		// loop thread before its first tick.
		try {
			DataInputStream in = openStream("/data.bin");
			spawnData = new byte[in.readUnsignedShort()][][];
			for (int p = 0; p < spawnData.length; p++) {
				// Each spawn record is 13 bytes. A page holds at most 255 records, since its count
				// is one byte.
				spawnData[p] = new byte[in.readUnsignedByte()][13];
				for (int r = 0; r < spawnData[p].length; r++)
					in.readFully(spawnData[p][r]);
			}
			sequenceCount = in.readUnsignedShort();
			sequenceStarts = readShorts(in, in.readUnsignedShort());
			in.readFully(sequenceData = new byte[in.readUnsignedShort()]);
			// There is one event start per sequence, so this count comes from sequenceCount rather
			// than from the file.
			eventStarts = readShorts(in, sequenceCount);
			in.readFully(eventFrames = new byte[in.readUnsignedShort()]);
			scripts = new byte[in.readUnsignedShort()][];
			for (int i = 0; i < scripts.length; i++)
				in.readFully(scripts[i] = new byte[in.readUnsignedShort()]);
			in.readFully(defaultAnimData);
			in.readFully(altAnimData);
			texts = new String[in.readUnsignedShort()];
			for (int i = 0; i < texts.length; i++)
				texts[i] = in.readUTF();
			closeStream(in);
		} catch (Exception e) {
			throw new RuntimeException("data.bin: " + e);
		}
		// Only types with a .bsprite file get a Sprite. The rest stay null, which step checks
		// before updateHitBox.
		for (int type = 0; type < sprites.length; type++) {
			InputStream in = openResource("/" + type + ".bsprite");
			if (in == null)
				continue;
			closeStream(in);
			sprites[type] = new Sprite(type);
			// Set 0 is the normal look and 1 the hit flash; the type-33/34 boss uses 2 and 3 too.
			for (int set = 0; set < 4; set++)
				sprites[type].cacheFrames(set, 0, -1, -1, false);
		}
	}

	static short[] readShorts(DataInputStream in, int n) throws java.io.IOException {
		short[] s = new short[n];
		for (int i = 0; i < n; i++)
			s[i] = in.readShort();
		return s;
	}

	/**
	 * Loads the stage of `level`: its actor records, path and terrain, then spawns what starts in
	 * view, the path actor first.
	 */
	static void startStage() {
		try {
			DataInputStream in = openStream("/stage" + level + ".bin");
			int count = in.readUnsignedShort();
			actorOffsets = new int[count];
			in.readFully(records = new byte[in.readUnsignedShort()]);
			// Records vary in length: 13 bytes plus 2 per entry counted in byte 4. A record at 0
			// whose byte 4 is 3 puts the next record at 19.
			for (int i = 1; i < count; i++)
				actorOffsets[i] = actorOffsets[i - 1] + 13 + 2 * records[actorOffsets[i - 1] + 4];
			int nodes = in.readUnsignedShort();
			// Two 8.8 ints per node, then a -1 end marker and one spare int.
			pathData = new int[2 * nodes + 2];
			// Nine map bytes per path node.
			mapData = new byte[9 * nodes];
			for (int n = 0; n < nodes; n++) {
				pathData[2 * n] = in.readShort() << 8;
				pathData[2 * n + 1] = in.readShort() << 8;
				in.readFully(mapData, 9 * n, 9);
			}
			pathData[2 * nodes] = -1;
			mapWidth = in.readUnsignedShort();
			in.readFully(solidMap = new byte[mapWidth * in.readUnsignedShort()]);
			// Cells are 16 px, which is 4096 in 8.8, so the right edge is mapWidth << 12. For
			// example, 15 cells give 61440, the 240 px field width.
			mapLimitX = mapWidth << 12;
			closeStream(in);
		} catch (Exception e) {
			throw new RuntimeException("stage" + level + ".bin: " + e);
		}
		actorCount = actorOffsets.length;
		// The pool never exceeds 256 slots, the size of flags. A stage leaves up to 120 slots for
		// spawned actors.
		actors = new Actor[Math.min(actorCount + 120, 256)];
		live = new boolean[actors.length];
		actorOrder = new int[actors.length];
		for (int i = 0; i < actors.length; i++)
			actors[i] = new Actor();
		// flags starts over, so every record can spawn again in the new stage.
		flags = new byte[256];
		leftPodIndex = rightPodIndex = -1;
		lockScroll = false;
		shakeTimer = -1;
		// A held cue (the stage-clear jingle) stays marked as playing until it is stopped.
		if (sound != null)
			sound.requestStop();
		Actor.deltaX = Actor.deltaY = 0;
		Actor.resetScript();
		for (int i = 0; i < actorCount; i++) {
			int type = records[actorOffsets[i] + 1];
			if (type == 0) {
				// A type-0 record is the path actor, and its first entry names the start node. The
				// view starts with that node 121 px right of and 160 px below its top-left corner
				// (30976 and 40960 in 8.8).
				int node = readShort(records, actorOffsets[i] + 13);
				cameraX = pathData[2 * node] - 30976;
				cameraY = pathData[2 * node + 1] - 40960;
				target = actors[spawnActor(i, 0)];
			} else if (type >= 5 && type <= 7) {
				player = actors[playerIndex = spawnActor(i, 0)];
			}
		}
		// The ship enters from below the play field, as after a respawn.
		player.posX = 30720;
		player.posY = 102400;
		player.syncPosition(true);
		// The ship's own shots must not hit it.
		player.attacking = false;
		Actor.resetStatics();
		gameState = 7;
		loading = false;
	}

	// ── The loop ────────────────────────────────────────────────────────────
	static void step() {
		frameTick++;
		if (shakeTimer >= 0)
			shakeTimer--;
		// Only the horizontal keys count: LEFT (4), RIGHT (8) and keypad 4 and 6 (bits 12 and 14).
		// controlMode counts the ticks the same one has been held, and is 0 when none is held or
		// it changed. Holding LEFT for three ticks gives 0, 1, 2.
		int direction = keyState & (4100 | 16392);
		controlMode = (direction != 0 && direction == lastDirection) ? controlMode + 1 : 0;
		lastDirection = direction;
		for (int l = 0; l < 7; l++)
			layerQueueSize[l] = 0;
		// Byte 0 of a record is its spawn mode: n >= 0 brings it into play once the top of the view
		// is 2n - 32 px above it; a negative mode waits for its owner.
		for (int i = 0; i < actorCount; i++) {
			int base = actorOffsets[i];
			if (records[base] >= 0 && (flags[i] & 1) == 0
					&& (readShort(records, base + 7) << 8) >= cameraY - 8192 + (records[base] << 9))
				spawnActor(i, 0);
		}
		buildOrder();
		// The path actor ticks before all others and not at all while lockScroll is set. The loop
		// below skips it.
		if (live[target.actorIndex] && !lockScroll)
			target.tick();
		for (int k = 0; k < orderEnd; k++) {
			Actor a = actors[actorOrder[k]];
			// Finished actors wait to be freed below and do not tick, except the player.
			if (a == target || a.finished && a != player)
				continue;
			a.tick();
			if (sprites[a.actorType] != null)
				a.updateHitBox();
		}
		if (Actor.doneFlags != null && !Actor.allDone)
			player.runScript();
		// What the view has left behind is finished: level actors scrolled out below, spawned ones
		// off any side. The option pods follow the ship, not the view, and hide themselves.
		for (int k = 0; k < orderEnd; k++) {
			Actor a = actors[actorOrder[k]];
			// Measured in 8.8: beyond 408 px down, 64 px past the top or left edge, or beyond 304
			// px across.
			if (a != player && a != target && a.actorType != 12 && (a.posY > 104448
					|| a.actorIndex >= actorCount && (a.posY < -16384 || a.posX < -16384 || a.posX > 77824)))
				a.finished = true;
		}
		// Freeing comes after every tick, so an actor finished this tick stays in actorOrder until
		// the step ends. The player slot is never freed. A freed level record keeps bit 1, so it
		// does not spawn again, and gains bit 2.
		for (int i = 0; i < actors.length; i++) {
			if (live[i] && actors[i].finished && i != playerIndex) {
				live[i] = false;
				if (i < actorCount)
					flags[i] |= 2;
			}
		}
		// newKeys collects presses between steps. Clearing it here makes each press count for one
		// step only.
		newKeys = 0;
	}

	/**
	 * Live level actors first (they end at levelOrderEnd), then the spawned ones (ending at
	 * orderEnd).
	 */
	static void buildOrder() {
		int n = 0;
		for (int i = 0; i < actors.length; i++) {
			// Records where the level slots end: the count of live level actors so far.
			if (i == actorCount)
				levelOrderEnd = n;
			// A finished player is flying out of a cleared stage and keeps ticking.
			if (live[i] && (!actors[i].finished || i == playerIndex))
				actorOrder[n++] = i;
		}
		firstActor = 0;
		orderEnd = n;
	}

	protected void paint(Graphics g) {
		graphics = g;
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(0x102040);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (actors == null)
			return;
		// Terrain, 16 px cells.
		g.setColor(0x406030);
		// Rows outside the field are skipped. Columns are not, and the clip drops them.
		for (int i = 0; i < solidMap.length; i++) {
			if (solidMap[i] != 0) {
				int x = ((i % mapWidth) << 4) - (cameraX >> 8);
				int y = ((i / mapWidth) << 4) - (cameraY >> 8);
				if (y > -16 && y < 303)
					g.fillRect(x, y, 16, 16);
			}
		}
		// Layers 0 to 6 are drawn bottom first. An actor on layer -1, such as a hidden pod, is
		// never drawn.
		for (int l = 0; l < 7; l++) {
			for (int k = 0; k < orderEnd; k++) {
				Actor a = actors[actorOrder[k]];
				if (a.layer == l && live[a.actorIndex])
					a.paint(g, true);
			}
			for (int k = 0; k < layerQueueSize[l]; k++)
				actors[layerQueue[l][k] - 1].paint(g, false);
		}
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(0);
		// The status bar fills the 17 px below the 303 px field, down to 320.
		g.fillRect(0, 303, 240, 17);
		g.setColor(0xFFFFFF);
		// Lives never show below 0. The bomb charge reads as a share of 300, so 150 shows 50%.
		g.drawString("LIVES " + (lives < 0 ? 0 : lives) + "  SCORE " + killPoints + "  BOMB "
				+ (Actor.bombCharge * 100 / 300) + "%", 2, 305, Graphics.TOP | Graphics.LEFT);
	}

	// ── Actors ──────────────────────────────────────────────────────────────
	/**
	 * Loads record rec into its own slot and brings it into play, with the records it links to
	 * (a formation, or a boss and its parts) as its children.
	 */
	static int spawnActor(int rec, int ownerSlot) {
		Actor a = bring(rec);
		// The walk follows linkIndex. It stops at a negative or out-of-range link, or at a record
		// already live. That also ends a chain that loops back, since bring marks each record
		// live. A record linking to itself gets no children.
		if (a.linkIndex >= 0 && a.linkIndex < actorCount && a.linkIndex != rec) {
			flags[rec] |= 8;
			for (int r = a.linkIndex; r >= 0 && r < actorCount && !live[r]; r = actors[r].linkIndex) {
				bring(r).parent = a;
				flags[r] |= 8;
			}
		}
		return rec;
	}

	static Actor bring(int rec) {
		// A fresh Actor every time, so nothing carries over from an earlier life in this slot.
		Actor a = actors[rec] = new Actor();
		a.actorIndex = rec;
		a.load(rec, records);
		a.syncPosition(false);
		live[rec] = true;
		// Sets bit 1 and clears bits 2 and 4.
		flags[rec] = (byte) ((flags[rec] | 1) & ~6);
		// A settings actor names its script in attributes[3].
		if (a.actorType == 4 && a.attributes.length > 3 && a.attributes[3] >= 0)
			a.initScript();
		// The option pods: the first is the left one. They stay hidden until a pickup calls them.
		if (a.actorType == 12) {
			a.layer = -1;
			a.facingLeft = leftPodIndex < 0;
			// Pod entries hold slot + 1.
			if (a.facingLeft)
				leftPodEntry = (leftPodIndex = rec) + 1;
			else
				rightPodEntry = (rightPodIndex = rec) + 1;
		}
		return a;
	}

	static int allocActor(int rec, int ownerSlot) {
		return spawnActor(rec, ownerSlot);
	}

	/**
	 * Allocates the actor that spawner's command creates, in the dynamic part of the pool, and
	 * leaves it in Actor.commandTarget for the caller.
	 */
	static void spawnCommandActor(int spawnerSlot, int command) {
		// If every spawned slot is live, slot actorCount is taken over.
		int slot = actorCount;
		for (int i = actorCount; i < actors.length; i++) {
			if (!live[i]) {
				slot = i;
				break;
			}
		}
		Actor a = actors[slot] = new Actor();
		a.actorIndex = slot;
		a.attributes = new int[11];
		a.animData = new byte[4];
		a.action = command;
		// A positive command whose low 16 bits are zero makes a pickup (type 28); anything else
		// makes a shot (type 9). So 0x09000000 gives 28 and 2560 gives 9.
		a.actorType = (command > 0 && (command & 0xFFFF) == 0) ? 28 : 9;
		// A hidden spawner (layer -1) passes on the player's layer, so what it spawns is drawn.
		a.layer = actors[spawnerSlot].layer >= 0 ? actors[spawnerSlot].layer : player.layer;
		// As a loaded actor starts: a dropped pickup waits to be collected while armed.
		a.armed = true;
		live[slot] = true;
		Actor.commandTarget = a;
	}

	/**
	 * Brings a record in only if it is not already in play.
	 */
	static void pulse(int rec) {
		if (!live[rec])
			spawnActor(rec, 0);
	}

	/**
	 * The next freeing pass in step releases these slots.
	 */
	static void clearPending() {
		for (int i = actorCount; i < actors.length; i++)
			actors[i].finished = true;
	}

	static boolean isOnScreen(Actor a) {
		// The field in 8.8, relative to the view: 77568 is 303 px and 61440 is 240 px.
		return a.posY >= 0 && a.posY < 77568 && a.posX >= 0 && a.posX < 61440;
	}

	static boolean isSolid(int x, int y) {
		// 8.8 coordinates over 16 px cells, 4096 per cell, so x = 12288 is column 3. Anything off
		// the map on any side counts as open.
		int cx = x >> 12, cy = y >> 12;
		if (x < 0 || y < 0 || cx >= mapWidth || cy * mapWidth + cx >= solidMap.length)
			return false;
		return solidMap[cy * mapWidth + cx] != 0;
	}

	static int readShort(byte[] data, int offset) {
		// Big-endian and signed by its high byte, so 0xFF 0x38 reads as -200.
		return (data[offset] << 8) | (data[offset + 1] & 0xFF);
	}

	// ── Stage flow ──────────────────────────────────────────────────────────
	static void playCue(int soundId) {
		if (sound != null)
			sound.requestPlay(soundId);
	}

	static void advanceStage() {
		stageState = 8;
	}

	static boolean isTileFree() {
		return true;
	}

	static int getAnimFrame(boolean unused) {
		return level;
	}

	/**
	 * Before the stage reloads: a cleared stage moves on to the next one, after the last back to
	 * the first.
	 */
	static void reset() {
		// level % 2 + 1 alternates between 1 and 2. It changes only when the ship has finished,
		// that is, flown out of a cleared stage.
		if (player.finished)
			level = level % 2 + 1;
	}

	static void loadState(boolean start) {
		loading = start;
	}

	static void setPosition(int node) {
		pathEnd = node;
	}

	static void finishLoading() {
		loading = false;
	}

	static boolean isInputPressed(int mask) {
		return (newKeys & mask) != 0;
	}

	// ── Drawing helpers, on the Graphics that paint is using ────────────────
	static void fillRect(int color, int alpha, int x, int y, int w, int h) {
		graphics.setColor(color);
		graphics.fillRect(x, y, w, h);
	}

	static void drawText(String s, int x, int y, int w, int anchor, boolean bold, int color) {
		// Color 1 draws white.
		graphics.setColor(color == 1 ? 0xFFFFFF : color);
		graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, bold ? Font.STYLE_BOLD : Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM));
		graphics.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	static void setClip(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	static void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	// ── Streams ─────────────────────────────────────────────────────────────
	static InputStream openResource(String name) {
		return GameData.class.getResourceAsStream(name);
	}

	static DataInputStream openStream(String name) {
		return new DataInputStream(openResource(name));
	}

	/**
	 * Close failures are ignored.
	 */
	static void closeStream(InputStream in) {
		try {
			in.close();
		} catch (Exception e) {
		}
	}

	// ── Input and host events ───────────────────────────────────────────────
	private int keyBits(int keyCode) {
		// Keypad keys 0 to 9 take bits 8 to 17 (KEY_NUM0 is 48). They are checked first, so a
		// keypad key that is also a game action sets only its keypad bit.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
			return 1 << (keyCode - 40);
		switch (getGameAction(keyCode)) {
			case UP :
				return 1;
			case DOWN :
				return 2;
			case LEFT :
				return 4;
			case RIGHT :
				return 8;
			case FIRE :
				return 16;
		}
		return 0;
	}

	protected void keyPressed(int keyCode) {
		int bits = keyBits(keyCode);
		// keyState holds the keys that are down; newKeys holds those that went down since the last
		// step.
		keyState |= bits;
		newKeys |= bits;
	}

	protected void keyReleased(int keyCode) {
		keyState &= ~keyBits(keyCode);
	}

	public void hideNotify() {
		paused = true;
		// The playing cue is remembered before it stops, so showNotify can resume it.
		if (sound != null) {
			sound.rememberPlaying();
			sound.stopCurrent();
		}
	}

	public void showNotify() {
		paused = false;
		if (sound != null)
			sound.resumePlaying();
	}
}
