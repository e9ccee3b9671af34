/*
 * Sets up the sixth level once the surface is ready and starts play straight away with comienza,
 * with no dialog. Each sphere's bullets are created right after that sphere, because the shared
 * jug1 and neutro fields are overwritten as the layout goes on. As a result, the fields end up
 * holding the second player sphere and the last neutral one. No ai override is declared here.
 */
package carlos.ngu.sphereattack.Niveles;

import android.content.Context;
import android.view.SurfaceHolder;

import carlos.ngu.sphereattack.Bullet;
import carlos.ngu.sphereattack.Pantalla1Jug;
import carlos.ngu.sphereattack.Sphere;

/**
 * Level 6: two player spheres on the left with 3 bullets each, ten neutral spheres, and one player
 * 2 sphere on the right with 5 bullets.
 */
public class Nivel6 extends Pantalla1Jug {

	private Sphere jug1;
	private Sphere cpu;
	private Sphere neutro;

	public Nivel6(Context context) {
		super(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.actualizaSurface(holder, format, width, height);

		jug1 = new Sphere(1, 660, 100, 5, width, height);
		esferas.add(jug1);

		int i;

		for (i = 0; i < 3; i++) {
			Bullet bull = new Bullet(1, jug1, width, height);
			bullets.add(bull);
			jug1.añadirBala(bull);
		}

		// jug1 now refers to this second sphere, so the bullet loop above must come first for the
		// first sphere to keep its three bullets.
		jug1 = new Sphere(1, 340, 100, 5, width, height);
		esferas.add(jug1);

		for (i = 0; i < 3; i++) {
			Bullet bull = new Bullet(1, jug1, width, height);
			bullets.add(bull);
			jug1.añadirBala(bull);
		}

		// The neutral spheres are placed as mirrored pairs around y = 500.
		neutro = new Sphere(0, 500, 220, 3, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 600, 370, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 400, 370, 3, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 100, 260, 4, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 900, 260, 4, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 360, 760, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 500, 700, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 640, 760, 3, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 800, 870, 3, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 200, 870, 3, width, height);
		esferas.add(neutro);

		// The team-2 sphere is built with 6 as its fourth argument, more than any other sphere in
		// this level.
		cpu = new Sphere(2, 500, 930, 6, width, height);
		esferas.add(cpu);

		for (i = 0; i < 5; i++) {
			Bullet bull = new Bullet(2, cpu, width, height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}

		comienza();

	}

}
