package game;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;

/**
 * MicroEmulator's device (images, record stores) without a MIDlet, with the game's shared
 * resources loaded as CGame.init loads them; once for all the tests of a run.
 */
class Device {
	private static boolean started;

	static synchronized void start() throws Exception {
		if (started)
			return;
		started = true;
		Headless h = new Headless();
		Field f = Headless.class.getDeclaredField("emulator");
		f.setAccessible(true);
		((Common) f.get(h)).initParams(new ArrayList(Arrays.asList(new String[] { "--rms", "memory" })),
				new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
				Class.forName("org.microemu.device.j2se.J2SEDevice"));
		// a MIDlet of no use but that the device looks images up beside its class
		new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean unconditional) {
			}
		};
		CGame.sound = new SoundManager();
		new MessageQQ();
		CGame.animations = Animation.loadAnimations("/bin/ani.bin");
		CGame.effectAniID = 1;
		CGame.equipIconAniID = 2;
		CGame.CGaniMlgs = new ContractionMLG[4];
		CGame.UINumImage = Tools.loadImage("UI_shuzi", false);
		CGame.hasPutOnImage = Tools.loadImage("hasPutOn", false);
		CGame.processImage = Tools.loadImage("process", false);
		CGame.CoverImage = Tools.loadImage("cover", false);
		CGame.ImgDlgName = Tools.loadImage("dlgName", false);
		CGame.mapMLGCount = 2;
		Map.mapMLGs = new ContractionMLG[2];
		Record.readRecordInfo();
	}
}
