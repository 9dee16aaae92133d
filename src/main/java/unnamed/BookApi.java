package unnamed;

/**
 * The cached reader-cloud queries (book info, user rights, VIP rights, products) under the name some
 * callers use; they are those of {@link ReaderInterfaceCacheUtil}.
 */
public class BookApi extends ReaderInterfaceCacheUtil {
}
