/*
 * Hands out the wrapped stream's bytes one at a time from a buffer, and refills the buffer with
 * one bulk read only after every byte from the previous fill has been returned.
 */
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the wrapped stream through a buffer, CLDC has no BufferedInputStream.
 *
 */
public final class BufferedStream extends InputStream {
	private InputStream in;
	private byte[] buffer;
	private int count, position;

	public BufferedStream(InputStream is, int size) {
		in = is;
		buffer = new byte[size];
	}

	public final int read() throws IOException {
		if (position == count) {
			count = in.read(buffer, 0, buffer.length);
			position = 0;
			// A refill that yields 0 or -1 is end of stream, and resetting count to 0 lets the
			// next call try to refill again.
			if (count <= 0) {
				count = 0;
				return -1;
			}
		}
		return buffer[position++] & 0xff;
	}

	public final void close() throws IOException {
		in.close();
	}
}
