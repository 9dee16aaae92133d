package unnamed;

/**
 * The settings that go with a ReadingRecordQuery service.
 */
public class RecordQuerySettings {
}
