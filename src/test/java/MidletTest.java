import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class MidletTest {

	@Test
	public void startShowsTheMainMenuAndGivesASerial() throws Exception {
		List menu = (List) Phone.start();
		assertEquals("JFlashCard", menu.getTitle());
		// The main menu must have exactly five entries, with labels in the same order as
		// Settings.mainMenuNames.
		assertEquals(5, menu.size());
		for (int i = 0; i < 5; i++) assertEquals(Settings.mainMenuNames[i], menu.getString(i));
		assertTrue(Phone.commands(menu).contains(Settings.exitCommand));
		assertTrue(Phone.commands(menu).contains(Settings.okCommand));
		// A first start on an empty record store has to fill in a serial.
		assertFalse(Phone.settings().isSerialEmpty());
	}

	@Test
	public void exitShowsCopyrightThenEnds() {
		Displayable about = Phone.press(Phone.start(), Settings.exitCommand);
		assertEquals("Copyright", about.getTitle());
		((InfoForm) about).commandAction(Settings.okCommand, about);
		assertNull(FlashCardMIDlet.midlet);
	}

	@Test
	public void optionsSetDelayAndOrderAndBackKeepsTheChoice() {
		Displayable options = Phone.choose(Phone.start(), "Options");
		List delay = (List) Phone.choose(options, "Delay");
		assertEquals(3, delay.size());
		// On a fresh store the delay list preselects 3 seconds.
		assertEquals("3 seconds", delay.getString(delay.getSelectedIndex()));
		// Choosing a delay returns to the options screen and stores it in milliseconds, so 7
		// seconds becomes 7000.
		assertSame(options, Phone.choose(delay, "7 seconds"));
		assertEquals(7000, Phone.settings().getDelay());

		assertSame(options, Phone.choose(Phone.choose(options, "Order"), "Randomized"));
		assertEquals("Randomized", Phone.settings().getOrderMode());

		delay = (List) Phone.choose(options, "Delay");
		// The cursor is moved to the first entry without confirming it.
		delay.setSelectedIndex(0, true);
		assertSame(options, Phone.press(delay, Settings.backCommand));
		// BACK discards the moved cursor: the list goes back to index 2, the stored 7-second
		// entry, and the delay stays 7000.
		assertEquals(2, delay.getSelectedIndex());
		assertEquals(7000, Phone.settings().getDelay());
	}

	@Test
	public void settingsAreKeptBetweenStarts() {
		Phone.choose(Phone.choose(Phone.choose(Phone.start(), "Options"), "Delay"), "7 seconds");
		// Calling startApp again on the same MIDlet must bring back the 7-second choice made
		// before.
		FlashCardMIDlet.midlet.startApp();
		List delay = (List) Phone.choose(Phone.choose(Phone.current(), "Options"), "Delay");
		assertEquals("7 seconds", delay.getString(delay.getSelectedIndex()));
	}

	@Test
	public void databaseChoiceAsksForAValidKey() {
		List databases = (List) Phone.choose(Phone.start(), "Database");
		assertEquals("Select Database", databases.getTitle());
		// The database list has 22 entries, and "w-y" is the last one.
		assertEquals(22, databases.size());
		assertEquals("w-y", databases.getString(21));
		Displayable registration = Phone.choose(databases, "a");
		assertEquals("Registration", registration.getTitle());
		String text = ((StringItem) ((InfoForm) registration).get(0)).getText();
		// The serial must appear in the registration text after its first character, since indexOf
		// has to be greater than 0.
		assertTrue(text, text.indexOf(Phone.settings().getSerial()) > 0);

		TextField key = (TextField) ((InfoForm) registration).get(1);
		key.setString("1");
		// A wrong key and an empty key both bring the same alert, and the current database stays
		// "q".
		assertEquals("Invalid Access Key", ((Alert) Phone.press(registration, Settings.okCommand)).getString());
		key.setString("");
		assertEquals("Invalid Access Key", ((Alert) Phone.press(registration, Settings.okCommand)).getString());
		assertEquals("q", Phone.settings().getCurrentDbName());
	}

	@Test
	public void databaseWithAStudyListWarnsThenClearsIt() {
		Displayable menu = Phone.start();
		// OK on the browse list opens the detail of the selected word, and ADD then puts that word
		// in the study list.
		Displayable detail = Phone.press(Phone.choose(menu, "Browse"), Settings.okCommand);
		Phone.press(detail, Settings.addCommand);
		Displayable warning = Phone.choose(menu, "Database");
		assertEquals("Warning", warning.getTitle());
		// Confirming the warning leads on to the database list and sets the study list to null.
		assertEquals("Select Database", Phone.press(warning, Settings.okCommand).getTitle());
		assertNull(Phone.settings().studyList);
	}
}
