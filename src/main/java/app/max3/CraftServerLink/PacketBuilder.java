/*
 * Turns one object into a packet: its Java-serialized bytes come after a 16-byte id field and a
 * 16-byte length field.
 */
package app.max3.CraftServerLink;

import com.google.common.primitives.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

public class PacketBuilder {
	public static byte[] ConstructPacket(int Id, Object objToSerialize) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(objToSerialize);
			byte[] serializedObj = bos.toByteArray();
			// putInt fills only the first four bytes, big-endian, and leaves twelve zero bytes. A
			// 300-byte payload therefore gives a 332-byte packet.
			byte[] sizeInfo = ByteBuffer.allocate(16).putInt(serializedObj.length).array();
			byte[] binaryId = ByteBuffer.allocate(16).putInt(Id).array();
			return Bytes.concat(binaryId, sizeInfo, serializedObj);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}


}
