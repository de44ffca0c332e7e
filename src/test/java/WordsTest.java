/*
 * Checks the word screens: browsing in pages, search and its closest matches, adding and removing
 * study list entries, the timed runner, paging in Database, and reading saved Settings strings.
 * The runner changes its form on its own thread, so waitShown polls the first item until the
 * expected text appears. runnerThread finds that thread by the FlashRunner.run frame on its stack,
 * so a test can check that BACK ends it. The browse and paging tests need the full list of 25
 * words, which starts with quack and ends with quotient.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class WordsTest {

	// The word and text of the form's first item, as the screen shows them.
	private static String shown(Form form) {
		// An empty form reads as the empty string, so get(0) is never called on it.
		if (form.size() == 0) return "";
		StringItem item = (StringItem) form.get(0);
		// A null text adds nothing, so a word shown without its meaning reads as the label alone.
		return item.getLabel() + (item.getText() == null ? "" : item.getText());
	}

	private static void waitShown(Form form, String expected) throws InterruptedException {
		// Polls at most 100 times, 100 ms apart, about ten seconds in all. The final assert
		// reports the last value seen.
		for (int i = 0; i < 100 && !shown(form).equals(expected); i++) Thread.sleep(100);
		assertEquals(expected, shown(form));
	}

	private static Thread runnerThread() {
		Thread[] threads = (Thread[]) Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
		for (int i = 0; i < threads.length; i++) {
			StackTraceElement[] stack = threads[i].getStackTrace();
			for (int j = 0; j < stack.length; j++) {
				// The first thread with a FlashRunner.run frame anywhere on its stack is taken as
				// the runner.
				if (stack[j].getClassName().equals("FlashRunner") && stack[j].getMethodName().equals("run")) return threads[i];
			}
		}
		throw new AssertionError("no runner thread");
	}

	private static Displayable search(Displayable form, String word) {
		((SearchForm) form).searchField.setString(word);
		return Phone.press(form, Settings.okCommand);
	}

	@Test
	public void browseShowsPagesAndTheDetail() {
		List page = (List) Phone.choose(Phone.start(), "Browse");
		assertEquals("Selected DB: q", page.getTitle());
		// A page holds 20 words plus "More..." at index 20. The second page has the remaining 5,
		// ending with quotient.
		assertEquals(21, page.size());
		assertEquals("quack", page.getString(0));
		assertEquals("More...", page.getString(20));
		page = (List) Phone.choose(page, "More...");
		assertEquals(5, page.size());
		assertEquals("quotient", page.getString(4));
		assertEquals("quota\n配额", shown((Form) Phone.choose(page, "quota")));
	}

	@Test
	public void searchShowsTheWordTheClosestOnesOrAWarning() {
		Displayable form = Phone.choose(Phone.start(), "Search");
		// "Quiz" finds quiz, so the search ignores case.
		assertEquals("quiz\n测验", shown((Form) search(form, "Quiz")));
		List closest = (List) search(form, "quib");
		assertEquals("Closest Match", closest.getTitle());
		// "quib" is not in the list, so the search gives the three closest words, queue, quick and
		// quiet, in that order.
		assertEquals("queue quick quiet", closest.getString(0) + " " + closest.getString(1) + " " + closest.getString(2));
		assertEquals("No match found.", ((Alert) search(form, "quotum")).getString());
		assertEquals("Please enter a word.", ((Alert) search(form, "")).getString());
		// A word whose first letter is not the current database's letter gets its own alert.
		assertTrue(((Alert) search(form, "apple")).getString().startsWith("Starting letter not match database"));
	}

	@Test
	public void closestMatchKeepsThePrecedingWordsIndex() {
		List closest = (List) search(Phone.choose(Phone.start(), "Search"), "quib");
		Phone.press(Phone.choose(closest, "queue"), Settings.addCommand);
		// Study list entries are index strings, and the entry stored here must be "13".
		assertEquals("13", Phone.settings().studyList.elementAt(0));
	}

	@Test
	public void studyListAddsRemovesAndIsSaved() throws Exception {
		Displayable menu = Phone.start();
		Displayable browse = Phone.choose(menu, "Browse");
		Displayable detail = Phone.choose(browse, "quack");
		// The alert reports the count, here 1 of 20.
		assertTrue(((Alert) Phone.press(detail, Settings.addCommand)).getString().startsWith("Adding 1 of 20 words"));
		detail = Phone.choose(browse, "quack");
		assertTrue(Phone.commands(detail).contains(Settings.delCommand));
		Phone.press(detail, Settings.delCommand);
		// Removing the only entry leaves the study list null, not an empty vector.
		assertNull(Phone.settings().studyList);

		Phone.press(Phone.choose(browse, "quiet"), Settings.addCommand);
		assertSame(menu, Phone.press(browse, Settings.backCommand));
		FlashCardMIDlet.midlet.startApp();
		// After startApp the study list must still hold quiet's index 15.
		assertEquals("[15]", Phone.settings().studyList.toString());
		List run = (List) Phone.choose(Phone.current(), "Run");
		// With a study list present, Run first asks which list to run.
		assertEquals("StudyList FullList", run.getString(0) + " " + run.getString(1));
	}

	@Test
	public void runShowsWordThenMeaningAndPagesOn() throws Exception {
		Displayable menu = Phone.start();
		Form runner = (Form) Phone.choose(menu, "Run");
		// Each word is shown first without its meaning, then with its meaning, and then the next
		// word follows.
		waitShown(runner, "quack");
		waitShown(runner, "quack\n嘎嘎叫");
		waitShown(runner, "quaint");
		// NEXT moves from quaint to query. After a second NEXT the command is gone.
		Phone.press(runner, Settings.nextCommand);
		waitShown(runner, "query");
		assertTrue(Phone.commands(runner).contains(Settings.nextCommand));
		Phone.press(runner, Settings.nextCommand);
		assertFalse(Phone.commands(runner).contains(Settings.nextCommand));
		// The thread is looked up before BACK, because afterwards it may already have ended.
		Thread thread = runnerThread();
		assertSame(menu, Phone.press(runner, Settings.backCommand));
		// BACK wakes the runner, which ends at once instead of after its delay.
		thread.join(1000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void runStudyListShowsOnlyListedWords() throws Exception {
		Displayable menu = Phone.start();
		Phone.press(Phone.choose(Phone.choose(menu, "Browse"), "quiet"), Settings.addCommand);
		Phone.choose(Phone.choose(Phone.choose(menu, "Options"), "Order"), "Randomized");
		Displayable source = Phone.choose(menu, "Run");
		Form runner = (Form) Phone.choose(source, "StudyList");
		waitShown(runner, "quiet");
		// Randomized order on a one-word list shows that word again.
		waitShown(runner, "quiet\n安静的");
		waitShown(runner, "quiet");
		assertFalse(Phone.commands(runner).contains(Settings.nextCommand));
		assertSame(source, Phone.press(runner, Settings.backCommand));
	}

	@Test
	public void pagingEndsAfterTheLastPage() {
		Phone.start();
		Settings settings = Phone.settings();
		// With 25 words in pages of 10, the first two loads return false, and the third fills only
		// 5 and returns true.
		Database full = new Database(settings, 10, FlashRunner.FULLLIST_MODE);
		assertFalse(full.loadNext(false));
		assertFalse(full.loadNext(true));
		assertTrue(full.loadNext(true));
		assertEquals(5, full.filled);

		settings.studyList = new Vector();
		// Even indices 0 to 18 make ten entries, which fit one page, so the first load returns
		// true.
		for (int i = 0; i < 10; i++) settings.studyList.addElement(String.valueOf(i * 2));
		Database study = new Database(settings, 10, FlashRunner.STUDYLIST_MODE);
		assertTrue(study.loadNext(false));
		// Index 24 adds an eleventh entry. The load now returns false, the next one returns true,
		// and the single entry on the last page is quotient.
		settings.studyList.addElement("24");
		assertFalse(study.loadNext(false));
		assertTrue(study.loadNext(true));
		assertEquals("quotient", study.nextEntry().word);
	}

	@Test
	public void savedSettingsReadBack() {
		Phone.start();
		// Fields are comma-separated: the third is the delay, the fourth the serial, and the last
		// holds hyphen-ended study list indices, here 3 and 17.
		String saved = "Randomized,15,5000,42,3-17-";
		Settings settings = new Settings(saved);
		assertEquals(saved, settings.toString());
		assertEquals(5000, settings.getDelay());
		assertEquals("42", settings.getSerial());
		assertEquals(2, settings.studyList.size());
		// An empty fourth field leaves the serial empty.
		assertTrue(new Settings("Sequential,15,3000,,4-").isSerialEmpty());
	}
}
