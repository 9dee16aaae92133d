/*
 * Looks up words in the dictionary Entry last passed to setEntry. charType classifies a keyword,
 * binarySearch and findIndex choose the block to load, getExplanation slices the matching word's
 * text out of chars by offsets, and resolveRedirect follows '&' lines to a target spelling.
 * Because entry is shared state, setEntry and the block load must come first.
 */
package com.velberia.iciba.sdk.search;

import android.content.Context;

import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Entry;

public class DictionaryBase {

	/**
	 * Returns -2 for null or empty, 0 when the first char is an ASCII letter, digit, apostrophe or
	 * any char at or below '.', 1 inside the Unicode CJK ideograph ranges below, and -1 otherwise.
	 */
	public static int charType(String keyWord) { // 界定字符类型

		if (keyWord == null || keyWord.length() == 0)

			return -2;

		if ((keyWord.charAt(0) <= 'z' && keyWord.charAt(0) >= 'a')

				|| (keyWord.charAt(0) <= 'Z' && keyWord.charAt(0) >= 'A')

				|| (keyWord.charAt(0) <= '9' && keyWord.charAt(0) >= '0')

				|| keyWord.charAt(0) == '\''

				|| keyWord.charAt(0) <= '.'

				|| keyWord.charAt(0) <= '-'

				|| keyWord.charAt(0) <= '$') {

			return 0;

		} else if ((keyWord.charAt(0) >= (char) 0x3400 && keyWord.charAt(0) <= (char) 0x4DB5)

				|| (keyWord.charAt(0) >= (char) 0x4E00 && keyWord.charAt(0) <= (char) 0x9FA5)

				|| (keyWord.charAt(0) >= (char) 0x9FA6 && keyWord.charAt(0) <= (char) 0x9FBB)

				|| (keyWord.charAt(0) >= (char) 0xF900 && keyWord.charAt(0) <= (char) 0xFA2D)

				|| (keyWord.charAt(0) >= (char) 0xFA30 && keyWord.charAt(0) <= (char) 0xFA6A)

				|| (keyWord.charAt(0) >= (char) 0xFA70 && keyWord.charAt(0) <= (char) 0xFAD9)) {

			return 1;

		}

		return -1;// Other letter

	}//界定字符类型

	public final void setEntry(Entry e) { // 此函数用来设置本词典的 指针

		entry = e;

	}

	public final int findIndex(String keyWord) {

		return binarySearch(entry.blockKeys, keyWord);

		}

	/**
	 * Expects sorted keys and returns the index of the last key not greater than keyWord, or 0
	 * when keyWord sorts before every key.
	 */
	public static int binarySearch(String[] key, String keyWord) { // 折半查找

		int i = 0, j;

		int mid = 0;

		int afterPos = 0;

		// Bisects when there are more than five keys; e.g. keys a,c,e,g,i,k and "f": mid 2 holds
		// "e" and "g" follows, so 2 is returned.
		if (key.length > 5) {// 折半法查找

			j = key.length - 1;

			while (mid != key.length - 2) {

				mid = (i + j) / 2;

				afterPos = keyWord.compareTo((key[mid]));

				int temp = keyWord.compareTo(key[mid + 1]);

				if (afterPos == 0 || (afterPos > 0 && temp < 0)) // 是父的话
				{

					return mid;

				} else if (afterPos < 0) // 是子的话
				{

					if (mid == 0) {

						return mid;

					}

					j = mid; // 本身不可能等于零

				}

				else if (afterPos > 0) {// 是子的话

					i = mid;

				}

			}

			return key.length - 1;

		}

		// Linear scan for short arrays; e.g. keys b,d,f: "e" stops at f and returns 1, "z" runs
		// off the end and returns 2, "a" returns 0.
		for (i = 0; i < key.length; i++) {

			afterPos = keyWord.compareTo(key[i]);

			if (afterPos == 0) {

				return i;

			} else if (afterPos < 0) {

				break;

			}

		}

		if (i > 0)

			return i - 1;

		return 0;

	}

	//取得本词典的详细解释。
	public final String getExplanation(String keyword) { 

		String string = null;
		if (!entry.isBlockLoaded())
			return string;

		int index = 0;
		String[] key = null;
		key = entry.words;
		int i = 0, j;
		int mid;
		boolean matched = false;
		// 折半法查找
		j = key.length - 1;
		for (;;) {
			mid = (i + j) / 2;
			int c = keyword.compareTo(key[mid]);
			if (c < 0) {
				if (mid == i) {
					break;
				}
				j = mid;
			} else if (c > 0) {
				if (mid == j)
					break;
				i = mid;
			} else {
				matched = true;
				break;
			}
			// Checks key[j] once i and j are adjacent; e.g. words a,b,c,d with "d": mids 1 and 2
			// raise i, then mid+1 equals j=3 and key[3] matches.
			if (++mid == j) {
				if (keyword.compareTo(key[mid]) == 0)
					matched = true;
				break;
			}
		}
		if (matched) {
			index = mid;
		} else {
			index = -1;
		}

		Entry explain;
		
		explain = entry;
		
		if (index >= 0) {
			int start;
			int end;
			String text = explain.getName();

			// Remove the BOM bytes that mean the encoding of the text file
			byte[] srcbytes = text.getBytes();
			// Strips a leading UTF-8 byte order mark from the dictionary name before the
			// comparison.
			if (srcbytes.length > 3) {
				if (srcbytes[0] == (byte) 0xEF) {
					if (srcbytes[1] == (byte) 0xBB) {
						if (srcbytes[2] == (byte) 0xBF) {
							text = new String(srcbytes, 3, srcbytes.length - 3);
						}
					}
				}
			}

			// For this name and dict type, nearby words may repeat the keyword, so all of their
			// texts are joined.
			if (text.equals("汉汉词典") && explain.getDictType() == 1) {

				start = index - 2;

				end = index + 3;

				// Clamps the window index-2 to index+2 to the words array; e.g. index 0 with three
				// words gives start 0 and end 3.
				while (true) {

					if (start < 0) {

						start++;

						continue;

					}

					if (end > entry.words.length) {

						end--;

						continue;

					}

					break;

				}

				string = "";

				for (int j2 = start; j2 < end; j2++) {

					if (keyword.equals(entry.words[j2])) {

						if (explain.offsets != null && explain.chars != null) {

							int textStart = explain.offsets[j2].intValue() / 2;

							int textEnd;

							if (explain.offsets.length > (j2 + 1))
								textEnd = explain.offsets[j2 + 1].intValue() / 2;
							else {
								// Without a following offset (offsets are halved to index chars),
								// end grows per char until a '+' or the end of chars; e.g. start
								// 10 with '+' at 14 gives end 13, copying chars 10 to 12.
								textEnd = textStart;

								for (int i2 = 1;; i2++) {

									if ((textStart + i2) >= explain.chars.length)

										break;

									else if (explain.chars[textStart + i2] == '+')

										break;

									textEnd++;

								}

							}

							char tempbuf[] = new char[textEnd - textStart];

							for (int i2 = 0; i2 < (textEnd - textStart); i2++)

								tempbuf[i2] = explain.chars[textStart + i2];

							String str = new String(tempbuf);

							// The first match is kept whole; later ones go on a new line and drop
							// lines starting with '+' or '^'.
							if (string.length() > 0) {

								string += "\n";

								String[] substr = str.split("\n");

								str = "";

								for (String exStr : substr) {

									if (exStr.startsWith("+")

									|| exStr.startsWith("^"))

										continue;

									if (str.length() > 0)

										str += "\n";

									str += exStr;

								}

							}

							string += str;

						}

					}

				}

				if (string.length() <= 0)

					string = null;

			}

			else if (explain.offsets != null && explain.chars != null) {

				start = explain.offsets[index].intValue() / 2;

				if (explain.offsets.length > (index + 1))
					end = explain.offsets[index + 1].intValue() / 2;
				else {
					end = start;

					for (int i2 = 1;; i2++) {

						if ((start + i2) >= explain.chars.length)

							break;

						else if (explain.chars[start + i2] == '+')

							break;

						end++;

					}

				}

				char tempbuf[] = new char[end - start];

				for (int i2 = 0; i2 < (end - start); i2++)

					tempbuf[i2] = explain.chars[start + i2];

				string = new String(tempbuf);

			}

		}

		return string;
	}

	/**
	 * Returns the lowercased keyword or a redirect target taken from '&' lines of its explanation;
	 * later '&' lines override earlier ones unless the keyword is returned first.
	 */
	public final String resolveRedirect(String keyword) {

		String string = keyword.toLowerCase(Locale.getDefault());
		int index = binarySearch(entry.redirectKeys, string);
		if (entry.loadRedirectBlock(index) >= 0) {
			String explain = getExplanation(string);
			if (explain != null) {
				StringTokenizer st = new StringTokenizer(explain, "\n");
				while (st.hasMoreTokens()) {
					String line = st.nextToken();
					if (line.charAt(0) == '&') {
						String[] tempstr = line.substring(1).split(",");
						// A sole target is taken; a last target without uppercase ASCII letters is
						// taken; otherwise the original keyword if listed, else the first target.
						if (1 == tempstr.length) {
							string = tempstr[0];
							continue;
						}
						Pattern p = Pattern.compile("[A-Z]+");
						Matcher m = p.matcher(tempstr[tempstr.length - 1]);
						if (!m.find(0)) {
							string = tempstr[tempstr.length - 1];
							continue;
						}
						for (String str : tempstr) {
							if (str.equals(keyword)) {
								string = keyword;
								return string;
							}
						}
						string = tempstr[0];
					}
				}
			}
		}
		return string;
	}

	/**
	 * A null entry makes findIndex, getExplanation and resolveRedirect throw NullPointerException.
	 */
	public Entry entry;
	
	public DictionaryBase(Context context) {	
	}

}
