package unnamed;

/**
 * Common base of plain data entities (database rows such as ReaderKeyValue, report events such as
 * the OM100 events). It adds no members of its own.
 */
public class BaseEntity {
}
