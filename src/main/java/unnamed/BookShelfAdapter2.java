/*
 * Feeds a grid of book cover views in one of two modes: shelf mode reads entries by position from
 * the shared ShelfDataManager singleton, while folder mode reads one folder's book list, fetched
 * once by the five-argument constructor. getView inflates or reuses a container, and then bindItem
 * (shelf) or bindBookView (folder) fills its cover view. Both binders mark a book as selected when
 * its bookId equals selectedId, or, when its bookId is 0, when its name equals bookName. They
 * report each match to the optional DefaultSelectListener. updateBookName changes that target and
 * rebinds through notifyDataSetChanged.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.bookshelf.ui.BookImageView.ImageStatus;
import com.torbedor.iReader.bookshelf.ui.BookImageViewContainer;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.tools.Util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Title BookShelfAdapter2.java
 * @Description 书架数据适配器
 */
public class BookShelfAdapter2 extends BaseAdapter  implements IDragSelectAdapter{

	public Context context;
	
	//mode有BOOKSHELF和FOLDER两种
	public int mode;
	/**
	 * getCount and getView test only for MODE_FOLDER, while getItem tests only for MODE_SHELF.
	 */
	public static final int MODE_SHELF = 0;
	public static final int MODE_FOLDER = 1;
	
	//FOLDER模式需要用到folderName
	public String folderName;
	
	/**
	 * bookName is the match target only for books whose bookId is 0; all other books are matched
	 * against selectedId.
	 */
	public String bookName;
	public int selectedId;
	public DefaultSelectListener listener;

	//FOLDER模式需要用到books
	public List<BookInfo4> books;

	/**
	 * books and folderName stay null here, so in folder mode getCount returns 0 and getItem
	 * returns null.
	 */
	public BookShelfAdapter2(Context context, int mode, String bookName, int selectedId) {
		this.context = context;
		this.mode = mode;
		this.bookName = bookName;
		this.selectedId = selectedId;
	}
	
	/**
	 * The folder's list is fetched once; getCount, getItem and bindBookView all read this same
	 * reference afterwards.
	 */
	public BookShelfAdapter2(Context context, int mode, String folderName, String bookName, int selectedId) {
		this.context = context;
		this.mode = mode;
		this.bookName = bookName;
		this.selectedId = selectedId;
		this.folderName = folderName;
		this.books = ShelfDataManager.getInstance().getFolderBook(folderName);
	}
	
	/**
	 * A missing bean or item hides the cell. Type 2 is drawn as a folder with up to four child
	 * covers, and type 1 as a single book. Any other type keeps only the folder background and
	 * gets an empty content description. sb collects the spoken description, which is applied
	 * after the switch.
	 */
	private BookImageView bindItem(BookImageView imageView, int position){
		ShelfDataManager.ShelfBean bean = ShelfDataManager.getInstance().getBean(position);
		ShelfItem item = bean == null ? null : bean.itemInfo;
		if (item == null) {
			imageView.setVisibility(View.INVISIBLE);
			return imageView;
		}
		int shelfType = item.type;
		imageView.setFolderBackground(R.drawable.bookshelf__folder_item_view__background);
		boolean needRefreshAnim = false;
		StringBuffer sb = new StringBuffer();
		int lastBookId = -1;
		switch (shelfType) {
		case 2:
			sb.append("文件夹，");
			sb.append(item.folderName);
			// The previous first child's id must be read before clearChild wipes it.
			if (imageView.getChildHolderAt(0) != null) {
				lastBookId = imageView.getChildHolderAt(0).bookId;
			}
			// This starts true and is cleared if any of the first four books has the old first
			// child's id. For example, if the old first child was book 7 and book 7 is now third,
			// the animation is not reset.
			needRefreshAnim = true;
			imageView.clearChild();
			imageView.setFolder(true);
			imageView.setNetBook(false);
			imageView.setFolderName(item.folderName);
			ClassifyNameDrawable drawable = new ClassifyNameDrawable();
			drawable.setFoldlerName(item.folderName);
			imageView.setmClassfyNameDrawable(drawable);
			BookShelfDataManager.getInstance().addFolderView(item.folderName, imageView);
			CopyOnWriteArrayList<BookInfo4> folderBook = ShelfDataManager.getInstance().getFolderBook(item.folderName);
			// A null folder list counts as empty, so no covers are added and the selected count is
			// 0.
			int folderBookSize = folderBook == null ? 0 : folderBook.size();
			int folderSelectedBookCounts = 0;
			for (int i = 0; i < folderBookSize; i++) {
				BookInfo4 info = folderBook.get(i);
				boolean isSelect = false;
				if (info != null) {
					// Example with selectedId 5 and bookName "A": id 5 matches, id 0 named "A"
					// matches, and id 0 named "B" does not.
					if (info.bookId == 0) {
						isSelect = bookName != null && bookName.equals(info.bookName);
					} else {
						if (info.bookId == selectedId) {
							isSelect = true;
						}
					}
					// Every book in the folder is counted, not only the four that are drawn, and
					// the listener fires once per match.
					if (isSelect) {
						folderSelectedBookCounts++;
						if (listener != null) {
							listener.defaultSelect(imageView, info, imageView.getFolderName());
						}
					}

					// only the first four books are drawn as folder covers
					if(i<=3){
						String bookCoverPath = PATH.getBookCoverPath(info.filePath);
						// Blanking is written into the shared BookInfo4 object, so it persists for
						// later binds.
						if (info.bookType == 12 && bookCoverPath.equals(info.coverPath2)) {
							info.coverPath2 = "";
						}
						if (lastBookId == info.bookId) {
							needRefreshAnim = false;
						}
						BookSHUtil.setShelfRecommend(info);
						imageView.addChildHolder(info);
						// The slot index i (0 to 3) is passed as the cover position; all four
						// cases make the same call.
						switch (i) {
						case 0:
							imageView.setCover(context, i, BitmapUtil.loadCover(info.bookType), info.coverPath2, info.hasCustomCover,false, info.hasNewChapter, info.selected);
							break;
						case 1:
							imageView.setCover(context, i, BitmapUtil.loadCover(info.bookType), info.coverPath2, info.hasCustomCover,false, info.hasNewChapter, info.selected);
							break;
						case 2:
							imageView.setCover(context, i, BitmapUtil.loadCover(info.bookType), info.coverPath2, info.hasCustomCover,false, info.hasNewChapter, info.selected);
							break;
						case 3:
							imageView.setCover(context, i, BitmapUtil.loadCover(info.bookType), info.coverPath2, info.hasCustomCover,false, info.hasNewChapter, info.selected);
							break; 
						default:
							break;
						}
					}
				}
			}
			if (needRefreshAnim) {
				imageView.resetAnimation();
			}
			imageView.setFolderSelectedBookCounts(folderSelectedBookCounts);
			sb.append("未选中，复选框");
			// A folder always ends in Normal status; its selection is expressed only through the
			// count set above.
			imageView.setmImageStatus(ImageStatus.Normal);
			break;

		case 1:
			if (imageView.getChildHolderAt(0) != null) {
				lastBookId = imageView.getChildHolderAt(0).bookId;
			}
			imageView.clearChild();
			imageView.setFolder(false);
			imageView.setNetBook(false);
			// A null bookInfo leaves the view cleared, with an empty description.
			BookInfo4 book = bean.bookInfo;
			if (book != null) {
				if (!StringUtil.isEmptyNull(book.bookName)) {
					sb.append(book.bookName).append(",");
				} else {
					sb.append("有声书,");
				}
				// This rowId-based edit selection only changes the description text; the image
				// status below uses the bookId/name match.
				boolean isSelected = BookShelfEditManager.getInstance().isContainItem(book.rowId);
				if (ShelfModeManager.isEdit() || ShelfModeManager.isDrag()) {
					sb.append(isSelected ? "已选中，复选框" : "未选中，复选框");
				} else {
					// downloadProgress is a fraction. 0.005 gives 0.5, so nothing is added; 0.256
					// gives 25.6, which the int cast truncates to 25%.
					if (book.downloadProgress * 100f >= 1) {
						sb.append("已读").append((int) (book.downloadProgress * 100)).append("%").append(",");
					}
				}
				// Unlike the folder branch, the animation resets whenever the single book differs
				// from the view's previous first child.
				if (book.bookId != lastBookId) {
					imageView.resetAnimation();
				}

				BookSHUtil.setShelfRecommend(book);
				imageView.addChildHolder(book);
				int pos = 10;
				// Books of type 13 are hidden and skip selection, but their cover is still set
				// below.
				if (book.bookType == 13) {
					imageView.setVisibility(View.INVISIBLE);
				} else {
					boolean isSelect = false;
					if (book.bookId == 0) {
						isSelect = bookName != null && bookName.equals(book.bookName);
					} else {
						if (book.bookId == selectedId) {
							isSelect = true;
						}
					}
					if (isSelect) {
						imageView.setmImageStatus(ImageStatus.Selected);
						if (listener != null) {
							listener.defaultSelect(imageView, book, folderName);
						}
					} else {
						imageView.setmImageStatus(ImageStatus.Edit);
					}
				}
				String bookCoverPath = PATH.getBookCoverPath(book.filePath);
				String coverPath2 = book.coverPath2;
				// Here only a local copy is blanked, and book.coverPath2 itself is left unchanged.
				if (book.bookType == 12 && bookCoverPath.equals(book.coverPath2)) {
					coverPath2 = "";
				}
				imageView.setCover(context, pos, BitmapUtil.loadCover(book.bookType), coverPath2, book.hasCustomCover,false, book.hasNewChapter, book.selected);

				imageView.setBookReadProgress(book.downloadProgress);
				imageView.setHideProgress(true);
			}
			break;
		}
		Util.setContentDesc(imageView, sb.toString());

		return imageView;
	}
	
	/**
	 * Binds books.get(position) for folder mode. A null books list leaves the view reset and
	 * cleared. getCount bounds position, so get does not go out of range.
	 */
	private BookImageView bindBookView(BookImageView imageView, int position){
		imageView.reset();
		imageView.setOffset(0);
		// This is read before clearChild so that a reused view showing the same book keeps its
		// animation.
		int lastBookId = imageView.getChildHolderAt(0) != null ? imageView.getChildHolderAt(0).bookId : -1;
		imageView.clearChild();
		BookInfo4 info = books == null ? null : books.get(position);
		if (info != null) {
			if (info.bookId != lastBookId) {
				imageView.resetAnimation();
			}
			imageView.setFolderName(info.category);
			// Normal is provisional; the match check at the end always replaces it with Selected
			// or Edit.
			imageView.setmImageStatus(ImageStatus.Normal);
			BookSHUtil.setShelfRecommend(info);
			imageView.addChildHolder(info);
			String bookCoverPath = PATH.getBookCoverPath(info.filePath);
			if (info.bookType == 12 && bookCoverPath.equals(info.coverPath2)) {
				// The blank is stored on the shared object, as in the folder branch of bindItem.
				info.coverPath2 = "";
			}
			String coverPath2 = info.coverPath2;
			imageView.setCover(context, 10, BitmapUtil.loadCover(info.bookType), coverPath2, info.hasCustomCover,false, info.hasNewChapter, info.selected);
			Util.setContentDesc(imageView, info.bookName);

			imageView.setBookReadProgress(info.downloadProgress);
			imageView.setHideProgress(true);

			boolean isSelected = false;
			if (info.bookId == 0) {
				isSelected = bookName != null && bookName.equals(info.bookName);
			} else {
				if (info.bookId == selectedId) {
					isSelected = true;
				}
			}
			if (isSelected) {
				imageView.setmImageStatus(ImageStatus.Selected);
				if (listener != null) {
					listener.defaultSelect(imageView, info, folderName);
				}
			} else {
				imageView.setmImageStatus(ImageStatus.Edit);
			}
		}
		// The extra invalidate applies only to the first cell on API level 15.
		if (position == 0 && Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 == Build.VERSION.SDK_INT) {
			imageView.invalidate();
		}
		return imageView;
	}
	
	@Override
	public int getCount() {
		if(mode == MODE_FOLDER){
			return books == null ? 0 : books.size();
		}else{
			return ShelfDataManager.getInstance().getCount();
		}
	}

	@Override
	public Object getItem(int position) {
		if(mode == MODE_SHELF){
			return ShelfDataManager.getInstance().getBean(position);
		}else{
			return books == null ? null : books.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookImageViewContainer view = null;
		BookImageView imageView = null;
		if (null == convertView) {
			// A null parent means the root's layout params are not taken from the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.bookshelf_grid_item, null);
			view = (BookImageViewContainer) convertView;
			imageView = (BookImageView) view.findViewById(R.id.iv_item_view);
		} else {
			view = (BookImageViewContainer) convertView;
			imageView = (BookImageView) view.findViewById(R.id.iv_item_view);
			// A reused view is reset and re-themed before binding so that stale state from its
			// previous position is cleared.
			imageView.reset();
			imageView.onThemeChanged(true);
		}
		if(mode == MODE_FOLDER){
			bindBookView(imageView, position);
		}else{
			// bindItem returns the same view it was given; the container is what the grid
			// receives.
			imageView = bindItem(imageView, position);
		}
		
		return view;
	}

	@Override
	public boolean isIndexSelectable(int position) {
		return false;
	}

	@Override
	public boolean isIndexSelected(int position) {
		return false;
	}

	@Override
	public void setSelected(int position, boolean newValue) {
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	/**
	 * folderName is the folder item's name for shelf folders, and otherwise the adapter's
	 * folderName, which is null after the four-argument constructor.
	 */
	public interface DefaultSelectListener {
		public void defaultSelect(BookImageView view, BookInfo4 book, String folderName) ;
	}

	/**
	 * Only binds that happen after this call report default selections.
	 */
	public void setDefaultListener(DefaultSelectListener listener) {
		this.listener = listener;
	}

	public void updateBookName(String bookName, int selectedId){
		this.bookName = bookName;
		this.selectedId = selectedId;
		// Every visible cell is rebound, so listener callbacks fire again for the new match.
		notifyDataSetChanged();
	}
}
