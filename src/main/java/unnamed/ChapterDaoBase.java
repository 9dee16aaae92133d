package unnamed;

/**
 * Base of the greenDAO table managers of the reader (download chapters, bookshelf, push records,
 * e-book cache, pen annotations, the migrated QingTing tables). It is the shared
 * {@link BaseDbManager}: the session of the named database file, the entity class, the async tasks
 * and the result callback all come from there.
 *
 * @param <T> entity class of the table
 */
public class ChapterDaoBase<T> extends BaseDbManager<T> {

    /**
     * Entity class of the table (the same as {@code tc}), for the managers' own query builders.
     */
    public final Class<T> entityClass;

    /**
     * @param entityClass entity class of the table
     * @param dbName      name of the database file whose DAO session is used (e.g. "hwread.db")
     */
    public ChapterDaoBase(Class<T> entityClass, String dbName) {
        super(entityClass, dbName);
        this.entityClass = entityClass;
    }
}
