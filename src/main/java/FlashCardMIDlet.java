/*
 * Entry point of a MIDP application that keeps its single instance in a static field, so the
 * static helpers can reach the Display to show alerts and to exit. On start it builds a Settings
 * object from the first record of a record store, or from null when the store is empty, and shows
 * the main menu built with it. saveState writes the settings back as a single record, and only
 * when they are marked dirty.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class FlashCardMIDlet extends MIDlet{
    /**
     * Set by the constructor and cleared by exit; showAlert and exit dereference it, so they must
     * not be called after exit.
     */
    public static FlashCardMIDlet midlet;
    public static MenuList mainScreen;//main menu screen

    public FlashCardMIDlet(){
        midlet=this;
    }

    public final static void exit(){
        // destroyApp runs first to drop the menu, then notifyDestroyed tells the platform the
        // MIDlet has ended.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
        midlet=null;
    }
    //Shows an error alert that stays until dismissed; displayable is shown afterwards if not null.
    public final static void showError(Throwable e, Displayable displayable){
        e.printStackTrace();
        String message;
        if(e instanceof RuntimeException) message=e.getMessage()+"\nPlease report the bug at bugs@mail.example";
        else if(e instanceof OutOfMemoryError) message="OutOfMemryError: JFlashCard requires 120KB of free memory, please contact bugs@mail.example for one that requires less memory.";
        else message=e.toString()+"\nPlease report the bug at bugs@mail.example";
        showAlert("ERROR",message,-1,AlertType.ERROR,displayable);
    }
    public final static void showAlert(String title, String text, int timeout, AlertType type, Displayable displayable){
        Alert a = new Alert(title,text,null,type);
        // The value -1 means the alert stays until dismissed; any other value is a time in
        // milliseconds, so showWarning's 1500 shows it for 1.5 seconds.
        if(timeout==-1) a.setTimeout(Alert.FOREVER);
        else a.setTimeout(timeout);
        // With a next displayable, the display switches to it once the alert closes.
        if(displayable==null) Display.getDisplay(midlet).setCurrent(a);
        else Display.getDisplay(midlet).setCurrent(a,displayable);
    }
    public final static void showWarning(String text){
        showAlert("",text,1500,AlertType.WARNING,null);
    }

    public final void startApp(){
        try{
            Settings.initConfig();
            Settings s=loadState();
            mainScreen=new MenuList("JFlashCard", Settings.mainMenuNames, null, s, Settings.exitCommand);
            Display.getDisplay(this).setCurrent(mainScreen);
        }catch(RecordStoreException ex){ex.printStackTrace();}
    }

    public final void pauseApp(){}

    public final void destroyApp(boolean unconditional){
        mainScreen=null;
    }

    private Settings loadState()throws RecordStoreException{
        RecordStore rs = null;
        Settings s=null;
        try{
            rs = RecordStore.openRecordStore(Settings.getDbName(),true);
            RecordEnumeration re=rs.enumerateRecords(null,null,false);
            if(re.hasNextElement()){//exists => load from the stored record
                // Bytes are decoded with the platform default encoding, which matches getBytes in
                // saveState.
                String string=new String(re.nextRecord());
                s=new Settings(string);
            }else{//not exist => create
                s=new Settings(null);
            }
        }finally{//close RS
            if(rs!=null) rs.closeRecordStore();
        }
        return s;
    }

    public final static void saveState(Settings settings) throws RecordStoreException{
        if(settings.dirty){//only save when changed
            RecordStore rs = null;
            try{
                final String dbName=Settings.getDbName();
                // Deleting and recreating the store leaves exactly one record, the one loadState
                // reads first.
                RecordStore.deleteRecordStore(dbName);//delete the previous rs
                rs = RecordStore.openRecordStore(dbName,true);
                rs.addRecord(settings.toString().getBytes(),0,settings.toString().getBytes().length);
                // Cleared only after addRecord succeeds, so a failed save keeps the settings
                // dirty.
                settings.dirty=false;
            }finally{//close RS
                if(rs!=null) rs.closeRecordStore();
            }
        }
    }

}
