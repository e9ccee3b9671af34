/*
 * First tutorial level: once the surface size is known it places a team-1 sphere holding one
 * bullet and a team-2 sphere with no bullets, and starts play only after the tutorial dialog is
 * confirmed.
 */
package carlos.ngu.sphereattack.Niveles;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.SurfaceHolder;

import carlos.ngu.sphereattack.Bullet;
import carlos.ngu.sphereattack.Pantalla1Jug;
import carlos.ngu.sphereattack.R;
import carlos.ngu.sphereattack.Sphere;

public class Nivel1 extends Pantalla1Jug {

	public Nivel1(Context context) {
		super(context);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.actualizaSurface(holder, format, width, height);
		
		Sphere jug1 = new Sphere(1,450,150, 5, width, height);
		esferas.add(jug1);
		
		esferas.add(new Sphere(2,530,800, 3, width, height));
		
		// Each bullet is registered twice: in the screen-wide bullets list and on its owner
		// through añadirBala.
		Bullet bull = new Bullet(1,jug1,width,height);
		bullets.add(bull);
		jug1.añadirBala(bull);

		new AlertDialog.Builder(activity)
				.setTitle(R.string.tuto)
				.setMessage(R.string.info_nivel1)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								comienza();
							}
						}).show();

	}

	@Override
	public void ai() {

		for (Sphere esf : esferas) {

			// This runs on every ai call, so this level's AI leaves every sphere without a
			// destination.
			esf.setDestino(null);

		}
	}

}
