/*
 * Shows one setting as a single-choice list, preselected with its stored value, and on OK writes
 * the chosen index back through Settings.setValue and saves it. Choosing a database while a serial
 * is still set goes to a RegistrationForm instead, which calls saveAndReturn itself once the key
 * checks out.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class ChoiceList extends MenuList {
	private int settingId;
	private int initialIndex;

	public ChoiceList(String title, String[] type, Displayable parent,
			int setting, Settings option){
		super(title, type, parent, option, Settings.backCommand);
		settingId = setting;
		initialIndex = settings.getSettingIndex(settingId);
		setSelectedIndex(initialIndex, true);
	}

	public final void activateSelected() throws Exception{
		// This compares array identity with the shared config array, so only a list built from
		// getDatabaseMenu takes this path.
		if(this.menuType == Settings.getDatabaseMenu() && !settings.isSerialEmpty()){
			RegistrationForm reg = new RegistrationForm(this, settings);
			Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(reg);
		}
		else{
			saveAndReturn();
			FlashCardMIDlet.saveState(settings);
		}
	}

	public final void saveAndReturn(){
		int index = getSelectedIndex();
		settings.setValue(settingId, index);
		Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(backScreen);
		}

	//Show original settings when button BACK is pressed
	public final void showInfoOrBack() throws Exception{
		// Restores the stored choice so the list no longer shows a selection that was never saved.
		setSelectedIndex(initialIndex, true);
		super.showInfoOrBack();
	}
}
