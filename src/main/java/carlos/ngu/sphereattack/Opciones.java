package carlos.ngu.sphereattack;

import android.graphics.Color;

import java.util.Random;

/**
 * Representa las opciones del juego, cosas tipo si el sonido esta activado o no. Singleton.
 */
public class Opciones {
	
	private static Opciones opciones = null;
	
	private boolean sonido;
	
	private String nombre;
	
	/**
	 * Sound starts enabled and the default name is "an" plus a random number from 0 to 9999.
	 */
	private Opciones() {
		sonido = true;
		nombre = "an" + new Random().nextInt(10000);
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized Opciones getInstance() {
		if (opciones == null) {
			opciones = new Opciones();
		}
		return opciones;
	}
	
	/**
	 * Cambia el estado del sonido.
	 */
	public void toggleSound() {
		sonido = !sonido;
	}
	
	/**
	 * @return esta habilitado o deshabilitado el sonido
	 */
	public boolean soundEnabled() {
		return sonido;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	/**
	 * Players 1 and 2 get their own colour; any other value, including 0, gets the same neutral
	 * colour.
	 */
	public int getColor1Jug(int jugador) {
		if (jugador == 1) {
			return Color.rgb(168, 96, 102);
		}
		else if (jugador == 2) {
			return Color.rgb(240, 221, 47);
		}
		else {
			return Color.rgb(224, 221, 236);
		}
	}
	
	/**
	 * Lighter variants of getColor1Jug for a selected sphere; the neutral colour does not change.
	 */
	public int getColor1JugSelec(int jugador) {
		if (jugador == 1) {
			return Color.rgb(202, 159, 163);
		}
		else if (jugador == 2) {
			return Color.rgb(245, 234, 131);
		}
		else {
			return Color.rgb(224, 221, 236);
		}
	}
	
}
