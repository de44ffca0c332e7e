/*
 * Asks for an access key when the user picks a database while a serial is still set. The message
 * shows the serial and the configured price. On OK a valid key clears the serial, lets the
 * originating ChoiceList save the pending database choice, and saves the settings. BACK discards
 * the choice and returns to the main screen.
 */
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

public final class RegistrationForm extends InfoForm {

	private TextField keyField = null;

	public RegistrationForm(ChoiceList parent, Settings option) {
		super("Registration", parent, option, Settings.okCommand);
		StringBuffer sb = new StringBuffer(130);
		sb.append("To access other database, please email author@mail.example with serial number: ")
		.append(option.getSerial())
		.append(new StringBuffer().append(". Registration fee is ").append(
				Settings.config.get("PRICE")).toString());
		keyField = new TextField("Access Key: ", null, 8, TextField.NUMERIC);
		super.append(sb.toString());
		super.append(keyField);
	}

	private boolean checkKey(String serial, String key) {
		// simple key algorithm
		boolean valid = false;
		try{
			// The key must equal serial*13+117, so serial 5 needs key 182. An empty serial or a
			// non-numeric key throws NumberFormatException and counts as invalid.
			if(key!=null && (Integer.parseInt(serial)*13+ 117)== Integer.parseInt(key)){
				settings.resetSerial();
				valid = true;
			}
		}catch(NumberFormatException e){
			//don't care
		}
		return valid;
	}

	public final void onConfirm(Command c) throws Exception {
		String key = keyField.getString();
		// Registered, save settings and return
		if (checkKey(settings.getSerial(), key)) {
			// The cast holds because the constructor only accepts a ChoiceList as parent.
			ChoiceList p = (ChoiceList)previous;
			p.saveAndReturn();
			FlashCardMIDlet.saveState(settings);
			FlashCardMIDlet.showAlert("", "Thank your for registering.", 1000,
					AlertType.CONFIRMATION, FlashCardMIDlet.mainScreen);
		} else {
			// invalid key
			FlashCardMIDlet.showWarning("Invalid Access Key");
		}
	}

	public final void goBack() {
		// Returns to the main screen rather than the list, so the database selection is not saved.
		Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(FlashCardMIDlet.mainScreen);
	}
}
