/*
 * A sphere that keeps its bullets and a list of extra spheres on one circle around its fixed
 * centre. Each action call turns the bullets by 6 degrees and the spheres by 4, evenly spaced. Its
 * owner can change only after every orbiting sphere has been removed.
 */
package carlos.ngu.sphereattack.esferas;

import carlos.ngu.sphereattack.Bullet;
import carlos.ngu.sphereattack.Sphere;

import java.util.ArrayList;
import java.util.List;

public class SuperSphere extends Sphere{
	
	private List<Sphere> spheres;
	private int anguloS;
	private int width,height;
	private int eX,eY;

	public SuperSphere(int jugador, int posY, int posX, int maxBullets, int width, int height) {
		super(jugador, posY, posX, maxBullets, width, height);
		this.width = width;
		this.height = height;
		eY =posY; eX=posX;
		spheres = new ArrayList<Sphere>();
	}
	
	public void añadirSphere(Sphere s) {
		spheres.add(s);
	}
	
	public void eliminarSphere(Sphere s) {
		spheres.remove(s);
	}

	protected int tamañoC() {
		return 12*8;
	}
	
	public int tamañoExt() {
		return 14*8;
	}

	public int radBalas() {
		return 15*10;
	}	
	
	public void eliminarBala(Bullet bala) {
		synchronized (this) {	
			getBullets().remove(bala);
		}
	}
	
	public void añadirBala(Bullet bala) {
		getBullets().add(bala);
	}

	public void action(List<Bullet> balas) {
		// Both angles wrap at 360 so they stay in the range 0 to 359.
		angulo= angulo+6;
		if (angulo>=360) angulo-=360;
		anguloS= anguloS+4;
		if (anguloS>=360) anguloS-=360;
		
		double aux = angulo;
		double auxS = anguloS;
		
		for (Bullet bullet : getBullets()) {
			bullet.seteX((int) (eX + radBalas()*Math.cos(aux/360*2*Math.PI)));
			// The y offset is scaled by width/height because x is in thousandths of width and y in
			// thousandths of height. With 1080×1920 and sin 1, the offset is 84, which is 162 px,
			// the same as 150 thousandths of 1080.
			bullet.seteY((int) (eY + radBalas()*Math.sin(aux/360*2*Math.PI)*width/height));
			
			aux = aux + 360./getBullets().size();
		}
		for (Sphere sp : spheres) {
			sp.seteX((int) (eX + radBalas()*Math.cos(auxS/360*2*Math.PI)));
			sp.seteY((int) (eY + radBalas()*Math.sin(auxS/360*2*Math.PI)*width/height));
			
			auxS = auxS + 360./spheres.size();
		}
	}
	
	public void setJugador(int jugador) {
		// While any orbiting sphere remains, capture attempts are ignored.
		if(spheres.size()==0)
			super.setJugador(jugador);
	}

	public List<Sphere> getSpheres() {
		return spheres;
	}


}
