/*
 * Stand-in for a device, the sound card, on machines that have none (MicroEmulator's players need
 * an audio line): a Java Sound mixer whose lines take any format, keep time as if they played, and
 * play nothing. Registered in META-INF/services; a real sound card, when there is one, comes first.
 */
package audio;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixer extends MixerProvider {
	static final Mixer.Info INFO = new Mixer.Info("Silent", "test", "plays nothing", "1") {
	};

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		return MIXER;
	}

	private static final Mixer MIXER = new SilentMixerDevice();

	/** A line without controls (volume, pan): the mixer and its lines. */
	abstract static class NoControlLine implements Line {
		public Control[] getControls() {
			return new Control[0];
		}

		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("no controls");
		}
	}

	static class SilentMixerDevice extends NoControlLine implements Mixer {
		private static final Line.Info[] LINES = { new DataLine.Info(Clip.class, null), new DataLine.Info(SourceDataLine.class, null) };

		public Line.Info[] getSourceLineInfo() {
			return LINES;
		}

		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? new Line.Info[] { info } : new Line.Info[0];
		}

		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		public boolean isLineSupported(Line.Info info) {
			return info.getLineClass() == Clip.class || info.getLineClass() == SourceDataLine.class;
		}

		public Line getLine(Line.Info info) {
			return new SilentLine(info);
		}

		public int getMaxLines(Line.Info info) {
			return -1;
		}

		public Line[] getSourceLines() {
			return new Line[0];
		}

		public Line[] getTargetLines() {
			return new Line[0];
		}

		public void synchronize(Line[] lines, boolean maintainSync) {
		}

		public void unsynchronize(Line[] lines) {
		}

		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}

		public void open() {
		}

		public void close() {
		}

		/**
		 * Reports open even before open() is called, whereas a real Java Sound mixer stays closed
		 * until it is opened.
		 */
		public boolean isOpen() {
			return true;
		}

		public void addLineListener(LineListener listener) {
		}

		public void removeLineListener(LineListener listener) {
		}
	}

	/** A clip or a source data line that keeps time and plays nothing. */
	static class SilentLine extends NoControlLine implements Clip, SourceDataLine {
		private final Line.Info info;
		private final Vector listeners = new Vector();
		private AudioFormat format = new AudioFormat(8000, 8, 1, true, false);
		private byte[] data = new byte[0];
		private boolean open, running;
		private long startedAt, written;
		private int loops;

		SilentLine(Line.Info info) {
			this.info = info;
		}

		private long micros(long bytes) {
			return (long) (bytes / (double) Math.max(1, format.getFrameSize()) * 1000000L / format.getFrameRate());
		}

		private void event(LineEvent.Type t) {
			for (int i = 0; i < listeners.size(); i++)
				((LineListener) listeners.elementAt(i)).update(new LineEvent(this, t, getLongFramePosition()));
		}

		public void open(AudioFormat f, byte[] d, int off, int len) {
			format = f;
			data = new byte[len];
			System.arraycopy(d, off, data, 0, len);
			open = true;
		}

		public void open(AudioInputStream s) throws java.io.IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = s.read(buf)) > 0)
				out.write(buf, 0, n);
			byte[] d = out.toByteArray();
			open(s.getFormat(), d, 0, d.length);
		}

		public void open(AudioFormat f, int bufferSize) {
			open(f);
		}

		public void open(AudioFormat f) {
			format = f;
			open = true;
		}

		public void open() {
			open = true;
		}

		public int write(byte[] b, int off, int len) {
			// Takes as long as playing the bytes would, so a synthesizer's pusher does not spin.
			long due = startedAt + micros(written + len) / 1000 - System.currentTimeMillis();
			written += len;
			if (due > 0)
				try {
					Thread.sleep(due);
				} catch (InterruptedException e) {
				}
			return len;
		}

		public void start() {
			if (!running) {
				running = true;
				startedAt = System.currentTimeMillis();
				written = 0;
				event(LineEvent.Type.START);
			}
		}

		public void stop() {
			if (running) {
				running = false;
				event(LineEvent.Type.STOP);
			}
		}

		/**
		 * Any nonzero count keeps the clip running until stop(), since isRunning ends a clip by
		 * itself only when loops is 0. A real Clip repeats count times and then stops at the end.
		 */
		public void loop(int count) {
			loops = count;
			start();
		}

		public boolean isRunning() {
			if (running && info.getLineClass() == Clip.class && loops == 0
					&& (System.currentTimeMillis() - startedAt) * 1000 >= getMicrosecondLength())
				stop();
			return running;
		}

		public boolean isActive() {
			return isRunning();
		}

		public void close() {
			stop();
			open = false;
		}

		public boolean isOpen() {
			return open;
		}

		/**
		 * Returns at once, whereas a real SourceDataLine blocks until its queued data has played;
		 * write here already waits as long as playing would take.
		 */
		public void drain() {
		}

		public void flush() {
		}

		public AudioFormat getFormat() {
			return format;
		}

		public int getBufferSize() {
			return 4096;
		}

		public int available() {
			return 4096;
		}

		public int getFramePosition() {
			return (int) getLongFramePosition();
		}

		public long getLongFramePosition() {
			return (long) (getMicrosecondPosition() * format.getFrameRate() / 1000000L);
		}

		public long getMicrosecondPosition() {
			return running ? (System.currentTimeMillis() - startedAt) * 1000 : 0;
		}

		public float getLevel() {
			return 0;
		}

		public int getFrameLength() {
			return data.length / Math.max(1, format.getFrameSize());
		}

		public long getMicrosecondLength() {
			return micros(data.length);
		}

		/**
		 * Ignored, whereas a real Clip moves its playback position; position here always counts
		 * from the last start().
		 */
		public void setFramePosition(int frames) {
		}

		public void setMicrosecondPosition(long micros) {
		}

		public void setLoopPoints(int start, int end) {
		}

		public Line.Info getLineInfo() {
			return info;
		}

		public void addLineListener(LineListener l) {
			listeners.addElement(l);
		}

		public void removeLineListener(LineListener l) {
			listeners.removeElement(l);
		}
	}
}
