package unnamed;

/**
 * What a database operation gave (data) and which operation it was (operationType).
 */
public class DatabaseResult extends DbResult {
}
