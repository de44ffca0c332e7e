import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Message display menu, General purpose confirmation form.
 *
 */
public class InfoForm  extends Form implements CommandListener {
	public Displayable previous;
	public Settings settings;

	public InfoForm(String title, Displayable parent, Settings option, Command ok) {
		super(title);
		previous = parent;
		settings = option;
		this.setCommandListener(this);
		this.addCommand(Settings.backCommand);
		if(ok!=null)this.addCommand(ok);
	}

	public void commandAction(Command c, Displayable d) {
		try{
			if(getTitle().equals("Copyright")){
				FlashCardMIDlet.exit();
				return;
			}
			if(c.getCommandType()==Command.OK){
				onConfirm(c);
			}else if(c.getCommandType()==Command.BACK){
				goBack();
			}
		}catch(Throwable t){
			FlashCardMIDlet.showError(t, previous);
		}
	}

	public void onConfirm(Command c) throws Exception{
		if(getTitle().equals("Warning")){
			//reset to empty
			settings.studyList = null;
			// Confirming the warning drops the study list and marks the settings dirty, then opens
			// the database choice (setting id 1) with the same return screen.
			settings.dirty = true;
			Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(
					new ChoiceList("Select Database", Settings.getDatabaseMenu(), previous, 1, settings));
		}
	}

	public void goBack() throws Exception{
		Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(previous);
	}
}
