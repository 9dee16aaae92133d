/*
 * Column item that only adds ShareCapable to ColumnContentItem2. Its constructor hands the state
 * and content wrapper straight to the parent.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;

public class ColumnContentItem5 extends ColumnContentItem2 implements ShareCapable {
	public ColumnContentItem5(@NonNull ColumnState NodeLevel, @NonNull ContentWrapper ContentWrapper) {
		super(NodeLevel, ContentWrapper);
	}
}
