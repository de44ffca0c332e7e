/*
 * Implicit list used for the main menu and the options and run-source menus, and as the base of
 * ChoiceList and ResultList. OK calls activateSelected and BACK calls showInfoOrBack, both of
 * which can be overridden. activateSelected picks its behaviour by comparing menuType by reference
 * with the Settings name arrays, so a menu only works when built from those very arrays. Selected
 * items open the next screen with this list as its return screen, and running a slideshow creates
 * a FlashRunner and starts its thread.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Main menu
 *
 */
public class MenuList extends List implements CommandListener {
	public Displayable backScreen;
	public Settings settings;
	public String[] menuType;

	/**
	 * Creates a menu with the given items.
	 * @param title
	 * @param type
	 * @param parent
	 * @param option
	 */
	public MenuList(String title, String[] type, Displayable parent,
			Settings option, Command extra) {
		super(title, List.IMPLICIT, type, null);
		initialize(parent, option, extra);
		// The item-less constructor leaves menuType null, so activateSelected here does nothing
		// for such a list; ResultList supplies its own.
		this.menuType = type;

	}

	/**
	 * Creates an empty menu.
	 * @param title
	 * @param parent
	 * @param option
	 */
	public MenuList(String title, Displayable parent, Settings option,
			Command extra) {
		super(title, List.IMPLICIT);
		initialize(parent, option, extra);
	}
	
	private void initialize(Displayable parent,
			Settings option, Command extra){
		backScreen = parent;
		setCommandListener(this);
		if(extra!=null)this.addCommand(extra);
		// OK is added to every menu; the extra command is added only when one is given.
		this.addCommand(Settings.okCommand);
		settings = option;
	}

	public final void commandAction(Command command, Displayable displayable) {
		try {
			if (command.getCommandType() == Command.OK) {
				activateSelected();
			} else if (command.getCommandType() == Command.BACK) {
				showInfoOrBack();
			}
		} catch (Throwable t) {
			FlashCardMIDlet.showError(t, backScreen);
		}
	}

	public void activateSelected() throws Exception {
		int index = getSelectedIndex();
		if (menuType == Settings.mainMenuNames) {
			showMainMenuItem(index);
		} else if (menuType == Settings.optionNames) {
			showSettingsItem(index);
		} else if (menuType == Settings.sourceNames) {
			// List source menu.
			startRun(index);
		}
	}

	public void showInfoOrBack() throws Exception {
		// A null return screen marks the main menu: BACK there shows the about form, which has OK
		// only, and any command on it exits the MIDlet.
		if(backScreen == null){
			InfoForm about = new InfoForm("Copyright", null, settings, Settings.okCommand);
			about.removeCommand(Settings.backCommand);
			about.append("JFlashCard 1.5 \n"
					+ "Jordan Lee 2002, 2004. \n" + "author@mail.example");
			Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(about);
		}else{
			Display.getDisplay(FlashCardMIDlet.midlet).setCurrent(backScreen);
		}
	}

	public final void startRun(int sourceIndex) {
		switch(sourceIndex){
		// The index follows Settings.sourceNames: 0 is the study list and 1 is the full list.
		case 0: startRunner(FlashRunner.STUDYLIST_MODE);break;
		case 1: startRunner(FlashRunner.FULLLIST_MODE);break;
		}
	}
	
	public final void showSettingsItem(int index) {
		ChoiceList l;
		Display display = Display.getDisplay(FlashCardMIDlet.midlet);
		switch (index) {
		case 0:
			l = new ChoiceList(Settings.optionNames[0], Settings.delayNames,
					this, Settings.DELAY, settings);
			display.setCurrent(l);
			return;
		case 1:
			l = new ChoiceList("Display Order", Settings.orderNames, this,
					Settings.ORDER, settings);
			display.setCurrent(l);
			return;
		}
	}

	public final void showMainMenuItem(int index) {
		Display display = Display.getDisplay(FlashCardMIDlet.midlet);
		MenuList m;
		switch (index) {
		case 0:
			// The source menu is offered only when a study list exists. A null study list means it
			// is empty, so the full list runs directly.
			if(settings.studyList != null){
				m = new MenuList(Settings.mainMenuNames[0], Settings.sourceNames, this,
						settings, Settings.backCommand);
				display.setCurrent(m);
			}else{
				startRunner(FlashRunner.FULLLIST_MODE);
			}
			break;
		case 1:
			m = new MenuList("Options", Settings.optionNames, this, settings,
					Settings.backCommand);
			display.setCurrent(m);
			break;
		case 2:
			// Changing the database clears the study list, so warn first.
			if(settings.studyList != null){
				InfoForm alert = new InfoForm("Warning", this, settings, Settings.okCommand);
				alert.append("If you change database, your study list will be clear.");
				display.setCurrent(alert);
			}else{
				display.setCurrent(
						new ChoiceList("Select Database", Settings.getDatabaseMenu(),this, 1, settings));
			}
			break;
		case 3:
			// Browsing pages through the database in a ResultList that keeps its own Database.
			ResultList l = new ResultList("Selected DB: " + settings.getCurrentDbName(), this, settings);
			display.setCurrent(l);
			break;
		case 4:
			SearchForm t = new SearchForm(this, settings);
			display.setCurrent(t);
			break;
		}
	}

	private void startRunner(int mode) {
		FlashRunner runner = new FlashRunner(this, settings, mode);
		Display display = Display.getDisplay(FlashCardMIDlet.midlet);
		display.setCurrent(runner);
		// The screen is shown before the thread starts; the first page was already loaded by the
		// FlashRunner constructor.
		Thread t = new Thread(runner);
		t.start();
	}

	
}
