package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletResourceLoader;

/**
 * Starts a MIDlet in MicroEmulator without a window, as its own start does, and drives it
 * through the emulator's display: commands, keys, and the current screen's fields.
 */
public class MidletRig {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream oldOut = System.out;

	public MidletRig(String midletClass) throws Exception {
		System.setOut(new PrintStream(new TeeStream(out, oldOut), true, "UTF-8"));
		Headless.main(new String[] { midletClass });
	}

	public void close() {
		// ends the MIDlet's context (its threads and timers) before another MIDlet starts
		MIDlet m = MIDletBridge.getCurrentMIDlet();
		if (m != null) {
			MIDletBridge.destroyMIDletContext(MIDletBridge.getMIDletContext(m));
		}
		System.setOut(oldOut);
	}

	public String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public DisplayAccess display() {
		MIDlet m = MIDletBridge.getCurrentMIDlet();
		return MIDletBridge.getMIDletAccess(m).getDisplayAccess();
	}

	public Displayable current() {
		return display().getCurrent();
	}

	/** Waits until the current screen is of the named class. */
	public Displayable waitFor(String simpleName) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Displayable d = MIDletBridge.getCurrentMIDlet() == null ? null : current();
			if (d != null && d.getClass().getSimpleName().equals(simpleName)) {
				return d;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + simpleName + " shown, current: " + current());
	}

	public void command(String label) throws Exception {
		Displayable d = current();
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		Vector cmds = (Vector) m.invoke(d);
		for (int i = 0; i < cmds.size(); i++) {
			Command c = (Command) cmds.elementAt(i);
			if (c.getLabel().equals(label)) {
				display().commandAction(c, d);
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	public void key(int code) {
		display().keyPressed(code);
	}

	/** Waits until the named field of o holds a value that contains part. */
	public static String waitField(Object o, String name, String part) throws Exception {
		for (int i = 0; i < 200; i++) {
			Object v = field(o, name);
			if (v != null && v.toString().indexOf(part) >= 0) {
				return v.toString();
			}
			Thread.sleep(50);
		}
		throw new AssertionError(name + " never showed " + part + ": " + field(o, name));
	}

	/** A class as the MIDlet's own class loader loads it. */
	public Class midletClass(String name) throws ClassNotFoundException {
		return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
	}

	/** Makes the MIDlet's resource lookups find the given file content (null: none) under name first. */
	public static void overrideResource(final String name, final String content) {
		final ClassLoader loader = MIDletResourceLoader.classLoader;
		MIDletResourceLoader.classLoader = new ClassLoader(loader) {
			public java.io.InputStream getResourceAsStream(String n) {
				if (n.equals(name)) {
					return content == null ? null : new java.io.ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
				}
				return loader.getResourceAsStream(n);
			}
		};
	}

	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static class TeeStream extends java.io.OutputStream {
		private final java.io.OutputStream a, b;

		TeeStream(java.io.OutputStream a, java.io.OutputStream b) {
			this.a = a;
			this.b = b;
		}

		public void write(int c) throws java.io.IOException {
			a.write(c);
			b.write(c);
		}
	}
}
