/*
 * Describes the local_monitor_version table and turns each cursor row into an ItemKey made of the
 * row id and five version strings.
 */
package unnamed;

public class VersionTable extends BaseTable<ItemKey> implements BaseTable.RowMapper {

    public static final String[] COLUMNS = new String[]{
        "_id", "version_code", "version_name",
        "manifest_version_code", "update_version_code", "app_version"
    };

    @Override
    public String[] getColumns() {
        return COLUMNS;
    }

    @Override
    public String getTableName() {
        return "local_monitor_version";
    }

    @Override
    public Object mapRow(BaseTable.CursorWrapper cw) {
        // The arguments follow COLUMNS order, so reordering that array changes which value fills
        // each ItemKey field.
        return new ItemKey(
                cw.getLong(COLUMNS[0]),
                cw.getString(COLUMNS[1]),
                cw.getString(COLUMNS[2]),
                cw.getString(COLUMNS[3]),
                cw.getString(COLUMNS[4]),
                cw.getString(COLUMNS[5])
        );
    }

}
