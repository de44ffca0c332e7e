/*
 * A word, its meaning and its line index, with helpers that draw them on a form. showEntry puts
 * the word as the label of a single item, and showEntryText sets the meaning as that item's text
 * or appends it as a new item.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 *
 * Encapsulates word and meaning.
 */
public final class WordEntry {

	public String word, meaning;
	public int index;

	public WordEntry(String w, String m, int i) {
		word = w;
		meaning = m;
		index = i;
	}

	public final static void showEntry(WordEntry e, Form form){
		clearForm(form);
		StringItem si = new StringItem(e.word, null);
		form.append(si);
	}

	public final static void clearForm(Form form){
		// remove all items
		while(form.size() != 0) form.delete(0);
	}

	/**
	 * Description: show the meaning, either as a new item or as the text of the first item.
	 * @param overwrite append the meaning as a new item
	 * @param detail show the word first
	 */
	public final static void showEntryText(WordEntry e, Form form,
			boolean overwrite, boolean detail) {
		if(detail) showEntry(e, form);

		if(overwrite){
			StringItem body = new StringItem(null, e.meaning);
			form.append(body);
		}else{
			// Requires item 0 to be the StringItem from an earlier showEntry on this form; the
			// meaning then appears under the word label.
			StringItem body = (StringItem)form.get(0);
			body.setText("\n"+e.meaning);
		}
	}
}
