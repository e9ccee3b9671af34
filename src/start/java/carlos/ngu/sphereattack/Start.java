/*
 * Runs the game under Robolectric as a device would and writes two screenshots. The saved progress
 * is set to the level from the "level" system property. The level menu is drawn, and that level's
 * button is clicked. The game it starts runs for a few seconds on a bitmap-backed surface, with
 * any tutorial dialog confirmed. The program then prints how many spheres and bullets each owner
 * holds and saves the last frame. main runs the single JUnit method and turns its outcome into the
 * exit code.
 */
package carlos.ngu.sphereattack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import carlos.ngu.sphereattack.bluetooth.Constantes;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The start: runs the game in its host, Robolectric, as a device would, and writes what the
 * screens show to target/. Not a test: it plays no moves and checks nothing. JUnit's runner is
 * only how Robolectric is entered.
 *
 * mvn -q test-compile exec:exec -Dlevel=N
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Indexed by level minus one, so a level outside 1..9 throws ArrayIndexOutOfBoundsException at
	 * the click below, after the progress file has already been written.
	 */
	private static final int[] BUTTONS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
	/**
	 * WIDTH and HEIGHT are the surface size handed to the game through show. SECONDS is real time
	 * the game's own timer is left running.
	 */
	private static final int WIDTH = 800, HEIGHT = 480, SECONDS = 3;

	/**
	 * JUnitCore enters the RobolectricTestRunner named on the class. Each failure's trace is
	 * printed, and the process exits with 0 only when run() passed.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Integer.getInteger reads -Dlevel and falls back to 1 when the property is absent or not
		// a number.
		int level = Integer.getInteger("level", 1);
		// The saved progress of a player who has reached this level, in the game's own file.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("nivel",
				Activity.MODE_PRIVATE)) {
			// Four bytes, most significant first: level 3 is written as 0, 0, 0, 3.
			// LevelScreenTest reads back the same layout after a win. It is written before the
			// menu is built below, so the menu opens with levels 1 to this level unlocked.
			out.write(Constantes.intToByteArray(level));
		}
		System.out.println("Saved progress: levels 1 to " + level + " unlocked");

		eleccionActivity menu = Robolectric.buildActivity(eleccionActivity.class).setup().get();
		View levels = menu.getWindow().getDecorView();
		// The bitmap takes the decor view's size after setup has laid it out. Bitmap.createBitmap
		// throws if either size is zero.
		Bitmap shot = Bitmap.createBitmap(levels.getWidth(), levels.getHeight(), Bitmap.Config.ARGB_8888);
		levels.draw(new Canvas(shot));
		write(shot, "target/level-screen.png");

		menu.findViewById(BUTTONS[level - 1]).performClick();
		// With the level unlocked, its button starts onePlayerActivity for a result, and
		// started.intent carries the "nivel" extra the game switches on.
		IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
		onePlayerActivity game = Robolectric.buildActivity(onePlayerActivity.class, started.intent)
				.setup().get();
		// setContentView put the level's view as the only child of the content frame.
		Pantalla1Jug screen = (Pantalla1Jug) ((ViewGroup) game.findViewById(android.R.id.content))
				.getChildAt(0);
		System.out.println("Level " + started.intent.getIntExtra("nivel", 0) + " started: "
				+ screen.getClass().getSimpleName());

		ShadowCanvasSurfaceView display = Shadow.extract(screen);
		// show creates the bitmap and calls surfaceCreated and then surfaceChanged. The levels
		// open their tutorial dialog from surfaceChanged, so the dialog is looked for only after
		// this.
		display.show(WIDTH, HEIGHT);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Levels without a tutorial leave no dialog, so dialog is null and the game is already
		// running. Idling the main looper runs the work the OK click posted.
		if (dialog != null && dialog.isShowing()) {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Tutorial dialog confirmed with OK");
		}
		// The game ticks on its own timer thread in real time, so it is waited for with sleep
		// rather than by idling a looper.
		Thread.sleep(SECONDS * 1000);
		// After destroy, lockCanvas returns null and no further frame is drawn. The short sleep
		// leaves time for a tick already under way to end before the lists are read.
		display.destroy();
		Thread.sleep(200);
		System.out.println("After " + SECONDS + " s of the game's timer (" + display.getFrames()
				+ " frames):");
		// Owners are 0 for neutral, 1 for the player and 2 for the CPU, the same mapping as the
		// labels below.
		for (int owner = 0; owner <= 2; owner++) {
			int spheres = 0, bullets = 0;
			for (Sphere sphere : screen.esferas)
				if (sphere.getJugador() == owner)
					spheres++;
			for (Bullet bullet : screen.bullets)
				if (bullet.getJugador() == owner)
					bullets++;
			String name = owner == 0 ? "neutral" : owner == 1 ? "player" : "CPU";
			System.out.println(String.format(Locale.ROOT, "  %-8s %2d spheres, %3d bullets", name,
					spheres, bullets));
		}
		if (game.isFinishing())
			System.out.println("The game has ended: win="
					+ shadowOf(game).getResultIntent().getBooleanExtra("win", false));
		// If no frame was ever posted, this is still the blank bitmap created by show.
		write(display.getBitmap(), "target/game-screen.png");
	}

	private static void write(Bitmap bitmap, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + path);
	}
}
