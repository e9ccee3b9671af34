/*
 * Fifth level: one team-1 sphere at the top with 5 bullets, nine neutral spheres laid out mostly
 * in pairs mirrored about x = 500, and two team-2 spheres at the bottom with 2 bullets each. Play
 * starts directly with no dialog, and this class declares no ai override.
 */
package carlos.ngu.sphereattack.Niveles;

import android.content.Context;
import android.view.SurfaceHolder;

import carlos.ngu.sphereattack.Bullet;
import carlos.ngu.sphereattack.Pantalla1Jug;
import carlos.ngu.sphereattack.Sphere;

public class Nivel5 extends Pantalla1Jug {

	private Sphere jug1;
	private Sphere cpu;
	private Sphere neutro;

	public Nivel5(Context context) {
		super(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.actualizaSurface(holder, format, width, height);

		jug1 = new Sphere(1, 500, 100, 5, width, height);
		esferas.add(jug1);

		// neutro is reused for each neutral sphere, so afterwards the field points only at the
		// last one, at (200, 120).
		neutro = new Sphere(0, 500, 500, 6, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 500, 900, 3, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 600, 700, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 400, 700, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 100, 500, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 900, 500, 3, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 800, 120, 4, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 500, 300, 4, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 200, 120, 4, width, height);
		esferas.add(neutro);
		
		
		cpu = new Sphere(2, 700, 900, 5, width, height);
		esferas.add(cpu);

		int i;

		for (i = 0; i < 2; i++) {
			Bullet bull = new Bullet(2, cpu, width, height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}
		
		// cpu is reassigned here, so the next loop gives its two bullets to this second team-2
		// sphere, not the first.
		cpu = new Sphere(2, 300, 900, 5, width, height);
		esferas.add(cpu);
		
		for (i = 0; i < 2; i++) {
			Bullet bull = new Bullet(2, cpu, width, height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}
		
		// Player bullets go to jug1, which is the only player sphere in this level.
		for (i = 0; i < 5; i++) {
			Bullet bull = new Bullet(1, jug1, width, height);
			bullets.add(bull);
			jug1.añadirBala(bull);
		}
		
		comienza();

	}

}
