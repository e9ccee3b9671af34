/*
 * Level-selection screen: it reads the highest unlocked level from a private file named nivel,
 * enables one button per unlocked level, and starts onePlayerActivity with the chosen level as the
 * request code. When a level is won, onActivityResult raises the unlocked level, saves it through
 * escribirLevel and redraws the buttons with actualiza. levelMax is the shared state that onCreate
 * loads, onActivityResult raises and actualiza reads.
 */
package carlos.ngu.sphereattack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import carlos.ngu.sphereattack.bluetooth.Constantes;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class eleccionActivity extends Activity {

	/**
	 * Highest level that can be picked; button n is enabled when levelMax is at least n.
	 */
	private int levelMax;
	/**
	 * One Intent is shared by all buttons, and each click overwrites its nivel extra before
	 * starting the activity.
	 */
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order is required.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.select_level);

		// If an IOException occurs before levelMax is assigned, it stays at Java's default of 0,
		// and only button 1 gets a listener.
		try {
			byte[] buffer = new byte[4];

			FileInputStream fin = openFileInput("nivel");

			// Reads up to four bytes and converts them with Constantes.byteArrayToInt;
			// escribirLevel writes the value back with intToByteArray.
			fin.read(buffer, 0, buffer.length);
			levelMax = Constantes.byteArrayToInt(buffer);

			fin.close();
		} catch (FileNotFoundException e1) {
			// Si no existen niveles, por defecto es 1
			levelMax = 1;
		} catch (IOException e2) {
		}

		intent = new Intent(this, onePlayerActivity.class);
		actualiza();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// actualiza runs again on resume so the buttons match levelMax after returning to this
		// screen.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actualiza();
			}
		});
	}

	public void actualiza() {
		View vista = findViewById(R.id.button1);
		vista.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				intent.putExtra("nivel", 1);
				startActivityForResult(intent, 1);
			}
		});

		// bot2
		vista = findViewById(R.id.button2);
		// Locked buttons get only the _des drawable and no listener from this method; since
		// levelMax only grows here, a listener stays once it is set.
		if (levelMax >= 2) {
			vista.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("nivel", 2);
					startActivityForResult(intent, 2);
				}
			});
			findViewById(R.id.button2).setBackgroundResource(R.drawable.nivel2);
		} else
			findViewById(R.id.button2).setBackgroundResource(
					R.drawable.nivel2_des);

		// bot3
		vista = findViewById(R.id.button3);
		if (levelMax >= 3) {
			vista.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("nivel", 3);
					startActivityForResult(intent, 3);
				}
			});
			findViewById(R.id.button3).setBackgroundResource(R.drawable.nivel3);
		} else
			findViewById(R.id.button3).setBackgroundResource(
					R.drawable.nivel3_des);

		// bot4
		vista = findViewById(R.id.button4);
		if (levelMax >= 4) {
			vista.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("nivel", 4);
					startActivityForResult(intent, 4);
				}
			});
			findViewById(R.id.button4).setBackgroundResource(R.drawable.nivel4);
		} else
			findViewById(R.id.button4).setBackgroundResource(
					R.drawable.nivel4_des);

		// bot5
		vista = findViewById(R.id.button5);
		if (levelMax >= 5) {
			vista.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("nivel", 5);
					startActivityForResult(intent, 5);
				}
			});
			findViewById(R.id.button5).setBackgroundResource(R.drawable.nivel5);
		} else
			findViewById(R.id.button5).setBackgroundResource(
					R.drawable.nivel5_des);

		// bot6
		vista = findViewById(R.id.button6);
		if (levelMax >= 6) {
			vista.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("nivel", 6);
					startActivityForResult(intent, 6);
				}
			});
			findViewById(R.id.button6).setBackgroundResource(R.drawable.nivel6);
		} else
			findViewById(R.id.button6).setBackgroundResource(
					R.drawable.nivel6_des);

		// bot7
		vista = findViewById(R.id.button7);
		if (levelMax >= 7) {
			vista.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("nivel", 7);
					startActivityForResult(intent, 7);
				}
			});
			findViewById(R.id.button7).setBackgroundResource(R.drawable.nivel7);
		} else
			findViewById(R.id.button7).setBackgroundResource(
					R.drawable.nivel7_des);

		// bot8
		vista = findViewById(R.id.button8);
		if (levelMax >= 8) {
			vista.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("nivel", 8);
					startActivityForResult(intent, 8);
				}
			});
			findViewById(R.id.button8).setBackgroundResource(R.drawable.nivel8);
		} else
			findViewById(R.id.button8).setBackgroundResource(
					R.drawable.nivel8_des);

		// bot9
		vista = findViewById(R.id.button9);
		// Button 9 unlocks once levelMax reaches 9, which happens after winning level 8.
		if (levelMax >= 9) {
			vista.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent.putExtra("nivel", 9);
					startActivityForResult(intent, 9);
				}
			});
			findViewById(R.id.button9).setBackgroundResource(R.drawable.nivel9);
		} else
			findViewById(R.id.button9).setBackgroundResource(
					R.drawable.nivel9_des);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// On RESULT_OK this expects data to carry a win boolean in its extras.
			if (data.getExtras().getBoolean("win")) {

				// requestCode is the level just played, so a win unlocks the next one. Winning
				// level 3 with levelMax 3 sets it to 4, while winning level 2 with levelMax 5
				// changes nothing.
				if (levelMax < requestCode + 1) {
					// Alguien ha ganado
					levelMax = requestCode + 1;

					Log.i("carlos", "victory");
					escribirLevel();

				}

			}

		}
		// This runs for every result, won or not, to refresh the buttons.
		actualiza();
	}

	private void escribirLevel() {

		try {
			// Accedo a mi archivo
			FileOutputStream fos = openFileOutput("nivel", MODE_PRIVATE);

			// openFileOutput with MODE_PRIVATE replaces any earlier content, so the file holds
			// only the latest value; if writing throws, the raised levelMax exists only in memory.
			fos.write(Constantes.intToByteArray(levelMax));
			// Cerrar el archivo
			fos.close();

		}

		catch (FileNotFoundException fnf) {
		} catch (IOException ioe) {
		}

	}
}
