package carlos.ngu.sphereattack;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import carlos.ngu.sphereattack.Niveles.Nivel1;
import carlos.ngu.sphereattack.Niveles.Nivel2;
import carlos.ngu.sphereattack.Niveles.Nivel3;
import carlos.ngu.sphereattack.Niveles.Nivel4;
import carlos.ngu.sphereattack.Niveles.Nivel5;
import carlos.ngu.sphereattack.Niveles.Nivel6;
import carlos.ngu.sphereattack.Niveles.Nivel7;
import carlos.ngu.sphereattack.Niveles.Nivel8;
import carlos.ngu.sphereattack.Niveles.Nivel9;

/**
 * Game screen for the level in the "nivel" extra (1 to 9), or a quick game on a random board when
 * there is none. The game screen returns the result with the boolean extra "win".
 */
public class onePlayerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which comes last here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Pantalla1Jug pantalla;
		// A missing extra reads as 0, so it gives the random quick game, and so does any value
		// outside 1 to 9.
		switch (getIntent().getIntExtra("nivel", 0)) {
		case 1: pantalla = new Nivel1(this); break;
		case 2: pantalla = new Nivel2(this); break;
		case 3: pantalla = new Nivel3(this); break;
		case 4: pantalla = new Nivel4(this); break;
		case 5: pantalla = new Nivel5(this); break;
		case 6: pantalla = new Nivel6(this); break;
		case 7: pantalla = new Nivel7(this); break;
		case 8: pantalla = new Nivel8(this); break;
		case 9: pantalla = new Nivel9(this); break;
		default: pantalla = new Pantalla1Jug(this);
		}
		// The levels open their dialogs on the activity from surfaceChanged, so it is handed on
		// before the surface exists.
		pantalla.setActivity(this);
		// The board view fills the screen, and its size comes later from surfaceChanged.
		setContentView(pantalla);
	}
}
