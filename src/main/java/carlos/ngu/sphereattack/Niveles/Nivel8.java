/*
 * Eighth level: the whole layout is point-symmetric about (500, 500). Team-1 spheres sit in two
 * opposite corners with 4 bullets each, and a team-2 sphere sits in the centre with 7. Ten neutral
 * spheres lie between them, and play begins immediately through comienza.
 */
package carlos.ngu.sphereattack.Niveles;

import android.content.Context;
import android.view.SurfaceHolder;

import carlos.ngu.sphereattack.Bullet;
import carlos.ngu.sphereattack.Pantalla1Jug;
import carlos.ngu.sphereattack.Sphere;

public class Nivel8 extends Pantalla1Jug {

	private Sphere jug1;
	private Sphere cpu;
	private Sphere neutro;

	public Nivel8(Context context) {
		super(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.actualizaSurface(holder, format, width, height);

		jug1 = new Sphere(1, 100, 100, 5, width, height);
		esferas.add(jug1);

		int i;

		for (i = 0; i < 4; i++) {
			Bullet bull = new Bullet(1, jug1, width, height);
			bullets.add(bull);
			jug1.añadirBala(bull);
		}

		jug1 = new Sphere(1, 900, 900, 5, width, height);
		esferas.add(jug1);

		for (i = 0; i < 4; i++) {
			Bullet bull = new Bullet(1, jug1, width, height);
			bullets.add(bull);
			jug1.añadirBala(bull);
		}

		// This is an inner ring of four neutral spheres at the 300/700 corners, each built with 3;
		// the six that follow sit on the edges and are built with 5.
		neutro = new Sphere(0, 300, 300, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 300, 700, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 700, 300, 3, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 700, 700, 3, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 500, 100, 5, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 500, 900, 5, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 900, 100, 5, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 100, 900, 5, width, height);
		esferas.add(neutro);

		neutro = new Sphere(0, 100, 500, 5, width, height);
		esferas.add(neutro);
		neutro = new Sphere(0, 900, 500, 5, width, height);
		esferas.add(neutro);

		// Worked check of the symmetry: (300, 300) pairs with (700, 700), and (900, 100) with
		// (100, 900), each reflected through this centre sphere.
		cpu = new Sphere(2, 500, 500, 7, width, height);
		esferas.add(cpu);

		for (i = 0; i < 7; i++) {
			Bullet bull = new Bullet(2, cpu, width, height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}

		comienza();

	}

}
