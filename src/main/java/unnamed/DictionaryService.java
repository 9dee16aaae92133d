package unnamed;

import com.torbedor.iReader.dict.TranslateWordListener;

/**
 * 词典接口
 */
public interface DictionaryService {

	/**
	 * 生成百度百科网页
	 *
	 * @param word 搜索的词语
	 * @return 百度百科Url
	 */
	String generateBaikeSearchUrl(String word);

	/**
	 * 生成iciba查词去网页
	 *
	 * @param word 搜索的词语
	 * @return iciba查词去网页Url
	 */
	String generateIcibaSearchUrl(String word);

	/**
	 * 释放词典
	 *
	 * @param version      词典版本
	 * @param isInternalDb true:是阅读安装包内部数据库
	 */
	void initDict(String version, boolean isInternalDb);

	/**
	 * 读音发音
	 *
	 * @param word 选中的词语
	 */
	void pronounceWord(String word);

	/**
	 * 翻译选中的单词
	 *
	 * @param word     选中的词语
	 * @param listener 翻译结果回调
	 */
	void translateWord(String word, TranslateWordListener listener);
}
