/*
 * Lets a view take column layout settings and get or set its column type.
 */
package unnamed;

public interface ColumnConfigurable {
    public void configureColumn(int columnContainerGravity, int columnContainerPaddingInDp, float lineGap);

    public int getColumnType();

    public void setColumnType(int columnType);
}
