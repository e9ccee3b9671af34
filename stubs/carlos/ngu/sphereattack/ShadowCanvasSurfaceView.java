/*
 * STAND-IN for the device's display. Under Robolectric, SurfaceHolder.lockCanvas() returns null,
 * so no frame of the game could be drawn. This shadow of SurfaceView gives each view a holder that
 * draws into a Bitmap of the surface's size, and plays the display's part: it creates, sizes and
 * destroys the surface through the holder's callbacks. Used by the tests and the start only.
 */
package carlos.ngu.sphereattack;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {

	private final CanvasHolder holder = new CanvasHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The display gives the view a surface of this size: surfaceCreated, then surfaceChanged. */
	public void show(int width, int height) {
		holder.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		holder.valid = true;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		}
	}

	/** The display takes the surface away, as when the view leaves the screen. */
	public void destroy() {
		holder.valid = false;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	/** The last frame posted. */
	public Bitmap getBitmap() {
		return holder.bitmap;
	}

	/** How many frames have been posted. */
	public int getFrames() {
		return holder.frames;
	}

	private static class CanvasHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		private volatile Bitmap bitmap;
		private volatile int frames;
		private volatile boolean valid;

		/** Like a device's, null while there is no surface. */
		@Override
		public Canvas lockCanvas() {
			return valid ? new Canvas(bitmap) : null;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Only counts the frame, and the drawing stays in the bitmap, where a device's holder
			// would post the canvas to the screen.
			frames++;
		}
	}
}
