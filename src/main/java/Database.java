/*
 * Reads the current word database into a fixed-size entries array one page at a time, then hands
 * the loaded entries out in sequential or random order. The database is a resource of
 * newline-terminated lines, each a word and its meaning separated by a tab. loadNext restarts or
 * continues paging and takes the order from Settings, scanDatabase fills entries either as a page
 * or as search hits, and nextEntry cycles through the filled slots. sequence, pageNumber, lastLine
 * and filled persist between calls, so one instance tracks a reader's progress across pages, while
 * search builds a throwaway instance.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class Database {
	public static final int LIST_FEED_SIZE = 10;
	public int sequence, pageNumber;
	public Settings settings;
	public WordEntry[] entries;
	/**
	 * mode 0 is sequential and 1 is random. filled counts the valid slots in entries, lastRandom
	 * is the previous random pick (-1 before any), and loadMode is FULLLIST_MODE, STUDYLIST_MODE
	 * or LOAD_FOR_LIST.
	 */
	public int mode, filled, lastRandom, lastLine, loadMode;
	public static final int LOAD_FOR_LIST = 2;

	public Database(Settings s, int size, int list){
		sequence = 0;
		mode = 0;
		filled = 0;
		pageNumber = 0;
		lastRandom = -1;
		lastLine = 0;
		loadMode = list;
		settings = s;
		entries = new WordEntry[size];
	}

	//Iterate the results one by one
	public final WordEntry nextEntry() {
		// Indices stay below filled, so stale slots left from an earlier, fuller page are never
		// returned.
		int index = nextIndex(filled);
		return entries[index];
	}

	//return an index based on current iterating mode
	private int nextIndex(int count){
		try {
			// Sequential order wraps with the modulo, so filled 4 gives 0,1,2,3,0. With filled 0
			// both branches divide by zero and fall into the catch below, which yields index 0.
			switch(mode){
			//Sequential
			case 0: return sequence++ % count;
			//Random
			case 1: {
				int index = lastRandom;
				// Redraws until the pick differs from the previous one, so a random run never
				// shows the same word twice in a row; with count 1 the only index is accepted.
				while(index==lastRandom){
					index = Math.abs(Settings.random.nextInt()%count);
					//a single entry is the only choice
					if(count == 1) break;
				}
				lastRandom = index;
				return index;
			}
			default: throw new RuntimeException("Invalid selection");
			}
		} catch (ArithmeticException e) {
			//no entries loaded
			sequence = 0;
			return sequence;
		}
	}
	
	//Loads the next page of entries and applies the order mode
	public final boolean loadNext(boolean resume){
		// Returns true when the scan reached the end of the file, that is, on the last page. Both
		// branches scan from lastLine; the first rewinds paging to 0 before it does.
		boolean end = false;
		// Loads the first page
		if (!resume) {
			resetPaging();
			end = scanDatabase(null);
		} else {
			// Continue after the previous page
			end = scanDatabase(null);
		}
		String order = settings.getOrderMode();
		// Any other order label leaves mode as it was. Sequential order also restarts the cursor
		// at the first entry of the new page.
		if (order.equals("Sequential")) {
			sequence = 0;
			mode = 0;
		} else if (order.equals("Randomized")) {
			mode = 1;
		}
		return end;
	}
	
	private void resetPaging(){
		pageNumber = 0;
		lastLine = 0;
	}

	/*
	 * Fill Word list with selected words.
	 * With a target lower case word, collects the exact match or the closest words.
	 * Otherwise loads the next page.
	 * Returns false on an exact match or when more words remain after the page.
	 */
	private boolean scanDatabase(String target){
		// Stays true unless a full page is followed by another line, or a search finds an exact
		// hit.
		boolean result = true;
		String data = null;
		int lineCount = 0;
		InputStream is = null;
		try{
			// The resource name is the current database name's hash code times 13, followed by
			// ".res", and is looked up relative to this class.
			String resName = (settings.getCurrentDbName().hashCode() * 13) + ".res";
			is = this.getClass().getResourceAsStream(resName);
			if (is == null) throw new RuntimeException("Cannot access database.");
			//Buffer utilities
			is = new BufferedStream(is, 256);
			//extract data byte by byte
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b;
			//calculate line start
			if(loadMode == FlashRunner.FULLLIST_MODE){
				lastLine = pageNumber * LIST_FEED_SIZE;
			}
			// Each scan overwrites entries from slot 0; trimEntries clears the slots this scan did
			// not reach.
			filled = 0;
			//previous line, the closest word below the target
			String previousLine = null;
			while ((b = is.read()) != -1) {
				if (b == '\n') {
					data = new String(out.toByteArray(), (String)Settings.config.get("ENCODING"));
					out.reset();
					lineCount = lineCount + 1;
					// Blank lines are counted too, so an entry's index is its physical line
					// number, the same value the study list stores as a string.
					int currentIndex = lineCount - 1;					
					if (data.equals("")) continue;
					//search
					if(target != null){
						String head = data.substring(0, data.indexOf("\t"));
						String word = head.toLowerCase();
						int compResult = word.compareTo(target);
						//match
						if(compResult == 0){
							//one and only result, return to caller directly.
							addEntry(data, currentIndex);
							return false;
						}
						if(filled == entries.length){
							break;
						}
						// Relies on sorted input: the first word above the target brings in the
						// word before it once, and the following words fill the remaining slots.
						// For example, with 3 slots and target "cas" between "car" and "cat", the
						// result is car, cat and the word after cat.
						if(previousLine != null && compResult > 0){
							//the preceding word comes first
							if(entries[0]==null)addEntry(previousLine, currentIndex - 1);
							addEntry(data, currentIndex);
						}
						//for word comparison
						previousLine = data;
						continue;
					}
					//paging
					else{
						if( currentIndex < lastLine)continue;
						//page not full yet
						else if (filled < entries.length) {
							//Only adds words which are in Study List.
							if(FlashRunner.STUDYLIST_MODE == loadMode &&
									!settings.studyList.contains(String.valueOf(currentIndex)))continue;
							addEntry(data, currentIndex);
							continue;
						}
						else{//last page probe
							// Add "More..." menu item if this is not the last page
							result = false;
							// In a study list, a size that exactly fills the pages loaded so far
							// (for example 10 indices after page 0) means every study word is
							// already shown, so no More item is offered.
							if(FlashRunner.STUDYLIST_MODE == loadMode && (pageNumber+1)*LIST_FEED_SIZE == settings.studyList.size()){
								result = true;
							}
						}
						break;
					}
				} else {
					out.write(b);
				}
			}
			lastLine = lineCount - 1;
			pageNumber++;
			out.close();
			is.close();
			return result;
		}
		catch (IndexOutOfBoundsException e) {
			throw new RuntimeException("Error parsing string: " + data
					+ " at line " + (lineCount-1));
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Your device does not support Unicode (UTF8)");
		}
		//Serious problem: missing file or file corruption
		catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Error loading database");
		}
		//also closes the stream on an exact match or a parse error
		finally {
			try { if (is != null) is.close(); } catch (IOException e) {}
		}
	}

	/*
	 * Add new entry in ascending order, rely on scanDatabase to trigger with
	 * right data.
	 */
	private void addEntry(String data, int index) {
		// Relies on scanDatabase never adding past entries.length.
		entries[filled] = parseEntry(data, index);
		filled++;
	}

	private WordEntry parseEntry(String dataLine, int index) {
		// word and meaning are tab separated
		int tabIndex = dataLine.indexOf("\t");
		// A line without a tab gives indexOf -1, so substring throws IndexOutOfBoundsException,
		// which scanDatabase reports along with the line.
		String word = dataLine.substring(0, tabIndex);
		String meaning = dataLine.substring(tabIndex + 1, dataLine.length());
		return new WordEntry(word, meaning, index);
	}

	public final WordEntry[] trimEntries(){
		//clear the unused slots, so client code can scan from 0 to "null".
		for(int i=filled; i<entries.length;i++)entries[i]=null;
		return entries;
	}

	// Finds the exact match or the closest words.
	public static final WordEntry[] search(String word, Settings option) {
		// Uses three slots: an exact hit fills only slot 0; otherwise the result is the closest
		// word below plus up to two above. The nulls in the returned array tell SearchForm which
		// case occurred.
		Database d = new Database(option, 3, Database.LOAD_FOR_LIST);
		d.scanDatabase(word);
		return d.trimEntries();
	}
}
