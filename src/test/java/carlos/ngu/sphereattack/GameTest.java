/*
 * Checks the single-player game two ways. Whole games are started as activities, and
 * ShadowCanvasSurfaceView supplies their surface. Rule scenarios are built by hand on a board that
 * has a size but no timer, and are advanced by calling the screen's tick methods directly. Touches
 * are given in logical 0..1000 coordinates and scaled to the 800x480 surface. The helpers add
 * spheres, bullets held in their orbit, and free bullets to the screen's shared esferas and
 * bullets lists.
 */
package carlos.ngu.sphereattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import carlos.ngu.sphereattack.Niveles.Nivel9;
import carlos.ngu.sphereattack.esferas.SuperSphere;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Used both for show and for the Sphere and Bullet constructors, so logical units map to the
	 * same pixels in both.
	 */
	static final int W = 800, H = 480;

	static onePlayerActivity startGame(Intent intent) {
		// setup runs create, start and resume, so the level's view is in place. It has no surface
		// until show is called.
		return Robolectric.buildActivity(onePlayerActivity.class, intent).setup().get();
	}

	static Pantalla1Jug screen(Activity game) {
		return (Pantalla1Jug) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	static ShadowCanvasSurfaceView display(Pantalla1Jug p) {
		return Shadow.extract(p);
	}

	/** A touch at logical coordinates (0..1000 on each axis). */
	static void touch(Pantalla1Jug p, int action, int x, int y) {
		// Logical (500, 250) becomes pixel (400.0, 120.0) at 800x480. Down time and meta state are
		// passed as 0.
		p.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				x * W / 1000f, y * H / 1000f, 0));
	}

	/**
	 * The path passes through a point at the top edge, halfway across in x. It sends no ACTION_UP,
	 * so the caller decides whether to release or keep holding.
	 */
	static void drag(Pantalla1Jug p, Sphere from, Sphere to) {
		touch(p, MotionEvent.ACTION_DOWN, from.geteX(), from.geteY());
		touch(p, MotionEvent.ACTION_MOVE, (from.geteX() + to.geteX()) / 2, 0);
		touch(p, MotionEvent.ACTION_MOVE, to.geteX(), to.geteY());
	}

	static void tap(Pantalla1Jug p, Sphere s) {
		touch(p, MotionEvent.ACTION_DOWN, s.geteX(), s.geteY());
		touch(p, MotionEvent.ACTION_UP, s.geteX(), s.geteY());
	}

	static boolean waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
		// Polls every 20 ms. The last check after the loop lets a condition that became true right
		// at the deadline still count.
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		return done.getAsBoolean();
	}

	/** A screen with a surface size but no timer, for driving the rules tick by tick. */
	static Pantalla1Jug board(Activity activity) {
		Pantalla1Jug p = new Pantalla1Jug(activity);
		p.actualizaSurface(null, 0, W, H);
		return p;
	}

	static Sphere sphere(Pantalla1Jug p, int owner, int x, int y, int max, int bullets) {
		// The coordinates go to the constructor in the order y, x.
		Sphere s = new Sphere(owner, y, x, max, W, H);
		p.esferas.add(s);
		for (int i = 0; i < bullets; i++) {
			// Each bullet is put both in the screen's list and in the sphere's orbit, the pairing
			// level2GivesEachPlayerSphereItsOwnBullets checks for real levels.
			Bullet b = new Bullet(owner, s, W, H);
			p.bullets.add(b);
			s.añadirBala(b);
		}
		return s;
	}

	static Bullet free(Pantalla1Jug p, int owner, int x, int y) {
		// A null sphere makes the bullet a free one. Its position is set after construction.
		Bullet b = new Bullet(owner, null, W, H);
		b.seteX(x);
		b.seteY(y);
		p.bullets.add(b);
		return b;
	}

	static onePlayerActivity activity() {
		// Built but not set up. It only serves as the screen's context and receives finish and the
		// result.
		return Robolectric.buildActivity(onePlayerActivity.class).get();
	}

	@Test
	public void level1IsPlayedToAWinFromTheLevelScreen() throws Exception {
		eleccionActivity menu = LevelScreenTest.openMenu();
		IntentForResult started = LevelScreenTest.click(menu, 1);
		onePlayerActivity game = startGame(started.intent);
		Pantalla1Jug p = screen(game);
		ShadowCanvasSurfaceView display = display(p);
		display.show(W, H);
		// Level 1 is one player sphere and one other sphere.
		assertEquals(2, p.esferas.size());

		// Nothing runs while the tutorial is shown; its OK starts the game's timer.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Thread.sleep(300);
		// A 300 ms wait with the dialog open posts no frame.
		assertEquals(0, display.getFrames());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		drag(p, p.esferas.get(0), p.esferas.get(1));
		// Releasing on the second sphere sends one bullet. The game must then end with RESULT_OK
		// and win true within 10 s.
		touch(p, MotionEvent.ACTION_UP, p.esferas.get(1).geteX(), p.esferas.get(1).geteY());
		assertTrue(waitFor(game::isFinishing, 10000));
		assertTrue(display.getFrames() > 0);
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		Intent result = shadowOf(game).getResultIntent();
		assertTrue(result.getBooleanExtra("win", false));

		// receiveResult delivers the game's result intent to the menu as if the game had returned,
		// and that unlocks level 2.
		shadowOf(menu).receiveResult(started.intent, Activity.RESULT_OK, result);
		LevelScreenTest.assertUnlockedUpTo(menu, 2);
	}

	@Test
	public void level9StartsAtOnceAndACapturedMoonLeavesTheOrbit() throws Exception {
		Pantalla1Jug p = screen(startGame(new Intent().putExtra("nivel", 9)));
		ShadowCanvasSurfaceView display = display(p);
		display.show(W, H);
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(waitFor(() -> display.getFrames() > 0, 2000));
		display.destroy();
		Thread.sleep(100);
		p.pintar(); // a frame due after the surface is gone is skipped

		// cpu stays null if no SuperSphere is found, and the next use then throws
		// NullPointerException.
		SuperSphere cpu = null;
		for (Sphere s : p.esferas)
			if (s instanceof SuperSphere)
				cpu = (SuperSphere) s;
		assertTrue(p instanceof Nivel9);
		Sphere moon = cpu.getSpheres().get(0);
		int spheres = p.esferas.size();
		// A player bullet already sitting on a moon and aimed at it captures the moon in one
		// accion tick. The moon leaves both the board and the centre's list, leaving 6, so the
		// centre began with 7.
		free(p, 1, moon.geteX(), moon.geteY()).setDestino(moon);
		p.accion();
		assertFalse(p.esferas.contains(moon));
		assertEquals(spheres - 1, p.esferas.size());
		assertEquals(6, cpu.getSpheres().size());
		// The centre changes hands only once no moon is left.
		cpu.setJugador(1);
		assertEquals(2, cpu.getJugador());
	}

	@Test
	public void level2GivesEachPlayerSphereItsOwnBullets() {
		Pantalla1Jug p = screen(startGame(new Intent().putExtra("nivel", 2)));
		display(p).show(W, H);
		// Level 2 starts with 7 spheres.
		assertEquals(7, p.esferas.size());
		for (Sphere s : p.esferas)
			for (Bullet b : s.getBullets())
				assertSame(s, b.getAntEsfera());
	}

	@Test
	public void quickGameBuildsARandomBoardAndTheCpuPlays() throws Exception {
		// Without a "nivel" extra the activity falls to its default case, the base Pantalla1Jug
		// with a random board.
		Pantalla1Jug p = screen(startGame(new Intent()));
		ShadowCanvasSurfaceView display = display(p);
		display.show(W, H);
		try {
			int[] spheres = new int[3];
			for (Sphere s : p.esferas) {
				// Indexed by owner, so an owner outside 0..2 would throw here.
				spheres[s.getJugador()]++;
				if (s.getJugador() == 0)
					assertTrue(s.getMaxBullets() >= 3 && s.getMaxBullets() <= 7);
			}
			assertEquals(1, spheres[1]);
			assertEquals(1, spheres[2]);
			assertTrue(spheres[0] <= 20);
			// Whatever their owners, the first two spheres in the list start with 4 bullets each.
			assertEquals(4, p.esferas.get(0).getBullets().size());
			assertEquals(4, p.esferas.get(1).getBullets().size());

			// The CPU's AI sends a bullet of its own once its sphere has filled up.
			assertTrue(waitFor(() -> {
				// The scan runs over an array copy, while the timer thread keeps changing the
				// list. A CPU bullet in flight has no sphere but has a destination.
				for (Bullet b : p.bullets.toArray(new Bullet[0]))
					if (b != null && b.getJugador() == 2 && b.getEsfera() == null && b.getDestino() != null)
						return true;
				return false;
			}, 8000));
		} finally {
			// Takes the surface away even when an assertion fails, so no more frames are drawn.
			display.destroy();
		}
	}

	@Test
	public void sphereSlotsAndRegeneration() {
		Sphere s = new Sphere(1, 500, 500, 3, W, H);
		Bullet[] b = new Bullet[4];
		Set<Integer> slots = new HashSet<>();
		for (int i = 0; i < 3; i++) {
			s.añadirBala(b[i] = new Bullet(1, s, W, H));
			// Three bullets take three distinct slots. The slot freed by removing b[1] is the one
			// the next bullet receives.
			slots.add(b[i].getPosicion());
		}
		assertEquals(3, slots.size());
		int freed = b[1].getPosicion();
		s.eliminarBala(b[1]);
		s.añadirBala(b[3] = new Bullet(1, s, W, H));
		assertEquals(freed, b[3].getPosicion());

		// maxBullets 7 regenerates every 36 ticks, maxBullets 3 every 105; neutrals never.
		Sphere big = new Sphere(1, 500, 500, 7, W, H);
		Sphere neutral = new Sphere(0, 500, 500, 7, W, H);
		java.util.List<Bullet> all = new java.util.ArrayList<>();
		for (int i = 0; i < 35; i++) {
			// After 35 ticks the max-7 sphere is still empty. Tick 36 adds one bullet, which also
			// goes into the shared list, so all holds exactly that bullet. The neutral sphere
			// gains nothing.
			big.action(all);
			neutral.action(all);
		}
		assertEquals(0, big.getBullets().size());
		big.action(all);
		neutral.action(all);
		assertEquals(1, big.getBullets().size());
		assertEquals(0, neutral.getBullets().size());
		assertEquals(big.getBullets(), all);
		for (int i = 0; i < 105; i++)
			s.action(all);
		assertEquals("a full sphere does not regenerate", 3, s.getBullets().size());
	}

	@Test
	public void easyRoutesSendSparesThenNewBulletsAndHardOnesSendAll() {
		// The easy sphere holds 5 bullets over its max of 3. Within 40 ticks it sends its 2
		// spares. The total stays 5 because sent bullets stay in the screen's list.
		Pantalla1Jug p = board(activity());
		Sphere target = sphere(p, 0, 900, 500, 3, 0);
		Sphere easy = sphere(p, 1, 100, 200, 3, 5);
		easy.setDestino(target);
		for (int i = 0; i < 40; i++)
			easy.action(p.bullets);
		assertEquals(3, easy.getBullets().size());
		assertEquals(5, p.bullets.size());
		// By tick 105 one bullet has regenerated and gone straight out, so the sphere keeps 3 and
		// the total becomes 6.
		for (int i = 40; i < 105; i++)
			easy.action(p.bullets);
		assertEquals("a full sphere keeps its bullets", 3, easy.getBullets().size());
		assertEquals("and sends a new one", 6, p.bullets.size());
		for (Bullet b : p.bullets)
			if (b.getEsfera() == null)
				assertSame(target, b.getDestino());

		Sphere hard = sphere(p, 1, 100, 800, 3, 3);
		hard.setDestinoHard(target);
		// A hard route empties the sphere within 30 ticks.
		for (int i = 0; i < 30; i++)
			hard.action(p.bullets);
		assertEquals(0, hard.getBullets().size());
	}

	@Test
	public void bulletsFlyAtOneScreenSpeedAndSnapOntoTheTarget() {
		Pantalla1Jug p = board(activity());
		Sphere target = sphere(p, 0, 600, 500, 3, 0);
		Sphere below = sphere(p, 0, 500, 600, 3, 0);
		Bullet across = free(p, 1, 100, 500);
		across.setDestino(target);
		Bullet down = free(p, 1, 500, 100);
		down.setDestino(below);
		Bullet near = free(p, 1, 595, 500);
		near.setDestino(target);
		Bullet orbiting = sphere(p, 1, 200, 200, 3, 1).getBullets().get(0);
		orbiting.setDestino(target);
		// One action each. across goes from 100 to 110 in x, which is 8 px at width 800. The same
		// 8 px on the 480-high axis is about 16.7 logical units, and down is asserted at 116. near
		// is 5 units short and lands exactly on the target's x, 600, rather than passing it.
		for (Bullet b : p.bullets)
			b.action();

		assertEquals(110, across.geteX());
		assertEquals(500, across.geteY());
		assertEquals("10 screen units are 16 logical ones at 800x480", 116, down.geteY());
		assertEquals(600, near.geteX());
		assertEquals("a bullet in orbit does not fly", 0, orbiting.geteX());
	}

	@Test
	public void bulletsCancelCaptureAndJoin() {
		Pantalla1Jug p = board(activity());
		// Two player bullets and one CPU bullet meet, and one bullet of each side is removed.
		free(p, 1, 300, 100);
		free(p, 1, 300, 100);
		free(p, 2, 310, 100);
		p.chocanBalas();
		assertEquals("one bullet of each side cancels", 1, p.bullets.size());
		Bullet a = p.bullets.get(0);

		Sphere cpu = sphere(p, 2, 500, 500, 3, 2);
		// The CPU's two orbit bullets are moved to 37 units either side of its centre before the
		// player bullet arrives at that centre.
		cpu.getBullets().get(0).seteX(537);
		cpu.getBullets().get(1).seteX(463);
		Bullet attacker = free(p, 1, 500, 500);
		// The capture changes the owner to 1 and removes the attacker and both CPU bullets from
		// the board, leaving only a.
		p.chocanBalas();
		assertEquals(1, cpu.getJugador());
		assertTrue(cpu.getBullets().isEmpty());
		assertFalse(p.bullets.contains(attacker));
		assertEquals(1, p.bullets.size());

		a.seteX(500);
		a.seteY(500);
		a.setDestino(cpu);
		// A bullet at the centre of a sphere it is aimed at joins that sphere's orbit and loses
		// its destination.
		p.chocanBalas();
		assertSame(cpu, a.getEsfera());
		assertTrue(cpu.getBullets().contains(a));
		assertNull(a.getDestino());
	}

	@Test
	public void theGameEndsOnlyWhenOneOwnerIsLeft() {
		onePlayerActivity won = activity();
		Pantalla1Jug p = board(won);
		p.setActivity(won);
		// The neutral sphere does not count as an owner, but the free CPU bullet does.
		sphere(p, 1, 200, 500, 3, 1);
		sphere(p, 0, 500, 500, 3, 0);
		Bullet cpu = free(p, 2, 900, 100);
		for (int i = 0; i < 40; i++)
			p.accion();
		assertFalse("a CPU bullet is still in play", won.isFinishing());
		p.bullets.remove(cpu);
		for (int i = 0; i < 30; i++)
			p.accion();
		assertFalse(won.isFinishing());
		p.accion();
		assertTrue(won.isFinishing());
		assertTrue(shadowOf(won).getResultIntent().getBooleanExtra("win", false));

		onePlayerActivity lost = activity();
		Pantalla1Jug q = board(lost);
		q.setActivity(lost);
		sphere(q, 2, 200, 500, 3, 1);
		// With only the CPU left, 31 ticks end the game with RESULT_OK and win false.
		for (int i = 0; i < 31; i++)
			q.accion();
		assertEquals(Activity.RESULT_OK, shadowOf(lost).getResultCode());
		assertFalse(shadowOf(lost).getResultIntent().getBooleanExtra("win", true));
	}

	@Test
	public void tapsSetAndClearRoutes() {
		Pantalla1Jug p = board(activity());
		Sphere a = sphere(p, 1, 200, 500, 3, 3);
		Sphere b = sphere(p, 1, 500, 200, 3, 3);
		Sphere cpu = sphere(p, 2, 800, 500, 3, 3);

		// Tapping the CPU's sphere first selects nothing, so the later tap on a does not become a
		// route from the CPU.
		tap(p, cpu);
		tap(p, a);
		assertNull("the CPU's sphere cannot be selected", cpu.getDestino());
		tap(p, cpu);
		assertSame(cpu, a.getDestino());
		assertFalse(a.isHard());
		// Tapping a and then a again clears its route.
		tap(p, a);
		tap(p, a);
		assertNull(a.getDestino());

		// With b feeding a, a route from a to b clears b's route. The final count shows taps send
		// no bullets: 3 spheres times 3 bullets.
		b.setDestino(a);
		tap(p, a);
		tap(p, b);
		assertSame(b, a.getDestino());
		assertNull("two spheres do not feed each other", b.getDestino());
		assertEquals(9, p.bullets.size());
	}

	@Test
	public void aDragSendsOneBulletAndAHoldAttacksHard() {
		Pantalla1Jug p = board(activity());
		Sphere a = sphere(p, 1, 200, 500, 3, 3);
		Sphere cpu = sphere(p, 2, 800, 500, 3, 0);

		drag(p, a, cpu);
		// A drag released on the target sends one bullet and sets no lasting route.
		touch(p, MotionEvent.ACTION_UP, cpu.geteX(), cpu.geteY());
		assertEquals(2, a.getBullets().size());
		Bullet sent = null;
		for (Bullet b : p.bullets)
			if (b.getEsfera() == null)
				sent = b;
		assertSame(cpu, sent.getDestino());
		assertNull(a.getDestino());

		drag(p, a, cpu);
		// Holding on the target for 17 touch ticks turns the route hard. The release then clears
		// it and sends nothing more.
		for (int i = 0; i < 17; i++)
			p.accionTouch();
		assertTrue(a.isHard());
		assertSame(cpu, a.getDestino());
		touch(p, MotionEvent.ACTION_UP, cpu.geteX(), cpu.geteY());
		assertFalse(a.isHard());
		assertNull(a.getDestino());
		assertEquals("a release after a hard attack sends nothing more", 2, a.getBullets().size());

		drag(p, a, cpu);
		// Moving off the target to (500, 900) before the hold stops it from becoming hard, and the
		// release there sends nothing.
		touch(p, MotionEvent.ACTION_MOVE, 500, 900);
		for (int i = 0; i < 17; i++)
			p.accionTouch();
		assertFalse("dragging off the target cancels the hold", a.isHard());
		touch(p, MotionEvent.ACTION_UP, 500, 900);
		assertEquals(2, a.getBullets().size());
	}
}
