package lt.resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Resource loader of the game. A resource is read whole into memory, so that skip and read on the
 * returned stream always move the full amount (Map depends on it).
 */
public class GRAS {

	/**
	 * @param name absolute path such as "/bin/map.bin"
	 * @return the whole resource, or null when it does not exist
	 */
	public static InputStream getResourceAsStream(String name) {
		InputStream in = GRAS.class.getResourceAsStream(name);
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Fills the whole buffer (an empty one reads nothing). */
	public static void read(DataInputStream in, byte[] buf) throws IOException {
		in.readFully(buf);
	}
}
