/*
 * Parsed QR result of plain text type, holding the text and its language; the display string is
 * the text alone, without the language.
 */
package unnamed;

public final class TextDisplayResult extends ParsedResult {

	public final String text;
	public final String language;

	public TextDisplayResult(String text, String language) {
		super(QrContentType.TEXT);
		this.text = text;
		this.language = language;
	}

	public String getText() {
		return text;
	}

	public String getLanguage() {
		return language;
	}

	@Override
	public String getDisplayResult() {
		return text;
	}

}
