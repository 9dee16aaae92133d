/*
 * Serializable holder for a recommended word and its reason; getFormatHint shows the word alone
 * when the reason is blank, and otherwise shows both through FORMAT_TEMPLATE.
 */
package unnamed;

import java.io.Serializable;

public class WordHint implements Serializable {

	public static final long serialVersionUID = 5591985698484840354L;

	public static final String FORMAT_TEMPLATE = "%1$s: %2$s";

	/**推荐词*/
	public String recWord;
	/**推荐理由*/
	public String recDesc;

	/**
	 * 联想搜索词输出格式化，若{@link #recDesc} 为空，直接返回{@link #recWord}，否则返回 FORMAT_TEMPLATE 格式字符内
	 */
	public String getFormatHint() {
		if (StringUtils4.isBlank(recDesc)) {
			return recWord;
		}
		// FORMAT_TEMPLATE places the word first, then a colon and a space, then the reason.
		return StringUtils4.formatForShow(FORMAT_TEMPLATE, recWord, recDesc);
	}

	public String getRecDesc() {
		return recDesc;
	}

	public String getRecWord() {
		return recWord;
	}

	public void setRecDesc(String recDesc) {
		this.recDesc = recDesc;
	}

	public void setRecWord(String recWord) {
		this.recWord = recWord;
	}
}
