/*
 * Lists words and opens a WordDetail for the chosen one. Browsing loads 20-word pages from a
 * Database, and when more remain it appends a "More..." item that opens a new ResultList sharing
 * the same loader. Search results arrive as a fixed array. List item i always matches entries[i],
 * because trimEntries leaves nulls only after the filled slots.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 *
 * Displays a list of words, and the selected one's meaning.
 * 
 *
 */
public final class ResultList extends MenuList {
	private WordEntry[] entries = null;
	private Database loader;
	private boolean lastPage, fixedList;
	private WordDetail detailScreen = null;

	public ResultList(String title, Displayable parent, Settings option) {
		super(title, parent, option, Settings.backCommand);
		loadPage(false);
	}

	public ResultList(String title, Displayable parent, Settings option,
			WordEntry[] w) {
		super(title, parent, option, Settings.backCommand);
		entries = w;
		fillList();
		// Preselects the second result; among closest matches, slot 0 holds the word before the
		// searched one.
		setSelectedIndex(1, true);
		lastPage = true;
		fixedList = true;// For search result
	}

	public ResultList(String title, Displayable parent, Settings option,
			Database loader) {
		super(title, parent, option, Settings.backCommand);
		this.loader = loader;
		loadPage(true);
	}

	public final void loadPage(boolean resume){
		if(loader == null)loader = new Database(settings, 20, Database.LOAD_FOR_LIST);
		lastPage = loader.loadNext(resume);
		entries = loader.trimEntries();
		fillList();
		if(!lastPage)super.append("More...", null);
	}

	private void fillList(){
		for (int i=0; i < entries.length; i++) {
			if(entries[i] != null)super.append(entries[i].word,null);
		}
	}

	public final void activateSelected() {
		int index = getSelectedIndex();
		// Click on "More..."
		if (!lastPage && index == super.size() - 1) {
			entries = null;
			detailScreen = null;
			// recreating a new result list
			ResultList returnList = new ResultList(getTitle(), backScreen,
					settings, loader);
			Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(returnList);
			return;
		}
		if (detailScreen == null) {
			detailScreen = new WordDetail(this, settings);
		}
		//calling order important
		detailScreen.showWord(entries[index], entries[index].index);
		Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(detailScreen);
		// Browsing moves the selection to the next word, so pressing OK again steps through the
		// page.
		if(!fixedList&&index<super.size()-1)setSelectedIndex(index + 1, true);
	}

	// Handle BACK press
	public final void showInfoOrBack() throws Exception {
		entries = null;
		detailScreen = null;
		loader = null;
		// Saves here so that study-list changes made in WordDetail are kept when leaving.
		FlashCardMIDlet.saveState(settings);
		super.showInfoOrBack();
	}
}
