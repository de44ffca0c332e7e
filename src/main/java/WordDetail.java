/*
 * Shows a word with its meaning and offers ADD or DEL for the study list, which stores line
 * indices as strings. showWord picks the command from the word's current membership, so the form
 * never offers ADD for a word already in the list. onConfirm edits the list, marks the settings
 * dirty and shows an alert that returns to previous.
 */
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public final class WordDetail extends InfoForm {

	private String wordIndex;

	public WordDetail(Displayable parent, Settings option) {
		super("JFlashCard", parent, option, Settings.addCommand);
	}

	public final void showWord(WordEntry e, int index) {
		wordIndex = String.valueOf(index);
		if(settings.studyList != null && settings.studyList.contains(wordIndex)){
			removeCommand(Settings.addCommand);
			addCommand(Settings.delCommand);
		}else{
			removeCommand(Settings.delCommand);
			addCommand(Settings.addCommand);
		}
		WordEntry.showEntryText(e, this, false, true);
	}

	public final void onConfirm(Command c) {
		String message = null;
		if(c == Settings.addCommand){
			if(settings.studyList==null){
				settings.studyList = new Vector();
			}
			int MAX = 20;
			// Caps the list at 20 words; a further ADD only shows the message.
			if(settings.studyList.size() >= MAX){
				message = "Cannot add more than "+MAX+" words.";
			}else{
				settings.studyList.addElement(wordIndex);
				int count = settings.studyList.size();
				message = "Adding "+count+" of "+MAX+" words to study list, goto Run after finish.";
			}
		}else{
			// Any command other than ADD is DEL, which is only offered when the word is in the
			// list, so studyList is non-null here.
			settings.studyList.removeElement(wordIndex);
			// An emptied list goes back to null, the state other screens test for.
			if(settings.studyList.isEmpty()){
				//reset to empty
				settings.studyList = null;
			}
			message = "Removing word from study list...";
		}
		settings.dirty = true;
		FlashCardMIDlet.showAlert("", message, 1500, AlertType.CONFIRMATION, previous);
	}
}
