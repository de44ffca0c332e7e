/*
 * Runs an automatic flashcard slideshow on its own thread. Each delay period, advance alternately
 * shows a word and then its meaning before moving on to the next entry from its Database. NEXT
 * loads the following page and BACK stops the loop; both take the form's monitor and notify, so
 * the waiting thread reacts at once instead of after the delay. The first page is loaded in the
 * constructor, before MenuList starts the thread.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class FlashRunner extends InfoForm implements Runnable {

	private boolean flip = true;
	private WordEntry currentEntry = null;
	private boolean running = true;
	private Database loader;
	public static final int FULLLIST_MODE = 0;
	public static final int STUDYLIST_MODE = 1;

	public FlashRunner(Displayable parent, Settings option, int source) {
		super("JFlashCard", parent, option, null);
		loader = new Database(option, Database.LIST_FEED_SIZE, source);
		updateNextCommand(false);
	}

	public final void run() {
		try {
			// flip starts true, so the first advance turns it false and shows the word of the
			// first entry.
			flip = true;
			currentEntry = loader.nextEntry();
			int delay = settings.getDelay();
			running = true;
			// the lock is released only while waiting, so commands never change the entries mid-advance
			synchronized (this) {
				while (running) {
					advance();
					// safe wait to mimic Thread.sleep.
					try { this.wait(delay); } catch (InterruptedException ex) {
						System.err.println(ex);
					}
				}
			}
		} catch (Throwable t) {
			FlashCardMIDlet.showError(t, previous);
		}
	}

	public final void commandAction(Command c, Displayable d) {
		try {
			if (c.getCommandType() == Command.OK) {
				//load new entries
				synchronized (this) {
					// Resumes paging to load the page after the current one, and removes the NEXT
					// command when that page is the last.
					updateNextCommand(true);
					FlashCardMIDlet.showAlert("", "Loading next 10 words...", 1000,
							AlertType.INFO, null);
					flip = true;
					currentEntry = loader.nextEntry();
					//awake the wait state
					this.notify();
				}
			} else if (c.getCommandType() == Command.BACK) {
				synchronized (this) {
					// Clearing running ends the loop once the wait wakes up. The loader is dropped
					// only while the lock is held, so advance never runs against the null.
					running = false;
					currentEntry = null;
					loader = null;
					WordEntry.clearForm(this);
					super.addCommand(Settings.nextCommand);
					Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(previous);
					//awake the wait state
					this.notify();
				}
			}
		} catch(IllegalMonitorStateException ex){
			//not expected: notify() is called while holding the monitor.
		} catch (Throwable t) {
			FlashCardMIDlet.showError(t, previous);
		}
	}

	private void updateNextCommand(boolean resume){
		boolean lastPage = loader.loadNext(resume);
		if(!lastPage){
			super.addCommand(Settings.nextCommand);
		}else{
			super.removeCommand(Settings.nextCommand);
		}
	}

	// toggles between showing the word and its meaning
	private void advance() {
		// Each entry takes two periods: the word first, then the meaning, which is written into
		// the same item before the cursor moves on.
		flip = !flip;
		if (flip) {
			// show meaning
			WordEntry.showEntryText(currentEntry, this, false, false);
			// advance to the next word.
			currentEntry = loader.nextEntry();
		} else {
			// show word
			WordEntry.showEntry(currentEntry, this);
		}
	}
}
