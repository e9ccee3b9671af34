/*
 * Checks the Bluetooth lobby around servidorActivity. Simulated devices connect to the host's
 * server socket through its shadow and send their name with writeUTF. They read back the player
 * list that the ServidorThreads send in fixed 1400-byte blocks, while the host's ListView shows
 * the same names. ServidorThread.clientesActivos is static, so it is cleared before each test.
 */
package carlos.ngu.sphereattack.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import carlos.ngu.sphereattack.R;
import carlos.ngu.sphereattack.clienteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

	@Before
	public void noClients() {
		ServidorThread.clientesActivos.clear();
	}

	/** A simulated device connects to the host and sends its name. */
	static BluetoothSocket connect(servidorActivity host, int device, String name) throws IOException {
		// deviceConnected makes accept return on the host's accepting thread. The address differs
		// only in its last digit, so device must be 0 to 9.
		BluetoothSocket socket = shadowOf(host.serverSocket).deviceConnected(
				BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:0" + device));
		// The name goes into the stream the host side reads from the socket.
		new DataOutputStream(shadowOf(socket).getInputStreamFeeder()).writeUTF(name);
		return socket;
	}

	/** Reads 1400-byte blocks up to the one that closes a list; returns the names, in order. */
	static List<String> readList(InputStream from) throws IOException {
		// Block layout as parsed: int 3, an int length, length bytes of UTF-8 names joined by
		// "#!#", then a marker byte where -1 closes the list. 1391 is 1400 minus the 8 header
		// bytes and the marker, so the marker always fits. For example, "LongPlayer" gives length
		// 10 and the marker at offset 18.
		List<String> names = new ArrayList<>();
		while (true) {
			byte[] block = new byte[1400];
			// DataInputStream does not read ahead, so a new one each pass takes exactly one block
			// from the stream.
			new DataInputStream(from).readFully(block);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(block));
			assertEquals(3, in.readInt());
			int length = in.readInt();
			assertTrue(length <= 1391);
			names.addAll(Arrays.asList(new String(block, 8, length, StandardCharsets.UTF_8).split("#!#")));
			if (block[8 + length] == -1)
				return names;
		}
	}

	static List<String> received(BluetoothSocket client) throws IOException {
		return readList(shadowOf(client).getOutputStreamSink());
	}

	static List<String> shown(servidorActivity host) {
		// Runs the list update that actualizaUsers posted with runOnUiThread before the adapter is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		ListAdapter list = ((ListView) host.findViewById(R.id.player_list)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			names.add((String) list.getItem(i));
		return names;
	}

	@Test
	public void hostGivesClientsUniqueNamesSendsAndShowsTheList() throws Exception {
		servidorActivity host = Robolectric.buildActivity(servidorActivity.class).setup().get();
		BluetoothSocket first = connect(host, 1, "LongPlayerName");
		// The name is kept to its first 10 characters, and a repeated name gets "_" appended.
		assertEquals(Arrays.asList("LongPlayer"), received(first));
		BluetoothSocket second = connect(host, 2, "LongPlayerName");
		List<String> both = Arrays.asList("LongPlayer", "LongPlayer_");
		assertEquals(both, received(first));
		assertEquals(both, received(second));
		assertEquals(both, shown(host));

		// A client that leaves is dropped, and the others get the new list.
		shadowOf(first).getInputStreamFeeder().close();
		assertEquals(Arrays.asList("LongPlayer_"), received(second));
		assertEquals(Arrays.asList("LongPlayer_"), shown(host));

		shadowOf(second).getInputStreamFeeder().close();
		// Waits up to 100 times 20 ms for the last thread to drop itself.
		for (int i = 0; i < 100 && !ServidorThread.clientesActivos.isEmpty(); i++)
			Thread.sleep(20);
		assertTrue(ServidorThread.clientesActivos.isEmpty());
	}

	@Test
	public void aLongListGoesOutOverMoreBlocks() throws Exception {
		servidorActivity host = Robolectric.buildActivity(servidorActivity.class).setup().get();
		List<String> names = new ArrayList<>();
		List<ByteArrayOutputStream> outs = new ArrayList<>();
		for (int i = 0; i < 110; i++) {
			// With a null socket, no connection exists, yet the client is registered in
			// clientesActivos, as the later get(0) relies on. Output is captured by setting salida
			// by hand.
			ServidorThread client = new ServidorThread(null, host);
			client.setNameUser(String.format("player%04d", i));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			client.salida = new DataOutputStream(out);
			names.add(client.getNameUser());
			outs.add(out);
		}
		// A client that has given its name but not yet opened its streams is listed, not sent to.
		new ServidorThread(null, host).setNameUser("joining");
		// 111 names: 110 of 10 characters plus "joining" with its 7, and 110 separators of 3 make
		// 1437 bytes. That is over 1391, so the list needs two blocks, 2800 bytes per client.
		names.add("joining");
		// One call sends the list to every registered client that has a stream.
		ServidorThread.clientesActivos.get(0).enviaUserActivos();
		for (ByteArrayOutputStream out : outs) {
			assertEquals(2 * 1400, out.size());
			assertEquals(names, readList(new ByteArrayInputStream(out.toByteArray())));
		}
	}

	@Test
	public void intsRoundTripAsFourBytesMostSignificantFirst() throws Exception {
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, Constantes.intToByteArray(0x01020304));
		// Covers zero, a multi-byte value, negatives and both extremes against writeInt's own
		// bytes. byteArrayToInt uses only the first 4 bytes of a longer array.
		for (int value : new int[] { 0, 255, 70000, -1, -70000, Integer.MAX_VALUE, Integer.MIN_VALUE }) {
			ByteArrayOutputStream written = new ByteArrayOutputStream();
			new DataOutputStream(written).writeInt(value);
			assertArrayEquals(written.toByteArray(), Constantes.intToByteArray(value));
			assertEquals(value, Constantes.byteArrayToInt(Constantes.intToByteArray(value)));
		}
		assertEquals(3, Constantes.byteArrayToInt(new byte[] { 0, 0, 0, 3, 9, 9 }));
	}

	@Test
	public void clientScreenShowsThePlayerList() {
		clienteActivity client = Robolectric.buildActivity(clienteActivity.class).setup().get();
		assertTrue(client.findViewById(R.id.player_list) instanceof ListView);
	}
}
