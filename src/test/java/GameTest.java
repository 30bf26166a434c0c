import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Each job of the game, run through the MIDlet as MicroEmulator's headless host starts it. The
 * host's loop is paused after start, and the tests step the game themselves; exit runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
	static GameData canvas;

	@BeforeClass
	public static void startHost() throws Exception {
		// The emulator's main blocks, so it runs on a daemon thread that does not keep the JVM
		// alive.
		Thread host = new Thread() {
			public void run() {
				Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", "GloftAS44.jad", "GloftAS44" });
			}
		};
		host.setDaemon(true);
		host.start();
		// Waits up to 20 s (200 × 100 ms) for the first stage to finish loading.
		for (int i = 0; i < 200 && (GameData.gameState != 7 || GameData.loading); i++)
			Thread.sleep(100);
		canvas = (GameData) javax.microedition.lcdui.Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		// An off-screen 240x320 image, so paint runs without a display.
		screen = Image.createImage(240, 320).getGraphics();
		// Pausing stops the loop's steps. The sleep lets a tick already under way end before the
		// tests step the game.
		MIDletBridge.getMIDletAccess().pauseApp();
		Thread.sleep(300);
	}

	static Graphics screen;

	/**
	 * What the host loop does each tick: load a stage when asked, step, paint.
	 */
	static void run(int ticks) {
		// Works like the host loop but without repaint or sleep, so exactly the requested ticks
		// run, on this thread.
		for (int i = 0; i < ticks; i++) {
			if (GameData.gameState == 6)
				GameData.startStage();
			GameData.step();
			canvas.paint(screen);
		}
	}

	@Test
	public void startsStageOne() {
		GameData.level = 1;
		GameData.gameState = 6;
		run(1);
		assertEquals("1.0.0", GloftAS44.appVersion);
		assertEquals(1, GameData.level);
		assertTrue(GameData.sprites[5] != null && GameData.texts.length > 40);
		int y = GameData.player.posY, camera = GameData.cameraY;
		run(20);
		assertTrue("the ship enters from below", GameData.player.posY < y);
		assertEquals("the boss waits for the view", 0, live(33, -1));
		assertEquals("so does its warning", 0, live(25, -1));
		assertTrue("the view scrolls up", GameData.cameraY < camera);
	}
	/**
	 * Reloads a stage as the host loop does when the state asks for it, with the ship at its
	 * starting power (a pickup that drifts into it in an earlier test raises it). The game's
	 * Random is seeded, so each run plays the same: where enemies fire decides whether the ship
	 * is hit, and a hit cancels a pickup's effect.
	 */
	static void restart(int level) {
		GameData.random.setSeed(level);
		GameData.keyState = 0;
		GameData.lives = 2;
		Actor.powerLevel = 0;
		GameData.level = level;
		GameData.gameState = 6;
		// 40 ticks let the ship enter from below.
		run(40);
	}

	/**
	 * Spawns what the ship's own command would, sitting on the ship.
	 */
	static Actor spawnOnShip(int command, int action) {
		GameData.spawnCommandActor(GameData.playerIndex, command);
		Actor.commandTarget.setAction(action);
		Actor.commandTarget.posX = GameData.player.posX;
		Actor.commandTarget.posY = GameData.player.posY;
		return Actor.commandTarget;
	}

	static int live(int type, int action) {
		int n = 0;
		for (int i = 0; i < GameData.actors.length; i++) {
			Actor a = GameData.actors[i];
			if (GameData.live[i] && a.actorType == type && (action < 0 || a.action == action))
				n++;
		}
		return n;
	}

	@Test
	public void keysSetTheirBitsUntilReleased() {
		GameData.keyState = 0;
		canvas.keyPressed(Canvas.KEY_NUM0);
		canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
		canvas.keyPressed(canvas.getKeyCode(Canvas.LEFT));
		// KEY_NUM0 is bit 8 (256), FIRE is 16 and LEFT is 4.
		assertEquals(256 | 16 | 4, GameData.keyState);
		canvas.keyReleased(Canvas.KEY_NUM0);
		canvas.keyReleased(canvas.getKeyCode(Canvas.LEFT));
		assertEquals(16, GameData.keyState);
		canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
	}

	@Test
	public void arrowsAndKeypadFlyTheShipInsideTheField() {
		restart(1);
		int x = GameData.player.posX, y = GameData.player.posY;
		GameData.keyState = 4; // LEFT
		run(3);
		// Three ticks at 768 each move it 2304 left.
		assertEquals(x - 3 * Tables.shipSpeed[0], GameData.player.posX);
		GameData.keyState = 1 << 9; // '1': up-left at 70%
		run(1);
		// 768 * 7 / 10 = 537 up for the diagonal key.
		assertEquals(y - Tables.shipSpeed[0] * 7 / 10, GameData.player.posY);
		GameData.keyState = 4;
		run(200);
		// After 200 ticks the left edge of the hit box rests on x 0.
		assertEquals(0, GameData.player.posX + GameData.player.hitBox[0]);
		assertTrue("banks after holding", GameData.player.actionId == 3);
		GameData.keyState = 0;
	}

	/**
	 * Brings the n-th level record of the given type (from 0) into play, above the ship.
	 */
	static Actor bringAboveShip(int type, int n) {
		int rec = recordOf(type, n);
		GameData.pulse(rec);
		return aboveShip(GameData.actors[rec]);
	}

	/**
	 * The slot of the stage's n-th record of this type.
	 */
	static int recordOf(int type, int n) {
		int rec = 0;
		// n counts down only on records of the type, since || skips n-- otherwise. With no such
		// record the loop ends in ArrayIndexOutOfBoundsException.
		while (GameData.records[GameData.actorOffsets[rec] + 1] != type || n-- > 0)
			rec++;
		return rec;
	}

	static Actor aboveShip(Actor a) {
		a.posX = GameData.player.posX;
		// 15000 is about 58 px above the ship.
		a.posY = GameData.player.posY - 15000;
		a.syncPosition(true);
		return a;
	}

	@Test
	public void fireShootsAndAnEnemyDiesAtZeroHealthAndScores() {
		restart(1);
		Actor enemy = bringAboveShip(11, 0);
		int health = enemy.health, kills = GameData.killCount, points = GameData.killPoints;
		GameData.keyState = 16;
		// Fires until the first hit lands, for at most 10 ticks.
		for (int t = 0; t < 10 && enemy.health == health; t++)
			run(1);
		assertTrue(live(9, 1) > 0);
		assertTrue("a hit flashes and leaves it alive", enemy.hurt && enemy.health > 0
				&& GameData.live[enemy.actorIndex]);
		run(30);
		GameData.keyState = 0;
		assertFalse(GameData.live[enemy.actorIndex]);
		assertEquals(kills + 1, GameData.killCount);
		assertEquals(points + Tables.scoreValue[11], GameData.killPoints);
	}

	/**
	 * Runs the health out of a chain of stage enemies above the ship, from the tail, so the head
	 * is the last to fall, and returns what it drops.
	 */
	static Actor shootDown(Actor head, int drop) {
		java.util.List<Actor> chain = new java.util.ArrayList<Actor>();
		// Prepending reverses the chain: head → A → B becomes B, A, head.
		for (Actor a = head; a != null; a = a.linkIndex < 0 ? null : GameData.actors[a.linkIndex])
			chain.add(0, a);
		for (Actor a : chain) {
			assertEquals("no drop while one flies", 0, live(28, drop));
			// Two ticks let each member fall before the next.
			aboveShip(a).health = 0;
			run(2);
		}
		for (int i = GameData.actorCount; i < GameData.actors.length; i++)
			if (GameData.live[i] && GameData.actors[i].actorType == 28 && GameData.actors[i].action == drop)
				return GameData.actors[i];
		fail("nothing dropped");
		return null;
	}

	/**
	 * Flies the ship onto a pickup on the keys until it is collected.
	 */
	static void flyOnto(Actor pickup) {
		for (int t = 0; t < 200 && pickup.armed && GameData.live[pickup.actorIndex]; t++) {
			int dx = pickup.posX - GameData.player.posX, dy = pickup.posY - GameData.player.posY;
			// A 2 px dead band (512) on each axis keeps the ship from overshooting back and forth.
			GameData.keyState = (dx < -512 ? 4 : dx > 512 ? 8 : 0) | (dy < -512 ? 1 : dy > 512 ? 2 : 0);
			run(1);
		}
		GameData.keyState = 0;
		assertFalse("collected", pickup.armed);
	}

	@Test
	public void formationDestroyedWholeDropsAMedalToCollect() {
		restart(1);
		int medals = GameData.medalCount;
		flyOnto(shootDown(bringAboveShip(8, 0), 0x12000000));
		run(5);
		assertEquals(medals + 1, GameData.medalCount);
	}

	@Test
	public void aWaveShotDownAtOnceStillLetsTheViewMoveOn() {
		restart(1);
		// Waits up to 1000 ticks for four type-24 enemies at once.
		for (int t = 0; t < 1000 && live(24, -1) < 4; t++)
			run(1);
		for (Actor a : GameData.actors)
			if (a.actorType == 24)
				a.health = 0;
		int camera = GameData.cameraY;
		run(300);
		// The view must move 200 px, in 8.8, within 300 ticks.
		assertTrue(GameData.cameraY < camera - 200 * 256);
	}

	@Test
	public void enemyShotCostsALifeAndTheShipBlinksBack() {
		restart(1);
		run(30);
		int lives = GameData.lives;
		// 2560 has nonzero low 16 bits, so it spawns a shot (type 9) on the ship.
		spawnOnShip(2560, 0);
		run(1);
		assertEquals(lives - 1, GameData.lives);
		assertTrue(GameData.player.hurt || GameData.player.actionId == 5);
	}

	@Test
	public void flyingIntoStageTwoTerrainCostsALife() {
		restart(2);
		run(30);
		int lives = GameData.lives;
		GameData.keyState = 4; // LEFT, into the terrain along the edge
		for (int t = 0; t < 100 && GameData.lives == lives; t++)
			run(1);
		GameData.keyState = 0;
		assertEquals(lives - 1, GameData.lives);
		assertTrue(GameData.isSolid(GameData.player.worldX + GameData.player.hitBox[0], GameData.player.worldY));
	}

	@Test
	public void theChargedBombHitsTheEnemiesOnScreen() {
		restart(1);
		Actor enemy = bringAboveShip(10, 0);
		int health = enemy.health;
		Actor.bombCharge = 299;
		// 256 is keypad 0. A charge of 299 is one short of the 300 that shows as 100%.
		GameData.keyState = 256;
		run(1);
		GameData.keyState = 0;
		assertEquals(0, Actor.bombCharge);
		// The bomb hits on the tick after it is fired.
		run(1);
		assertTrue(enemy.health < health);
	}

	@Test
	public void pickupsDroppedByEnemiesAreCollectedByTouch() {
		restart(1);
		// Enough lives that hits along the way do not end the stage.
		GameData.lives = 99;
		int power = Actor.powerLevel;
		flyOnto(shootDown(bringAboveShip(11, 0), 0x09000000));
		assertEquals(power + 1, Actor.powerLevel);
		flyOnto(shootDown(bringAboveShip(24, 0), 0x07000000));
		run(40);
		assertEquals("the option pods fly beside the ship", GameData.player.layer,
				GameData.actors[GameData.leftPodIndex].layer);
		GameData.keyState = 2; // the ship low, so the pods leave below the field
		run(150);
		GameData.keyState = 0;
		assertTrue("they leave, ready for the next pickup", GameData.live[GameData.leftPodIndex]);
		int weapon = GameData.weaponLevel;
		flyOnto(shootDown(bringAboveShip(11, 1), 0x06000000));
		assertEquals(weapon + 1, GameData.weaponLevel);
		flyOnto(shootDown(bringAboveShip(24, 1), 0x08000000));
		run(1);
		assertTrue("rapid fire shoots without the key", live(9, 19) > 0);
	}

	@Test
	public void bossFallsAndTheNextStageLoads() {
		restart(1);
		GameData.lives = 99;
		GameData.keyState = 16;
		boolean locked = false, came = false, killed = false;
		int rec = recordOf(33, 0);
		// points is taken before each tick, so the tick the boss falls on is checked alone.
		for (int t = 0; t < 4000 && GameData.level == 1; t++) {
			int points = GameData.killPoints;
			run(1);
			locked |= GameData.lockScroll;
			Actor boss = GameData.actors[rec];
			if (GameData.live[rec] && !boss.finished) {
				came = true;
				assertTrue("the boss stays in the field", boss.posX >= 0 && boss.posX <= 61440
						&& boss.posY >= 0 && boss.posY < 77568);
			} else if (came && !killed) {
				killed = true;
				assertEquals("the boss goes by its kill", points + Tables.scoreValue[33], GameData.killPoints);
			}
		}
		GameData.keyState = 0;
		assertTrue("the view locked for the boss", locked);
		assertTrue("the boss was destroyed", killed);
		assertEquals(2, GameData.level);
		run(1);
		assertTrue("stage 2 has terrain", GameData.isSolid(0, GameData.cameraY + 10000));
	}

	@Test
	public void clearingTheLastStageLoadsTheFirst() {
		restart(2);
		Actor end = bringAboveShip(3, 0);
		// Bit 2 marks a record as gone.
		GameData.flags[end.attributes[1]] |= 2; // its boss is gone
		for (int t = 0; t < 400 && GameData.level == 2; t++)
			run(1);
		assertEquals(1, GameData.level);
		run(1);
		assertFalse("stage 1 has no terrain", GameData.isSolid(0, GameData.cameraY + 10000));
	}

	@Test
	public void lastLifeLostRestartsTheStageWithTwoLives() {
		restart(2);
		run(30);
		GameData.lives = 0;
		spawnOnShip(2560, 0);
		// && binds tighter than ||, so this runs at least two ticks, then until lives is no longer
		// negative, at most 100.
		for (int t = 0; t < 100 && GameData.lives < 0 || t < 2; t++)
			run(1);
		assertEquals(2, GameData.lives);
		assertEquals(2, GameData.level);
	}

	@Test
	public void pauseStopsTheLoopAndStartResumesIt() throws Exception {
		MIDletBridge.getMIDletAccess().startApp();
		assertFalse(GameData.paused);
		long tick = GameData.frameTick;
		// The loop may first wait on the sound thread, which Java Sound can hold for up to 2 s
		// while it closes a cue cut short.
		for (int i = 0; i < 60 && GameData.frameTick < tick + 3; i++)
			Thread.sleep(50);
		assertTrue(GameData.frameTick >= tick + 3);
		MIDletBridge.getMIDletAccess().pauseApp();
		// 200 ms lets a tick already under way end before counting.
		Thread.sleep(200);
		tick = GameData.frameTick;
		Thread.sleep(300);
		assertEquals(tick, GameData.frameTick);
	}

	static boolean soundBecomes(int id) throws InterruptedException {
		// Polls for up to 2 s.
		for (int i = 0; i < 40 && GameData.playingSound != id; i++)
			Thread.sleep(50);
		return GameData.playingSound == id;
	}

	@Test
	public void soundBanksLoadAndTheBombReadyCuePlays() throws Exception {
		restart(1);
		assertTrue("no cue is left playing", soundBecomes(-1));
		Actor.bombCharge = 299;
		run(1);
		assertTrue(soundBecomes(11));
		assertTrue(soundBecomes(-1));
		// a stop and a cue asked for before the sound thread wakes are both served
		synchronized (GameData.sound) {
			GameData.sound.requestStop();
			Actor.bombCharge = 299;
			run(1);
		}
		assertTrue(soundBecomes(11));
	}

	@Test
	public void zExitEndsTheMIDlet() throws Exception {
		MIDletBridge.getMIDletAccess().destroyApp(true);
		Thread.sleep(300);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GloftAS44);
		assertTrue("the hidden game no longer steps", GameData.paused);
	}
}
