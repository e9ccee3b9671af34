/*
 * A sphere owned by player jugador sits at (eX, eY) on a 0–1000 logical grid and keeps bullets
 * orbiting it. On each tick, action regenerates a bullet when its countdown runs out, sends
 * bullets toward destino on the send countdown, and then lays out the orbit. Up to maxBullets
 * bullets hold fixed slots tracked in espacios, and any more are spread evenly. action locks on
 * the instance, while setDestino, setDestinoHard and drawDestino lock on Sphere.class. draw and
 * drawDestino turn logical coordinates into pixels through width and height.
 */
package carlos.ngu.sphereattack;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Sphere {

	/**
	 * This equals the largest radius radBalas can return: 7 * 18 / 2 + 10 = 73.
	 */
	public static final int MAX_RADIO = 73;
	protected static final int V_ANGULO = 6;
	private static final int MAX_MAX_BULLETS = 7;
	private static final int T_VAR_REG = 300;
	private static final int T_VAR_REG_MULT = 20;
	private static final int T_MIN_REG = 30;
	

	private int eX, eY;
	private int jugador;
	private int maxBullets;
	public int angulo;
	private List<Bullet> bullets;
	private Random random;
	
	private Sphere destino;
	/**
	 * There is one flag per orbit slot, and the array length is maxBullets; true marks a slot held
	 * by a bullet while the sphere is at or below capacity.
	 */
	private boolean[] espacios;
	/**
	 * regeneration and send are tick countdowns; action decrements them and refills them from
	 * regeneracion and from envio or envioHard.
	 */
	private int regeneration;
	private int send;
	/**
	 * Only setDestinoHard with a non-null target sets this; it switches action to the hard sending
	 * rules and hides the path drawn by drawDestino.
	 */
	private boolean hard;
	
	private Opciones opc;

	private static final int LONG_ESPACIO = 10;
	private static final int LONG_LINEA = 25;
	private int width;
	private int height;
	
	public Sphere(int jugador, int eY, int eX, int maxBullets, int width, int height) {
		this.width = width;
		this.height = height;
		random = new Random();
		this.eY = eY;
		this.eX = eX;
		this.jugador = jugador;
		this.maxBullets = maxBullets;
		bullets = new ArrayList<Bullet>();
		
		regeneration = regeneracion();
		send = envio();
		
		angulo = random.nextInt(360);
		
		espacios = new boolean[maxBullets];
		for (int i = 0; i < maxBullets; ++i) {
			espacios[i] = false;
		}
		
		opc = Opciones.getInstance();
	}
	
	protected int tamañoC() {
		return maxBullets * 12;
	}
	
	public int tamañoExt() {
		return maxBullets * 14;
	}
	
	/**
	 * Example with maxBullets 5: 4 bullets give 5 * 18 / 2 + 10 = 55, 12 bullets give radio 6 and
	 * 64, and 20 bullets hit the cap of 7 and give 73.
	 */
	public int radBalas() {
		if (bullets.size() > maxBullets*2) {
			int radio = bullets.size() / 2;
			if (radio > MAX_MAX_BULLETS) {
				radio = MAX_MAX_BULLETS;
			}
			return radio * Bullet.TAM_BALA / 2 + 10;
		} else {
			return maxBullets * Bullet.TAM_BALA / 2 + 10;
		}
	}
	

	/**
	 * Example: maxBullets 5 gives (60 + 30 + 40) / 2 = 65 ticks, and maxBullets 7 gives (42 + 30 +
	 * 0) / 2 = 36, so bigger spheres regenerate faster.
	 */
	private int regeneracion() {
		return (T_VAR_REG / maxBullets + T_MIN_REG + (MAX_MAX_BULLETS - maxBullets) * T_VAR_REG_MULT) / 2;
	}

	/**
	 * The whole sum is compared with 5 before the ternary picks a branch. With maxBullets 5 and no
	 * bullets it is 6 + 10 + 6 - 0 = 22, so the result is 11; every 4 held bullets lower the sum
	 * by 1, down to a floor of 2.
	 */
	private int envio() {
		return T_VAR_REG / maxBullets / 10 + 10 + (MAX_MAX_BULLETS - maxBullets) * T_VAR_REG_MULT / 6 - bullets.size() / 4 < 5 ? 2 : (T_VAR_REG / maxBullets / 10 + 10 + (MAX_MAX_BULLETS - maxBullets) * T_VAR_REG_MULT / 6 - bullets.size() / 4) / 2;
	}

	/**
	 * With maxBullets 5 and no bullets the sum is 2 + 5 + 1 = 8, which gives 4; below 4 the
	 * interval is 2.
	 */
	private int envioHard() {
		return T_VAR_REG / maxBullets / 30 + 5 + (MAX_MAX_BULLETS - maxBullets) * T_VAR_REG_MULT / 36 - bullets.size() / 5 < 4 ? 2 : (T_VAR_REG / maxBullets / 30 + 5 + (MAX_MAX_BULLETS - maxBullets) * T_VAR_REG_MULT / 36 - bullets.size() / 5) / 2;
	}

	/**
	 * A slot is assigned only while the sphere is at or below capacity. Random probing stops after
	 * 600 tries, and fix then renumbers all slots. The bullet's esfera is set last, so its former
	 * sphere moves to antEsfera.
	 */
	public void añadirBala(Bullet bala) {
		bullets.add(bala);
		if (bullets.size() <= maxBullets) {
			int posicion = random.nextInt(maxBullets);
			int terminar = 600;
			while (espacios[posicion]) {
				Log.i("carlos", "1");
				posicion = random.nextInt(maxBullets);
				if (--terminar < 0) {
					break;
				}
			}
			espacios[posicion] = true;
			bala.setPosicion(posicion);
			
			if (terminar < 0) {
				fix();
			}
		}
		bala.setEsfera(this);
	}

	/**
	 * A slot is cleared only when fewer than maxBullets bullets remain; the count check in action
	 * runs fix when the flags and the list disagree.
	 */
	public void eliminarBala(Bullet bala) {
		synchronized (this) {
			bullets.remove(bala);
			if (bullets.size() < maxBullets) {
				int posicion = bala.getPosicion();
				espacios[posicion] = false;
			}
		}
	}
	
	/**
	 * Slots 0..n-1 are reassigned in list order and the rest are cleared; above capacity it does
	 * nothing, because slots are then unused.
	 */
	public void fix() {
		int i = 0;
		if (bullets.size() <= maxBullets) {
			for (Bullet bala : bullets) {
				bala.setPosicion(i);
				espacios[i] = true;
				++i;
			}
			for (; i<maxBullets; ++i) {
				espacios[i] = false;
			}
		}
	}

	public void action(List<Bullet> balas) {
		synchronized (this) {
			// Read once: the UI thread may clear or change the target while this tick runs.
			Sphere destino = this.destino;
			--regeneration;
			// Player 0 never regenerates, and nothing spawns once the sphere is full. The new
			// bullet joins both the shared list balas and this sphere's own list.
			if (regeneration <= 0 && jugador != 0 && bullets.size() < maxBullets) {
				regeneration = regeneracion();
				int posicion = random.nextInt(maxBullets);
				int terminar = 600;
				while (espacios[posicion]) {
					Log.i("carlos", "2");
					posicion = random.nextInt(maxBullets);
					if (--terminar < 0) {
						break;
					}
				}
				espacios[posicion] = true;
				Bullet newBullet = new Bullet(jugador, this, width, height);
				balas.add(newBullet);
				bullets.add(newBullet);
				newBullet.setPosicion(posicion);
				if (terminar < 0) {
					fix();
				}
			}
			--send;
			// In hard mode, when both countdowns have expired, a fresh bullet is launched without
			// taking one from the orbit; otherwise the send countdown alone releases the first
			// orbiting bullet.
			if (hard && bullets.size() > 0) { // HARD
				if (send <= 0 && regeneration <= 0 && destino != null) {
					regeneration = regeneracion();
					send = envioHard();
					Bullet newBullet = new Bullet(jugador, this, width, height);
					newBullet.setEsfera(null);
					balas.add(newBullet);
					double vectX = geteX() - destino.geteX();
					double vectY = geteY() - destino.geteY();
					
					// atan only covers -π/2..π/2. Adding π when vectX >= 0 turns the angle to
					// point from this sphere toward destino, which is the opposite of the vector
					// vectX, vectY.
					double angulo = Math.atan(height * vectY / width / vectX);
					if (vectX >= 0) {
						angulo += Math.PI;
					}
					newBullet.seteX((int) (geteX() + radBalas() * Math.cos(angulo)));
					// The sine term is multiplied by width/height to undo the vertical scaling
					// used for the angle, so the launch point lands on the drawn orbit circle.
					newBullet.seteY((int) (geteY() + radBalas() * Math.sin(angulo) * width / height));
					
					newBullet.setDestino(destino);
				} else {
					if (send <= 0 && destino != null) {
						send = envioHard();
						Bullet envio = bullets.get(0);
						envio.setDestino(destino);
						double vectX = geteX() - destino.geteX();
						double vectY = geteY() - destino.geteY();
						
						double angulo = Math.atan(height * vectY / width / vectX);
						if (vectX >= 0) {
							angulo += Math.PI;
						}
						envio.seteX((int) (geteX() + radBalas() * Math.cos(angulo)));
						envio.seteY((int) (geteY() + radBalas() * Math.sin(angulo) * width / height));
						
						// The bullet leaves the list and its slot before setEsfera(null). That
						// call records this sphere as antEsfera and lets Bullet.action start
						// steering the bullet.
						eliminarBala(envio);
						envio.setEsfera(null);
					}
				}
			} else { // EASY
				// In easy mode a fresh bullet is launched only when the sphere is full and both
				// countdowns have expired, and an orbiting bullet leaves only above capacity, so
				// the orbit never drops below maxBullets through sending.
				if (bullets.size() >= maxBullets && send <= 0 && regeneration <= 0 && destino != null) {
					regeneration = regeneracion();
					send = envio();
					Bullet newBullet = new Bullet(jugador, this, width, height);
					newBullet.setEsfera(null);
					balas.add(newBullet);
					double vectX = geteX() - destino.geteX();
					double vectY = geteY() - destino.geteY();
					
					double angulo = Math.atan(height *vectY / width / vectX);
					if (vectX >= 0) {
						angulo += Math.PI;
					}
					newBullet.seteX((int) (geteX() + radBalas() * Math.cos(angulo)));
					newBullet.seteY((int) (geteY() + radBalas() * Math.sin(angulo) * width / height));
					
					newBullet.setDestino(destino);
				} else {
					if (bullets.size() > maxBullets && send <= 0 && destino != null) {
						send = envio();
						Bullet envio = bullets.get(0);
						envio.setDestino(destino);
						double vectX = geteX() - destino.geteX();
						double vectY = geteY() - destino.geteY();
						
						double angulo = Math.atan(height * vectY / width / vectX);
						if (vectX >= 0) {
							angulo += Math.PI;
						}
						envio.seteX((int) (geteX() + radBalas() * Math.cos(angulo)));
						envio.seteY((int) (geteY() + radBalas() * Math.sin(angulo) * width / height));
						
						eliminarBala(envio);
						envio.setEsfera(null);
					}
				}
			}
			// The orbit turns V_ANGULO degrees per tick and wraps below 360.
			angulo += V_ANGULO;
			if (angulo >= 360) {
				angulo -= 360;
			}
			double anguloAct = angulo;
			// Above capacity the bullets are spaced 360/size degrees apart, so 12 bullets sit 30°
			// apart.
			if (bullets.size() > maxBullets) {
				for (Bullet bullet : bullets) {
					bullet.seteX((int) (eX + radBalas() * Math.cos(anguloAct/360*2*Math.PI)));
					bullet.seteY((int) (eY + radBalas() * Math.sin(anguloAct/360*2*Math.PI) * width / height));
					anguloAct += (double) 360 / bullets.size();
				}
			} else {
				int posicion = 0;
				int trues = 0;
				for (int pos=0; pos<maxBullets; ++pos) {
					if (espacios[pos]) {
						++trues;
					}
				}
				// When the number of true flags differs from the bullet count, fix resyncs them
				// before the walk below, which assumes enough occupied slots.
				if (trues != bullets.size()) {
					fix();
				}
				for (Bullet bullet : bullets) {
					// Empty slots are skipped, and each one still advances the angle, so a bullet
					// keeps its fixed place; with maxBullets 5 the slots are 72° apart.
					while (!espacios[posicion]) {
						Log.i("carlos", "3");
						++posicion;
						anguloAct += 360 / maxBullets;
					}
					bullet.seteX((int) (eX + radBalas() * Math.cos(anguloAct/360*2*Math.PI)));
					bullet.seteY((int) (eY + radBalas() * Math.sin(anguloAct/360*2*Math.PI) * width / height));
					bullet.setPosicion(posicion);
					anguloAct += 360 / maxBullets;
					++posicion;
				}
			}
		}
	}

	/**
	 * The outer disc is tamañoExt wide and the inner disc tamañoC wide. With maxBullets 5 they
	 * have radii of 35 and 30 logical units, each scaled by width/1000.
	 */
	public void draw(Canvas canvas, boolean seleccionado) {
		/// Circulo de balas
		Paint p = new Paint();
		p.setAntiAlias (true);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.rgb(64, 78, 61));
		canvas.drawCircle(eX * width / 1000, eY * height / 1000, tamañoExt() / 2 * width / 1000, p);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.BLACK);
		canvas.drawCircle(eX * width / 1000, eY * height / 1000, tamañoExt() / 2 * width / 1000, p);
		p.setStyle(Paint.Style.FILL);
		
		if (seleccionado) {
			p.setColor(opc.getColor1JugSelec(jugador));
		} else {
			p.setColor(opc.getColor1Jug(jugador));
		}
		canvas.drawCircle(eX * width / 1000, eY * height / 1000, tamañoC() / 2 * width / 1000, p);
		
		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.BLACK);
		canvas.drawCircle(eX * width / 1000, eY * height / 1000, tamañoC() / 2 * width / 1000, p);
	}
	
	/**
	 * The distance is in horizontal logical units, with the vertical gap scaled by height/width,
	 * the same measure Bullet.action uses.
	 */
	public double distancia(Sphere esfera) {
	
		double vectX = esfera.geteX() - geteX();
		double vectY = esfera.geteY() - geteY();
		double vectYaux = height * vectY / width;
		return Math.sqrt(vectX * vectX + vectYaux * vectYaux);
	}

	/**
	 * The dashed path starts at this sphere's orbit radius along the unit direction to destino.
	 * Dashes of LONG_LINEA are drawn with LONG_ESPACIO gaps until the end is within LONG_ESPACIO
	 * of destino's orbit. The Sphere.class lock keeps setDestino from changing the target
	 * mid-draw.
	 */
	public void drawDestino(Canvas canvas) {
		synchronized(Sphere.class) {
			if (destino != null && !hard) {
				Paint p = new Paint();
				p.setAntiAlias (true);
				p.setStyle(Paint.Style.FILL);
				p.setColor(opc.getColor1Jug(jugador));
				double vectX = destino.geteX() - geteX();
				double vectY = destino.geteY() - geteY();
				
				double vectYaux = height * vectY / width;
				double distancia = Math.sqrt(vectX * vectX + vectYaux * vectYaux);
				vectX /= distancia;
				vectY /= distancia;
				double ejeXactual = geteX() + radBalas() * vectX;
				double ejeYactual = geteY() + radBalas() * vectY + jugador;
				double quedaX = destino.geteX() - ejeXactual;
				double quedaY = destino.geteY() - ejeYactual;
				
				vectYaux = height * quedaY / width;
				distancia = Math.sqrt(quedaX * quedaX + vectYaux * vectYaux);
				
				// These two lines form a cross-bar at the start point, perpendicular to the
				// direction and reaching LONG_LINEA on each side.
				canvas.drawLine((int) (width * ejeXactual / 1000.), (int) (height * ejeYactual / 1000.), (int) ((width * ejeXactual - LONG_LINEA * vectY * height) / 1000.), (int) ((height * ejeYactual + LONG_LINEA * vectX * width) / 1000.), p);
				canvas.drawLine((int) (width * ejeXactual / 1000.), (int) (height * ejeYactual / 1000.), (int) ((width * ejeXactual + LONG_LINEA * vectY * height) / 1000.), (int) ((height * ejeYactual - LONG_LINEA * vectX * width) / 1000.), p);
				
				while (distancia > destino.radBalas() + LONG_ESPACIO) {
					Log.i("carlos", "4");
					// When less than one full dash remains, a last shorter dash ends exactly at
					// destino's orbit radius.
					if (distancia < destino.radBalas() + LONG_LINEA) {
						canvas.drawLine((int) (width * ejeXactual / 1000.), (int) (height * ejeYactual / 1000.), (int) (((distancia - destino.radBalas()) * vectX + ejeXactual) * width / 1000.), (int) (((distancia - destino.radBalas()) * vectY + ejeYactual) * height / 1000.), p);
						ejeXactual += (distancia - destino.radBalas()) * vectX;
						ejeYactual += (distancia - destino.radBalas()) * vectY;
					} else {
						canvas.drawLine((int) (width * ejeXactual / 1000.), (int) (height * ejeYactual / 1000.), (int) ((ejeXactual + LONG_LINEA * vectX) * width / 1000.), (int) ((ejeYactual + LONG_LINEA * vectY) * height / 1000.), p);
						canvas.drawPoint((int) (width * ejeXactual / 1000.), (int) (height * ejeYactual / 1000.), p);
						ejeXactual += (LONG_LINEA + LONG_ESPACIO) * vectX;
						ejeYactual += (LONG_LINEA + LONG_ESPACIO) * vectY;
					}
					quedaX = destino.geteX() - ejeXactual;
					quedaY = destino.geteY() - ejeYactual;
					
					vectYaux = height * quedaY / width;
					distancia = Math.sqrt(quedaX * quedaX + vectYaux * vectYaux);
				}
			}
		}
	}

	public Sphere getDestino() {
		return destino;
	}

	/**
	 * Choosing a target this way always returns the sphere to easy mode.
	 */
	public void setDestino(Sphere destino) {
		synchronized(Sphere.class) {
			this.destino = destino;
			hard = false;
		}
	}
	
	/**
	 * A null target also clears hard mode.
	 */
	public void setDestinoHard(Sphere destino) {
		synchronized(Sphere.class) {
			if (destino == null) {
				hard = false;
			} else {
				hard = true;
			}
			this.destino = destino;
		}
	}

	public List<Bullet> getBullets() {
		return bullets;
	}
	public int getJugador() {
		return jugador;
	}
	public boolean isHard() {
		return hard;
	}
	/**
	 * A change of owner restarts the regeneration countdown with a new empty bullet list and no
	 * target, in easy mode.
	 */
	public void setJugador(int jugador) {
		Log.i("carlos", "jugador ant - " + this.jugador + "/ jugador actual - " + jugador);
		this.jugador = jugador;
		regeneration = regeneracion();
		bullets = new ArrayList<Bullet>();
		destino = null;
		hard = false;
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

	public int getMaxBullets() {
		return maxBullets;
	}

}
