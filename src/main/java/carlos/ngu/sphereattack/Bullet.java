/*
 * A bullet either rides a sphere, when esfera is set, or flies on its own toward destino once
 * esfera is null. action moves a free bullet V_BALA logical units per tick, and draw maps its
 * 0–1000 coordinates to pixels. Sphere calls setEsfera when it picks up or releases a bullet, and
 * the sphere it left is kept in antEsfera.
 */
package carlos.ngu.sphereattack;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Bullet {
	
	private int eX, eY;
	
	private static final int V_BALA = 10;
	public static final int TAM_BALA = 18;
	private int jugador;
	private Sphere esfera;
	private int posicion;
	private Sphere antEsfera;
	private Opciones opc;
	private int width;
	private int height;
	
	private Sphere destino;

	
	public Bullet(int jugador, Sphere esfera, int width, int height) {
		this.jugador = jugador;
		this.esfera = esfera;
		this.width = width;
		this.height = height;
		antEsfera = null;
		opc = Opciones.getInstance();
	}
	
	public Bullet(int jugador, int eY, int eX, Sphere esfera) {
		this.eY = eY;
		this.eX = eX;
		this.jugador = jugador;
		this.esfera = esfera;
	}
	
	public void action() {
		if (esfera == null) {
			if (destino != null) {
				double distX = destino.geteX() - eX;
				double distY = destino.geteY() - eY;
				
				// The vertical gap is scaled by height/width so the distance matches on-screen
				// proportion; with width 1000 and height 500, distY 100 counts as 50.
				double distYaux = height * distY / width;
				double distancia = Math.sqrt(distX * distX + distYaux * distYaux);
				// Within one step the bullet snaps onto the target instead of overshooting it.
				if (distancia < V_BALA) {
					eX = destino.geteX();
					eY = destino.geteY();
				} else {
					// Compound assignment truncates the double step back to int on each tick.
					eX += (distX/distancia) * V_BALA;
					eY += (distY/distancia) * V_BALA;
				}
			}
		}
	}
	public void draw(Canvas canvas) {
		//// Bala
		Paint p = new Paint();
		p.setAntiAlias (true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(opc.getColor1Jug(jugador));
		// The radius uses integer math; with width 720 it is 9 * 720 / 1000 = 6 px.
		canvas.drawCircle(eX * width / 1000, eY * height / 1000, TAM_BALA / 2 * width / 1000, p);
		
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.BLACK);
		canvas.drawCircle(eX * width / 1000, eY * height / 1000, TAM_BALA / 2 * width / 1000, p);
	}
	
	public Sphere getEsfera() {
		return esfera;
	}
	
	public void setEsfera(Sphere esfera) {
		this.antEsfera = this.esfera;
		this.esfera = esfera;
	}

	public Sphere getAntEsfera() {
		return antEsfera;
	}

	public int getJugador() {
		return jugador;
	}
	
	public Sphere getDestino() {
		return destino;
	}
	public void setDestino(Sphere destino) {
		this.destino = destino;
	}

	public int geteX() {
		return eX;
	}

	public void seteX(int eX) {
		this.eX = eX;
	}

	public int geteY() {
		return eY;
	}

	public void seteY(int eY) {
		this.eY = eY;
	}

	public int getPosicion() {
		return posicion;
	}

	public void setPosicion(int posicion) {
		this.posicion = posicion;
	}
}
