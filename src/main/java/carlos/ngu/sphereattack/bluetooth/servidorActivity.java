package carlos.ngu.sphereattack.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import carlos.ngu.sphereattack.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Host of the Bluetooth lobby: accepts clients on an RFCOMM server socket, gives each one its own
 * ServidorThread and shows the names of the connected players.
 */
public class servidorActivity extends Activity {

	private static final String NOMBRE = "SphereAttack";
	/**
	 * Bluetooth clients find this service record by its UUID, and NOMBRE is only the record's
	 * name.
	 */
	private static final UUID MY_UUID = UUID.fromString("5b0d6c1e-3c8a-4f2e-9d47-2a61c0e8f7b3");

	BluetoothServerSocket serverSocket;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.player_list);

		try {
			serverSocket = BluetoothAdapter.getDefaultAdapter()
					.listenUsingRfcommWithServiceRecord(NOMBRE, MY_UUID);
		} catch (IOException e) {
			e.printStackTrace();
			// Without a server socket there is no lobby to host, so the activity closes at once.
			finish();
			return;
		}
		// Accepts one client after another until the socket is closed in onDestroy.
		new Thread() {
			public void run() {
				try {
					while (true) {
						// accept blocks until a device connects, and it throws once onDestroy
						// closes the socket, so the empty catch ends this thread.
						BluetoothSocket socket = serverSocket.accept();
						new ServidorThread(socket, servidorActivity.this).start();
					}
				} catch (IOException e) {
				}
			}
		}.start();
	}

	/**
	 * Called from the clients' threads whenever the list of players changes.
	 */
	public void actualizaUsers() {
		runOnUiThread(new Runnable() {
			public void run() {
				ArrayList<String> nombres = new ArrayList<String>();
				// Iterates a copy, since clients join and leave on their own threads while this
				// runs on the UI thread.
				for (ServidorThread cliente : new ArrayList<ServidorThread>(ServidorThread.clientesActivos)) {
					// A client is listed only once it has given its name.
					if (cliente.getNameUser() != null) {
						nombres.add(cliente.getNameUser());
					}
				}
				ListView lista = findViewById(R.id.player_list);
				lista.setAdapter(new ArrayAdapter<String>(servidorActivity.this,
						android.R.layout.simple_list_item_1, nombres));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Null when onCreate could not open it and finished.
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
		}
	}
}
