/*
 * Holds a book list together with two Integer holders for offset and position, built from content
 * adapter parameters passed to the base model; the fields are public and also exposed through
 * plain getters and setters.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public class BookListModel extends BaseModel {
	public List<GridItem> bookList;
	public DataHolder2<Integer> offsetData;
	public DataHolder2<Integer> positionData;

	public BookListModel(@NonNull ContentAdapterParams params) {
		super(params);
	}

	public List<GridItem> getBookList() {
		return bookList;
	}

	public DataHolder2<Integer> getOffsetData() {
		return offsetData;
	}

	public DataHolder2<Integer> getPositionData() {
		return positionData;
	}

	public void setBookList(List<GridItem> bookList) {
		this.bookList = bookList;
	}

	public void setOffsetData(DataHolder2<Integer> offsetData) {
		this.offsetData = offsetData;
	}

	public void setPositionData(DataHolder2<Integer> positionData) {
		this.positionData = positionData;
	}
}
