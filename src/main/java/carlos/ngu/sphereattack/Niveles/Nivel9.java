/*
 * Builds a fixed board when the surface is sized: three player-1 spheres with two bullets each,
 * ten neutral spheres, and a player-2 SuperSphere circled by seven player-2 spheres. Each accion
 * call is one tick. It checks for a winner, moves spheres and bullets, runs ai and chocanBalas,
 * then drops orbiting spheres that changed owner.
 */
package carlos.ngu.sphereattack.Niveles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;

import carlos.ngu.sphereattack.Bullet;
import carlos.ngu.sphereattack.Pantalla1Jug;
import carlos.ngu.sphereattack.Sphere;
import carlos.ngu.sphereattack.esferas.SuperSphere;

import java.util.ArrayList;
import java.util.List;

public class Nivel9 extends Pantalla1Jug {
	
	/**
	 * Kept as a field because accion reads its orbiting list every tick; jug1 and neutro only hold
	 * the last sphere built.
	 */
	private SuperSphere cpu;
	private Sphere jug1;
	private Sphere neutro;

	public Nivel9(Context context) {
		super(context);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int sizeW, int sizeH) {
		super.actualizaSurface(holder, format, sizeW, sizeH);
		
		jug1 = new Sphere(1, 500, 50,5,sizeW,sizeH);
		esferas.add(jug1);
		// Each bullet goes into the shared bullets list, which accion moves and checks, and into
		// the sphere's own list; two are added although maxBullets is 5.
		for(int i=0; i<2; i++) {
			Bullet bala= new Bullet(1,jug1,sizeW,sizeH);
			bullets.add(bala);
			jug1.añadirBala(bala);
		}
		
		jug1 = new Sphere(1, 650, 100,5,sizeW,sizeH);
		esferas.add(jug1);
		for(int i=0; i<2; i++) {
			Bullet bala= new Bullet(1,jug1,sizeW,sizeH);
			bullets.add(bala);
			jug1.añadirBala(bala);
		}
		
		jug1 = new Sphere(1, 350, 100,5,sizeW,sizeH);
		esferas.add(jug1);
		for(int i=0; i<2; i++) {
			Bullet bala= new Bullet(1,jug1,sizeW,sizeH);
			bullets.add(bala);
			jug1.añadirBala(bala);
		}
		
		neutro = new Sphere(0, 500, 220 ,4, sizeW, sizeH);
		esferas.add(neutro);
		neutro = new Sphere(0, 600, 340 ,4, sizeW, sizeH);
		esferas.add(neutro);
		neutro = new Sphere(0, 400, 340 ,4, sizeW, sizeH);
		esferas.add(neutro);
		neutro = new Sphere(0, 100, 260 ,4, sizeW, sizeH);
		esferas.add(neutro);
		neutro = new Sphere(0, 900, 260 ,4, sizeW, sizeH);
		esferas.add(neutro);
		
		neutro = new Sphere(0, 320, 470 ,4, sizeW, sizeH);
		esferas.add(neutro);
		neutro = new Sphere(0, 500, 540 ,4, sizeW, sizeH);
		esferas.add(neutro);
		neutro = new Sphere(0, 680, 470 ,4, sizeW, sizeH);
		esferas.add(neutro);
		
		neutro = new Sphere(0, 900, 950 ,3, sizeW, sizeH);
		esferas.add(neutro);
		neutro = new Sphere(0, 100, 950 ,3, sizeW, sizeH);
		esferas.add(neutro);
		
		
		
		
		// Positions are in thousandths of the screen, so 500 is the vertical middle and 850 near
		// the right edge.
		cpu = new SuperSphere(2,500,850,7,sizeW,sizeH);
		esferas.add(cpu);
		// The (0,0) position is overwritten, since cpu.action spreads these seven spheres evenly
		// on its orbit each tick.
		for(int i=0; i<7; i++) {			
			Sphere sp = new Sphere(2,0,0,4,sizeW,sizeH);
			esferas.add(sp);
			cpu.añadirSphere(sp);
		}
		
		comienza();
	}
	
	
	public void accion() {
		// The owner of the first sphere added (player 1 at the start) is the candidate winner; if
		// player 2 has taken it and owns every other non-neutral sphere and bullet, win is false.
		int jugador = esferas.get(0).getJugador();
		
		terminado = true;
		for(Sphere esfera : esferas) {
			if(esfera.getJugador() != 0 && esfera.getJugador() != jugador)
				terminado = false;
		}
		for(Bullet bullet : bullets) {
			if(bullet.getJugador() != 0 && bullet.getJugador() != jugador)
				terminado = false;
		}
		
		// terminando drops only on finished ticks, and the result is sent once it goes below zero.
		if(terminado)
			terminando--;
		
		if(terminando < 0) {
			Bundle bundle = new Bundle(); 
			if(jugador == 1) bundle.putBoolean("win", true);
			else bundle.putBoolean("win", false);
			Intent mIntent = new Intent(); 
			mIntent.putExtras(bundle); 
			activity.setResult(Activity.RESULT_OK, mIntent); 
			activity.finish();	 
		}
		
		for(Sphere esfera : esferas)
			esfera.action(bullets);
		for(Bullet bullet : bullets) 
			bullet.action();
	
		ai();
		
		chocanBalas();
		
		// Spheres are collected first and removed afterwards so esferas is not changed while being
		// iterated; emptying cpu's list is what lets its setJugador work.
		List<Sphere> spheresMorir = new ArrayList<Sphere>();
		
		for(Sphere esfera : esferas) {
			if(cpu.getSpheres().contains(esfera) && cpu.getJugador() != esfera.getJugador()) 
				spheresMorir.add(esfera);
		}
		
		for(Sphere esfera : spheresMorir) {
			esferas.remove(esfera);
			cpu.eliminarSphere(esfera);
		}
	}

}
