package carlos.ngu.sphereattack.Niveles;

import android.content.Context;
import android.view.SurfaceHolder;

import carlos.ngu.sphereattack.Bullet;
import carlos.ngu.sphereattack.Pantalla1Jug;
import carlos.ngu.sphereattack.Sphere;

/**
 * Level 7: a grid of neutral spheres spaced 200 apart, the player in the middle of the left edge,
 * and two player 2 spheres on the right.
 */
public class Nivel7 extends Pantalla1Jug {

	private Sphere jug1;
	private Sphere cpu;
	private Sphere neutro;

	public Nivel7(Context context) {
		super(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.actualizaSurface(holder, format, width, height);

		jug1 = new Sphere(1, 500, 100, 3, width, height);
		esferas.add(jug1);

		int i;

		for (i = 0; i < 5; i++) {
			Bullet bull = new Bullet(1, jug1, width, height);
			bullets.add(bull);
			jug1.añadirBala(bull);
		}

		// The left column skips y = 500, where the player sphere already sits.
		neutro = new Sphere(0, 100, 100, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 300, 100, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 700, 100, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 900, 100, 3, width, height);
		esferas.add(neutro);

		int j;
		// Fills columns x = 300, 500 and 700 at y = 100, 300, 500, 700 and 900, which adds 15
		// neutral spheres.
		for (j = 300; j <= 700; j += 200) {
			for (i = 100; i <= 900; i += 200) {
				neutro = new Sphere(0, i, j, 3, width, height);
				esferas.add(neutro);
			}
		}

		// The right column leaves y = 300 and 700 free for the two player 2 spheres.
		neutro = new Sphere(0, 100, 900, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 500, 900, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 900, 900, 3, width, height);
		esferas.add(neutro);

		cpu = new Sphere(2, 300, 900, 3, width, height);
		esferas.add(cpu);

		// Each player 2 sphere is filled right after it is created, since cpu is reassigned.
		for (i = 0; i < 2; i++) {
			Bullet bull = new Bullet(2, cpu, width, height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}

		cpu = new Sphere(2, 700, 900, 3, width, height);
		esferas.add(cpu);

		for (i = 0; i < 2; i++) {
			Bullet bull = new Bullet(2, cpu, width, height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}

		comienza();

	}

}
