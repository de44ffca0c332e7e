/*
 * Lets tests drive the MIDlet without a screen: start runs it headless with an in-memory record
 * store, and press and choose call a screen's command listener directly. After each action they
 * call current, which waits for the display changes queued so far before reading the shown screen.
 * Tests use commands to read a screen's command list and settings to read the main screen's
 * settings.
 */
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless mode and presses its keys.
 */
public final class Phone {

	// A first start: a new MIDlet with an empty record store.
	public static Displayable start() {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "FlashCardMIDlet"});
		return current();
	}

	// The screen shown once the display changes asked for so far are done.
	public static Displayable current() {
		final Display display = Display.getDisplay(FlashCardMIDlet.midlet);
		// The array lets the Runnable set the flag, and it is also the lock that both threads use.
		final boolean[] done = {false};
		display.callSerially(new Runnable() {
			public void run() {
				synchronized (done) {
					done[0] = true;
					done.notify();
				}
			}
		});
		synchronized (done) {
			try {
				// Checking the flag first means a Runnable that ran before this lock was taken
				// still counts. After five seconds the wait stops and the current screen is read
				// anyway.
				if (!done[0]) done.wait(5000);
			} catch (InterruptedException e) {
				throw new RuntimeException(e.toString());
			}
		}
		return display.getCurrent();
	}

	public static Displayable press(Displayable screen, Command c) {
		((CommandListener) screen).commandAction(c, screen);
		return current();
	}

	// Moves the cursor to the item and presses OK.
	public static Displayable choose(Displayable screen, String item) {
		List list = (List) screen;
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(item)) {
				list.setSelectedIndex(i, true);
				return press(list, Settings.okCommand);
			}
		}
		// The test fails if the label is not on the list, and the error message names the list's
		// title.
		throw new AssertionError(item + " is not on " + list.getTitle());
	}

	public static Vector commands(Displayable screen) throws Exception {
		// The screen's commands are read through the declared getCommands method, with access
		// checks turned off.
		Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		return (Vector) m.invoke(screen);
	}

	public static Settings settings() {
		return FlashCardMIDlet.mainScreen.settings;
	}
}
