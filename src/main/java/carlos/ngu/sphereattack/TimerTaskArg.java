/*
 * While not paused, each timer tick runs Pantalla1Jug's touch handling, game step and repaint in
 * that order; pause and resume flip a volatile flag that the timer thread reads.
 */
package carlos.ngu.sphereattack;

import java.util.TimerTask;

public class TimerTaskArg extends TimerTask {

	private Pantalla1Jug pantalla;
	
	private volatile boolean go;
	
	public TimerTaskArg(Pantalla1Jug pantalla) {
		this.pantalla = pantalla;
		this.go = true;
	}

	@Override
	public void run() {
		if (go) {
			pantalla.accionTouch();
			pantalla.accion();
			pantalla.pintar();
		}
	}
	
	public void pause() {
		this.go = false;
	}
	
	public void resume() {
		this.go = true;
	}

}
