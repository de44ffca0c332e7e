/*
 * Holds the user settings and the shared static configuration. settingValues keeps four strings,
 * which toString writes as a comma list followed by the dash-separated study list, and parse reads
 * back. setValue and getSettingIndex convert between list positions and these strings, and dirty
 * marks changes still to be saved. initConfig must fill config before any instance is created,
 * because settingValues reads DEFAULT_DB from it.
 */
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * Container for all user settings.
 *
 */
public final class Settings {
	public static final Hashtable config = new Hashtable(6);
	public static final String[] mainMenuNames={"Run","Options","Database","Browse","Search"};
	public static final Command backCommand = new Command("BACK", Command.BACK, 1);
	public static final Command okCommand = new Command("OK", Command.OK, 1);
	public static final Command nextCommand = new Command("NEXT", Command.OK, 1);
	public static final Command exitCommand = new Command("EXIT", Command.BACK, 1);
	public static final Command addCommand = new Command("ADD", Command.OK, 1);
	public static final Command delCommand = new Command("DEL", Command.OK, 1);

	public static final String[] optionNames={"Delay","Order"};
	public static final String[] sourceNames={"StudyList","FullList"};
	public static final String[] delayNames={"3 seconds", "5 seconds", "7 seconds"};
	public static final String[] orderNames={"Sequential", "Randomized"};

	//Known values that need to be manually maintained in sync.
	private static final String[] delayValues = {"3000", "5000", "7000"};

	/**
	 * Indices 0 to 3 hold the order label, the database menu index, the delay in milliseconds and
	 * the serial.
	 */
	private final String[] settingValues = {"Sequential", getDefaultDb(), "3000", ""};

	public static final int ORDER = 0;
	public static final int DELAY = 2;

	//Word indices of the study list, null when the list is empty.
	public Vector studyList = null;

	public static final Random random = new Random();
	public boolean dirty;

	public final static void initConfig(){
		String[] DATABASE_MENU = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j-k",
				"l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w-y"};
		config.put("DEFAULT_DB", "15");
		config.put("DB_NAME", "JFC1.5_ch");
		config.put("DATABASE_MENU",DATABASE_MENU);
		config.put("ENCODING", "UTF8");
		config.put("PRICE", "18.00");
	}

	//setting: order,database,delay,serial,studyList
	public Settings(String setting) {
		if(setting != null) parse(setting, ',', false);
		else{
			// A new install gets a serial from the shared generator, reduced modulo 200.
			int index = Math.abs(random.nextInt())%200;
			settingValues[3] = java.lang.Integer.toString(index);
			dirty = true;//serial is generated
		}
	}

	public final static String[] getDatabaseMenu(){
		return (String[])config.get("DATABASE_MENU");
	}

	public final static String getDbName(){
		return (String) config.get("DB_NAME");
	}

	public final static String getDefaultDb(){
		return (String) config.get("DEFAULT_DB");
	}

	//Translate Setting object into actual value
	public final void setValue(int index, int realValue){
		String value = null;
		switch(index){
		// Only ids ORDER, 1 and DELAY are mapped; for example setValue(DELAY, 1) stores "5000".
		case ORDER: value = orderNames[realValue]; break;
		case 1: value = String.valueOf(realValue);break;
		case DELAY: value = delayValues[realValue]; break;
		}
		//label comparison, DON'T CHANGE
		if(!settingValues[index].equals(value)){
			settingValues[index] = value;
			dirty = true;
		}
	}

	public final String getCurrentDbName(){
		String value = settingValues[1];
		// The stored value is a position in DATABASE_MENU, so the name returned is a letter or a
		// letter range.
		return getDatabaseMenu()[Integer.parseInt(value)];
	}

	//get actual delay value
	public final int getDelay(){
		return Integer.parseInt(settingValues[DELAY]);
	}

	//get index of option
	public final int getSettingIndex(int index){
		String[] source;
		String value;
		switch(index){
		case ORDER: {source = orderNames; }break;
		case 1: {return Integer.parseInt(settingValues[index]); }
		case DELAY: {source = delayValues; }break;
		default: throw new RuntimeException("Invalid selection");
		}
		value = settingValues[index];
		// Reverse lookup, so "7000" gives 2; a value with no match falls back to 0.
		int i = 0;
		for(int j=0, len=source.length; j<len; j++){
			if(source[j].equals(value)){
				i = j;
				break;
			}
		}
		return i;
	}

	public final String getOrderMode(){
		return settingValues[ORDER];
	}

	public final String getSerial(){
		return settingValues[3];
	}

	public final String toString(){
		StringBuffer sb = new StringBuffer(50);
		// With serial 42 and study list 7 and 12 this gives "Sequential,3,5000,42,7-12-". The
		// trailing comma and dash matter to parse.
		sb.append(settingValues[0]).append(",")
		.append(settingValues[1]).append(",")
		.append(settingValues[2]).append(",")
		.append(settingValues[3]).append(",");
		for (int i = 0; studyList!=null && i < studyList.size(); i++) {
			sb.append(studyList.elementAt(i)).append("-");
		}
		return sb.toString();
	}

	//Only called when key is checked out
	public final void resetSerial(){
		settingValues[3] = "";
		dirty = true;
	}

	private void parse(String s, char splitter, boolean isStudyList){
		int start = 0, end, index = 0;
		// The position just after the last splitter: a token ending there with text still
		// following is the last setting, and the rest is the study list.
		final int LAST_COMMA_INDEX = s.lastIndexOf(splitter) + 1;
		//study list should be the last item
		if(isStudyList){
			studyList = new Vector();
		}
		//loop all splitters
		while((end = s.indexOf(splitter, start)) != -1){
			//do we have another list?
			String token = s.substring(start, end++);
			// Text after the last splitter is the dash separated study list.
			if(end == LAST_COMMA_INDEX && end != s.length()){
				// "Sequential,3,5000,42,7-12-" yields four settings and study list 7, 12, while
				// "Sequential,3,5000,42," leaves studyList null because nothing follows the last
				// comma.
				settingValues[index] = token;
				parse(s.substring(end), '-', true);
				break;
			}
			if(isStudyList){
				studyList.addElement(token);
			}else{
				settingValues[index]= token;
				index++;
			}
			start = end;
		}
	}

	public final boolean isSerialEmpty(){
		// An empty serial is what resetSerial leaves after a valid key, which lets ChoiceList skip
		// registration.
		return getSerial().equals("") ? true : false;
	}
}
