/*
 * Searches the selected database for a word of up to 10 characters. The word is checked against
 * the database's letter range and then passed, lower-cased, to Database.search. The three-slot
 * result gives a warning when empty, a WordDetail for a single exact match, or a ResultList of the
 * closest words.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Search window
 *
 */
public final class SearchForm extends InfoForm {

	public TextField searchField = null;

	public SearchForm(Displayable parent, Settings option) {
		super("Selected DB: " + option.getCurrentDbName(), parent, option, Settings.okCommand);
		searchField = new TextField("Search word:", null, 10, TextField.ANY);
		this.append(searchField);
	}

	public final void onConfirm(Command c) throws Exception{
		String word = searchField.getString();
		if (word.equals("")) {
			FlashCardMIDlet.showWarning("Please enter a word.");
			return;
		}
		char firstLetter = word.toLowerCase().charAt(0);
		//a database name is a letter or a range of letters such as "w-y"
		String dbName = settings.getCurrentDbName();
		// Compares with the first and last character of the name, so "x" passes for "w-y" and
		// fails for "a".
		if(firstLetter < dbName.charAt(0) || firstLetter > dbName.charAt(dbName.length() - 1)) {
			FlashCardMIDlet.showWarning("Starting letter not match database, please change datatbase first.");
			return;
		}
		WordEntry[] result = Database.search(word.toLowerCase(), settings);
		// search always returns three slots, so reading result[1] cannot go out of range.
		if (result[0] == null) {
			FlashCardMIDlet.showWarning("No match found.");
		} else if (result[1] == null) {
			// single match: show the detail directly
			WordDetail wd = new WordDetail(this, settings);
			wd.showWord(result[0], result[0].index);
			Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(wd);
		} else {
			ResultList searchResult = new ResultList("Closest Match", this, settings,
					result);
			Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(searchResult);
		}
	}
}
