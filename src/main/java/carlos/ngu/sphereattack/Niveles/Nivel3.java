/*
 * Third tutorial level: a team-1 sphere with 22 bullets, a Roto2 on team 0 that receives this
 * screen, and a team-2 sphere with 20 bullets. The match begins from the tutorial dialog's OK
 * button, and ai is empty, so no scripted AI runs here.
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
import carlos.ngu.sphereattack.esferas.Roto2;

public class Nivel3 extends Pantalla1Jug {

	private Sphere jug1;
	private Sphere cpu;

	public Nivel3(Context context) {
		super(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.actualizaSurface(holder, format, width, height);

		jug1 = new Sphere(1, 200, 800, 5, width, height);
		esferas.add(jug1);

		// Roto2 takes this screen as its last argument and, unlike the other two spheres, gets no
		// bullets here.
		Roto2 roto2 = new Roto2(0, 100, 100, 3, width, height, this);
		esferas.add(roto2);

		cpu = new Sphere(2, 750, 400, 3, width, height);
		esferas.add(cpu);

		int i;

		for (i = 0; i < 22; i++) {
			Bullet bull = new Bullet(1, jug1, width, height);
			bullets.add(bull);
			jug1.añadirBala(bull);
		}

		for (i = 0; i < 20; i++) {
			Bullet bull = new Bullet(2, cpu, width, height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}

		new AlertDialog.Builder(activity)
				.setTitle(R.string.tuto)
				.setMessage(R.string.info_nivel3)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// comienza is reached only through this OK handler, so the level
								// waits until the dialog is confirmed.
								comienza();
							}
						}).show();
	}

	@Override
	public void ai() {

	}

}
