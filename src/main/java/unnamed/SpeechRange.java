package unnamed;

/**
 * The stretch of the open book that read-aloud starts from ({@link com.huawei.reader.bookshelf.api.IReaderToSpeechService}
 * onRangeStartSpeech). No code in the project reads its content yet, so it carries none.
 */
public class SpeechRange {
}
