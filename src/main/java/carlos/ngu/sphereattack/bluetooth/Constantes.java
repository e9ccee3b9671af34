package carlos.ngu.sphereattack.bluetooth;

/**
 * Conversions between an int and the 4 bytes that hold it, most significant byte first, as
 * DataOutputStream.writeInt writes it.
 */
public class Constantes {

	/**
	 * Each shift keeps the wanted byte in the low 8 bits, and the cast drops the rest.
	 */
	public static byte[] intToByteArray(int valor) {
		return new byte[] { (byte) (valor >>> 24), (byte) (valor >>> 16), (byte) (valor >>> 8),
				(byte) valor };
	}

	/**
	 * Reads the int from the first 4 bytes of buffer.
	 */
	public static int byteArrayToInt(byte[] buffer) {
		// The & 0xFF stops a negative byte from filling the higher bits with ones when widened.
		return (buffer[0] & 0xFF) << 24 | (buffer[1] & 0xFF) << 16 | (buffer[2] & 0xFF) << 8
				| (buffer[3] & 0xFF);
	}

}
