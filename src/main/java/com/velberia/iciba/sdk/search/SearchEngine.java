package com.velberia.iciba.sdk.search;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import unnamed.Entry;
import unnamed.EntryList;
import unnamed.WordEntry;

public final class SearchEngine extends DictionaryBase{
	public static String TAG = "KSearchEngine";
	public Object lock = new Object();
	public Map wordMap = new HashMap();
	public Vector wordList = new Vector();
	
	public SearchEngine(Context context) {
		super(context);
	}
	
	/**
	 * Use keyword to match 
	 * 
	 * @param keyword	Need to match the keyword
	 * @param result	Save the match results
	 * @param currentDicId	id of the dictionary to search, or -1 for all
	 * @return null if keyword is empty or result is null; otherwise result
	 */
	private EntryList collectMatches(String keyword, EntryList result, int currentDicId) {
		// An empty keyword or a null result returns null and leaves result untouched.
		if (TextUtils.isEmpty(keyword)||result == null)
			return null;
		
		int type = charType(keyword);	
		result.setKeyword(keyword);
		synchronized (lock) {
			
			for (int i = 0; i < wordList.size(); i++) {
			if (((Entry)wordList.get(i)).isAvailable()==false)
				continue;
			
				if (currentDicId != -1){			
					if (currentDicId != ((Entry)wordList.get(i)).getDictId())
						continue;
				}
				
				if (((Entry)wordList.get(i)).getCharType() == type) {
					
					//Update "entry" when switch the dictionary
					setEntry(((Entry)wordList.get(i))); //查询词典
					
					int index;
					
					// keyword is reassigned here, so later dictionaries in this loop see the
					// redirected or lowercased form, not the caller's text.
					if (type == 0) 
						if (((Entry)wordList.get(i)).supportsRedirect()) {
							keyword = resolveRedirect(keyword);
							index = findIndex(keyword);
						} else {
							keyword = keyword.toLowerCase(Locale.getDefault());
							index = findIndex(keyword);
						}
					else 
						index = findIndex(keyword);
					
					// A negative loadBlock result means the block could not be loaded, so this
					// dictionary adds nothing.
					if (((Entry)wordList.get(i)).loadBlock(index) >= 0) {
						
						String explanation = getExplanation(keyword);
						if (explanation != null && explanation.length() > 0) {
							
							result.addResult(((Entry)wordList.get(i)), explanation);
						}
					}
				}//Doing search
			}
		}
		return result;
	}
	
	public final EntryList filterWords(String keyword, int currentDicId, String[] line) {

		synchronized (lock) {
			
			// Only entries whose name, with any UTF-8 BOM stripped, equals one of the strings in
			// line are kept. An empty line removes every entry.
			EntryList wordLine = getWordLine(keyword, currentDicId);
			
			for (int j = 0; j < wordLine.size(); j++) {
				Entry e = wordLine.getEntry(j);
				boolean b = false;
				
				for (int k = 0; k < line.length; k++) {
					
					String word = wordLine.getEntry(j).getName();

					// Remove the BOM bytes that means the encoding of the text
					// file
					byte[] srcbytes = word.getBytes();

					// A name whose bytes are only the three BOM bytes is left as is. The bytes use
					// the default charset.
					if (srcbytes.length > 3) {
						if (srcbytes[0] == (byte) 0xEF) {
							if (srcbytes[1] == (byte) 0xBB) {
								if (srcbytes[2] == (byte) 0xBF) {
									word = new String(srcbytes, 3, srcbytes.length - 3);
								}
							}
						}
					}
					
					if (word.equals(line[k])) {
						b = true;
						break;
					}
				}
				
				if (b == false) {
					wordLine.removeEntry(e);
					// j is stepped back so the same position is read again after the removal.
					j--;
				}
		}
			
			return wordLine;
			
		}
	
	}
	
	/**
	 * Put the word into the wordList
	 *
	 * @param keyword	keyword
	 * @param inserToWordListHead	not used
	 *
	 * @return entry	Save the information of the keyword
	 */
	public final Entry addEntry(String keyword, boolean inserToWordListHead) {
		Entry entry;
		synchronized (lock) {
			// The entry is always appended. Duplicates are allowed, and inserToWordListHead has no
			// effect.
			entry = new WordEntry(keyword);
			wordList.add(entry);
		}
		return entry;
		}

	/**
	 * Use keyword to find word information
	 *
	 * @param keyword
	 * @return EntryList
	 */
	public final EntryList search(String keyword, int currentDicId) {
		return collectMatches(keyword, new EntryList(), currentDicId);
			}

	
	/**
	 * Use keyword to find word information
	 *
	 * @param keyword
	 * @return EntryList
	 */
	public final EntryList getWordLine(String keyword, int currentDicId) {
		EntryList result = new EntryList();

		int type = charType(keyword);		
		int index;
		
		synchronized (lock) {
			
			Entry entry;
			// wordList results come first, then wordMap results go into the same list. The lock is
			// reentrant, so the nested synchronized block does not block.
			collectMatches(keyword, result, currentDicId);
			
			String word = keyword;
			Iterator iterator = wordMap.keySet().iterator();
			
			while (iterator.hasNext()) {
				entry = (Entry) wordMap.get(iterator.next());
				// Skip other dictionaries unless all are searched (-1)
				if (currentDicId != -1)
					if (currentDicId != entry.getDictId())
						continue;
				
				if (entry.getCharType() != type)
					continue;
						
				if (entry.isAvailable() == false)
					continue;
				
				// Set entry the current dictionary
				setEntry(entry);
				// Get the keyword index in dictionary
				if (entry.supportsRedirect()) {
					word = resolveRedirect(keyword);
				} else {
					// word is lowercased cumulatively across map entries. The redirect branch
					// starts again from the original keyword.
					word = word.toLowerCase(Locale.getDefault());
				}
				
				index = findIndex(word);
				
				if (entry.loadBlock(index) < 0) {
					System.out.println("The dictionary is error!");
				} else {
					// Get keyword's explanation
					String explanation = getExplanation(word);
					if (explanation != null && explanation.length() > 0)
						result.addResult(entry, explanation);
				}
			}
		}
	
		String message = "getWordLine end wordLine.size()=" + result.size();
		return result;
	}
	
	/**
	 * Put a new Entry for the keyword into wordMap, replacing an existing one.
	 *
	 * @param keyword	the keyword
	 * @return	the new Entry
	 */
	public final Entry putEntry(String keyword) {
		Entry entry;
		synchronized (lock) {
			// The old entry for keyword is dropped, and the new WordEntry replaces it.
			if (wordMap.containsKey(keyword))
				wordMap.remove(keyword);

				entry = new WordEntry(keyword);
				wordMap.put(keyword, entry);
			
			}
		
		return entry;
	}
}
