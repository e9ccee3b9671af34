/*
 * Second tutorial level: six team-1 spheres each get six bullets, then a single team-2 sphere gets
 * thirty, and play starts when the tutorial dialog's OK button is pressed. The ai override is
 * empty, so this level adds no scripted moves for team 2.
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

public class Nivel2 extends Pantalla1Jug {

	private Sphere jug1;
	private Sphere cpu;
	
	
	public Nivel2(Context context) {
		super(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.actualizaSurface(holder, format, width, height);

		// jug1 is reused for all six spheres, so after this block it refers only to the last one,
		// at (500, 700).
		jug1 = new Sphere(1, 200, 300,3, width,height);
		esferas.add(jug1);
		jug1 = new Sphere(1, 200, 500,3, width,height);
		esferas.add(jug1);
		jug1 = new Sphere(1, 500, 300,3, width,height);
		esferas.add(jug1);
		jug1 = new Sphere(1, 200, 700,3, width,height);
		esferas.add(jug1);
		jug1 = new Sphere(1, 800, 500,3, width,height);
		esferas.add(jug1);
		jug1 = new Sphere(1, 500, 700,3, width,height);
		esferas.add(jug1);

		int i;
		// This loop runs before cpu is added, so only the spheres listed so far get team-1
		// bullets: six each, 36 in all for the six above.
		for (Sphere esf : esferas) {
			for (i = 0; i < 6; i++) {
				Bullet bull = new Bullet(1, esf, width,height);
				bullets.add(bull);
				esf.añadirBala(bull);
			}
		}

		cpu = new Sphere(2, 500, 500,5, width,height);
		esferas.add(cpu);

		for (i = 0; i < 30; i++) {
			Bullet bull = new Bullet(2, cpu, width,height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}

		new AlertDialog.Builder(activity)
				.setTitle(R.string.tuto)
				.setMessage(R.string.info_nivel2)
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

	}

}
