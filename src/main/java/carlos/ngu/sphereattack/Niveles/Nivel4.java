/*
 * Fourth level: a team-1 sphere with 5 bullets, a neutral team-0 sphere and a team-2 sphere with 8
 * bullets, started at once without a dialog. Its ai sends team 2 at the neutral sphere and, once
 * that one turns team 2, on from there at the player's sphere.
 */
package carlos.ngu.sphereattack.Niveles;

import android.content.Context;
import android.view.SurfaceHolder;

import carlos.ngu.sphereattack.Bullet;
import carlos.ngu.sphereattack.Pantalla1Jug;
import carlos.ngu.sphereattack.Sphere;

public class Nivel4 extends Pantalla1Jug {

	private Sphere jug1;
	private Sphere cpu;
	private Sphere neutro;

	public Nivel4(Context context) {
		super(context);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.actualizaSurface(holder, format, width, height);

		jug1 = new Sphere(1, 300, 300, 5, width, height);
		esferas.add(jug1);

		neutro = new Sphere(0,500,500,4,width, height);
		esferas.add(neutro);

		cpu = new Sphere(2, 700, 700, 3, width, height);
		esferas.add(cpu);

		int i;

		for (i = 0; i < 5; i++) {
			Bullet bull = new Bullet(1, jug1, width, height);
			bullets.add(bull);
			jug1.añadirBala(bull);
		}

		for (i = 0; i < 8; i++) {
			Bullet bull = new Bullet(2, cpu, width, height);
			bullets.add(bull);
			cpu.añadirBala(bull);
		}
		comienza();

	}

	@Override
	public void ai() {

		// Both checks run on every call and read fields that are set only in surfaceChanged, so ai
		// assumes that method has already run.
		if (cpu.getJugador() == 2) {
			cpu.setDestino(neutro);
		}
		if (neutro.getJugador() == 2) {
			neutro.setDestino(jug1);
		}
	}

}
