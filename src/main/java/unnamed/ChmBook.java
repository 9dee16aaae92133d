/*
 * Opens a CHM book on a background run and serves its entries to a WebView through a local HTTP
 * proxy. It also maps WebView URLs back to book-relative positions, which bookmarks, chapter
 * lookup and saved progress use. The constructor registers this book with the proxy. myRun then
 * loads the reader and the chapter list and posts the start URL. writeStream answers each proxy
 * request and puts a script tag in front of HTML pages; that tag loads the scroll script, which
 * the same method serves. The highlight methods do nothing.
 */
package unnamed;

import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.Positon;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class ChmBook extends AbstractBookReader {
	/**
	 * Served as /ZHANGYUEscroll.js. initialize() starts a 60 ms timer that scrolls the window by 1
	 * pixel on each tick, and sc() stops it.
	 */
	public static String SCROLL_SCRIPT = "var currentpos, timer; \r\n" +
			" function initialize() {\r\n" +
			" timer = setInterval(\"scrollwindow()\", 60); }\r\n" +
			"  function sc() {\r\n" +
			" clearInterval(timer);\r\n" +
			" }\r\n" +
			"  function scrollwindow() {\r\n" +
			"  window.scrollBy(0, 1);\r\n" +
			"   }\r\n" ;

	/**
	 * Written ahead of every text/html entry, so each page loads SCROLL_SCRIPT from the proxy.
	 */
	public static String SCROLL_SCRIPT_TAG = "<script src='ZHANGYUEscroll.js'></script>";
	public HhcParser hhcParser = new HhcParser();
	/**
	 * Set by initReaderAndParser; it chooses whether chapters come from the HHC parse or from the
	 * reader's HTML list.
	 */
	public boolean hhcFound;
	public ChmReader chmReader = new ChmReader();
	public String startPageUrl;
	public ChmEntry lastHtmlEntry;

	public ChmBook(String filePath) {
		super(filePath);
		bookItem.mType = 3;
		LocalProxyServer localProx = LocalProxyServer.getInstance();
		// Registers this book as the proxy's content source before any page is requested.
		localProx.start(this, 0);
	}

	/**
	 * Builds a loadable URL from a book-relative position. With the proxy started, its address is
	 * prefixed and "/" is added when missing, so "a.htm" and "/a.htm" both give addr + "/a.htm".
	 * Otherwise the cached file path is used. A null or empty position becomes "".
	 */
	private String resolveUrl(String url) {
		LocalProxyServer localServer = LocalProxyServer.getInstance();
		if (url == null || "".equals(url)) {
			url = "";
		}
		String ret = url;
		if (localServer.isStarted()) {
			if (url.length() > 0 && url.charAt(0) != '/' )
			{
				return  localServer.getHttpAddr() + "/" + url;
			}
			ret = localServer.getHttpAddr() + url;
		} else {
			ret = chmReader.getFileCachePath(url);
		}

		return ret;
	}

	/**
	 * getPosUrl leaves URLs it cannot map into the book unchanged, so a remaining "://" (or null)
	 * marks a page outside the book.
	 */
	private boolean isAbsoluteUrl(String url) {
		return url == null || url.contains("://");
	}

	@Override
	public boolean addBookMark(Object view, String summary) {
		boolean result = false;
		BookMark bookMark;
		if (view == null) {
			return false;
		}

		WebView webView = (WebView) view;
		// The stored position is the book-relative path, not the proxy URL.
		String position = getPosUrl(webView.getOriginalUrl());
		if (isAbsoluteUrl(position)) {
			return false;
		}

		bookMark = new BookMark();
		bookMark.mBookID = bookItem.mID;
		bookMark.mPositon = position;
		bookMark.mPercent = 0;
		bookMark.mSummary = summary;
		bookMark.mDate = System.currentTimeMillis();
		// A -1 id from the insert counts as failure.
		if (-1 != DBAdapter.getInstance().insertBookMark(bookMark)) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean bookMarkIsExsit(Object view) {
		BookMark bookMark;
		if (view == null) {
			return false;
		}

		WebView webView = (WebView) view;
		String position = getPosUrl(webView.getOriginalUrl());
		if (isAbsoluteUrl(position)) {
			return false;
		}

		bookMark = new BookMark();
		bookMark.mBookID = bookItem.mID;
		bookMark.mPositon = position;
		// A bookmark is identified by book id plus position.
		return DBAdapter.getInstance().queryByUniQuecheckBookMarkExsit(bookMark.mBookID, bookMark.mPositon);

	}

	@Override
	public void closeBook(){
		// Stops the parser and the reader before the base class closes the book.
		if(hhcParser!=null)
			hhcParser.stop();

		if(chmReader!=null){
			LOG.E("LOG","CHM CLOSE");
			chmReader.stop();
		}
		super.closeBook();
	}

	public boolean delbookMark(WebView view) {
		boolean result = false;
		if (view == null) {
			return false;
		}
		String position = getPosUrl(view.getOriginalUrl());
		if (isAbsoluteUrl(position)) {
			return false;
		}

		if (DBAdapter.getInstance().deleteBookMark(bookItem.mID, position)) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean canAddBookMark() {
		return true;
	}

	@Override
	public void clearBookHighlight() {
	}

	@Override
	public long createBookHighlight(String charStart, int length) {
		return 0;
	}

	@Override
	public void deleteBookHighlight(Remark remark) {
	}

	@Override
	public void deleteBookHighlightOverlap() {
	}

	@Override
	public void editBookHighlightColor(BookHighLight bookHighLight, int colorIndex) {
	}

	@Override
	public void editBookHighlightRemark(Remark remark, String text) {
	}

	public String getIndexHtml() {
		return chmReader.getIndexHtml();
	}

	@Override
	public int getDefaultBookType() {
		return 3;
	}

	@Override
	public ArrayList<ChapterItem> getChapterList(boolean re) {
		// The flag is ignored; the list was filled by initReaderAndParser.
		return hhcParser.getChapterList();
	}

	@Override
	public ChapterItem getCurChapter(Object view) {
		if (view == null) {
			return null;
		}
		FileBrowserItem chapter = null;
		WebView webView = (WebView) view;
		String position = getPosUrl(webView.getOriginalUrl());
		if (isAbsoluteUrl(position)) {
			return null;
		}

		// Compares the raw and the URL-decoded position with each chapter path. It keeps the last
		// item of the first consecutive run of matches and stops at the first mismatch after that
		// run. For example, with paths [a, b, b, c, b] and position b, the result is index 2.
		boolean isFinded = false;
		ArrayList<ChapterItem> chapterItems = getChapterList(true);
        int size = chapterItems.size();
        for (int i = 0; i < size; i++) {
			FileBrowserItem c = (FileBrowserItem) chapterItems.get(i);
			if (position.equals(c.getPath()) || Uri.decode(position).equals(c.getPath())) {
				chapter = (FileBrowserItem) chapterItems.get(i);
				isFinded = true;
			} else {
				if (isFinded) {
					break;
				}
			}
		}
		return chapter;
	}

	@Override
	public int getPictureCreaterType() {
		return 0;
	}

	@Override
	public String getPageUrl(String Position) {
		// An empty position opens the book's index page.
		if (Position == null || "".equals(Position)) {
			Position = chmReader.getIndexHtml();
		}
		return resolveUrl(Position);
	}

	@Override
	public String getPosUrl(String PageUrl) {
		if (PageUrl == null) {
			return PageUrl;
		}
		String ret = PageUrl;
		String local_uri = LocalProxyServer.getInstance().getHttpAddr();
		int index = -1;
		index = ret.indexOf(chmReader.getChmCacheDir());
		if (-1 != index) {
			ret = ret.substring(index + chmReader.getChmCacheDirLen());
		} else {
			index = ret.indexOf(local_uri);
			if (-1 != index) {
				ret = ret.substring(index + local_uri.length() + 1);
			}
		}
		return ret;
	}

	@Override
	public void initReaderAndParser() throws IOException {
		String hhcName = com.torbedor.iReader.app.PATH.getHHCFilePathName(bookItem.mFile);

		chmReader.init(bookItem.mFile,com.torbedor.iReader.app.PATH.getCacheDir());

		// Reads only if init left the reader running. A failed read throws, and myRun reports that
		// as 402.
		if (!chmReader.isStop()) {
			boolean r=chmReader.read(false);
			if (!r) {
				throw new IOException("Read Fail");
			}
		}

		// A stored charset is kept; the detected charset fills it only when missing.
		if(bookItem.mCharset==null) {
			bookItem.mCharset = chmReader.getCharset();
		}

		// Chapters come from the extracted HHC file when it exists and was enumerated; otherwise
		// the parser's list is filled with the reader's HTML file list.
		if (this.chmReader.hasHHCFile())
			this.hhcFound = this.chmReader.enumerateHHCFile(hhcName);
		if ((this.chmReader.hasHHCFile()) && (this.hhcFound))
			this.hhcParser.parseULs(hhcName, this.chmReader.getCharset());
		else
			this.chmReader.getHtmlList(this.hhcParser.getChapterList());
	}

	@Override
	public boolean isOpen() {
		// pageIndex 3 is set by myRun after a successful open.
		return pageIndex == 3;
	}

	@Override
	public boolean isZYEpub() {
		return false;
	}

	@Override
	public int myRun() {
		// Posts 400 before loading. Any failure posts 402 and returns -1. Success posts 401 with
		// an OpenResult and returns 1.
		sendEmptyMessageCode(400);
		try {
			initReaderAndParser();
		} catch (Exception e) {
			LOG.e(e);
			sendEmptyMessageCode(402);
			return -1;
		}

		// Uses the saved position, or the index page when none is saved.
		startPageUrl = getPageUrl(bookItem.mReadPosition);

		OpenResult openResult = new OpenResult();

		openResult.url = startPageUrl;
		openResult.offsetX = bookItem.mReadOffsetX;
		openResult.offsetY = bookItem.mReadOffsetY;

		// Set before posting, so isOpen is true when the handler sees 401.
		pageIndex = 3;
		Message message = new Message();
		message.what = 401;
		message.obj = openResult;
		sendMessage(message);
		return 1;
	}

	@Override
	public void save(Object view, float progress, float offsetY) {
		try {
			WebView webView = (WebView) view;
			if (webView != null) {
				String position = getPosUrl(webView.getOriginalUrl());
				// For pages outside the book, only the read time is stamped and the book row is
				// inserted (id -1) or updated. It is moved to first place under time sort. The
				// position fields stay as they are, and super.save is skipped.
				if (isAbsoluteUrl(position)) {
					bookItem.mReadTime = System.currentTimeMillis();
					if (bookItem.mID == -1) {
						DBAdapter.getInstance().insertBook(bookItem);
					} else {
						DBAdapter.getInstance().updateBook(bookItem);
						if (BookSHUtil.isTimeSort()) {
							DBAdapter.getInstance().pushBookToFirstOrder(bookItem.mID);
						}
					}
					return;
				}
	            // 无标题，取URL
	            String curTitle = webView.getTitle();
	            // The current title wins; the position is used only when no title was ever
	            // recorded.
	            if (curTitle != null) {
	                bookItem.mLastPageTitle = curTitle;
	            }
	            if (bookItem.mLastPageTitle == null) {
	                bookItem.mLastPageTitle = position;
	            }

	            bookItem.mReadPosition = position;
	            bookItem.mReadOffsetX = progress;
	            bookItem.mReadOffsetY = offsetY;
	            // Stored as a percentage, e.g. a scale of 1.5 gives 150.
	            bookItem.mReadZoom = (int) (100 * webView.getScale());
	            bookItem.setLastDate();
			}
        } catch (Exception e) {
            LOG.e(e);
        }

        // Also runs when the block above threw.
        super.save(view, progress, offsetY);
    }

    @Override
    public synchronized boolean writeStream(OutputStream os, String requestUri,
            int start, int end) throws IOException {

        // get request uri
        requestUri = Uri.decode(requestUri);
        ChmEntry entry = chmReader.getEntry(requestUri);

        // Checked before the entry result, so the script is served although it is not in the book.
        if ("/ZHANGYUEscroll.js".equals(requestUri) ) {

			byte[] jsBytes = SCROLL_SCRIPT.getBytes(chmReader.getCharset());

			HttpResponses.sendOkResponse(os, jsBytes.length,
					"application/x-javascript");

            os.write(jsBytes);
            os.flush();
		} else if (entry == null) {
			HttpResponses.send404Response(os, requestUri);
        } else {
            String contentType = HttpResponses.getContentType(requestUri);

			// For HTML, Content-Length is entry.size plus the tag length, because the tag is
			// written before the entry body.
			if(contentType.equals("text/html") ){

				byte[] scrollTag = SCROLL_SCRIPT_TAG.getBytes(chmReader.getCharset());
				HttpResponses.sendOkResponse(os, entry.size + scrollTag.length, contentType);
                HttpResponses.sendScrollJS(os,scrollTag );
				chmReader.writeObject(os, entry);
				lastHtmlEntry = entry;
            } else {
                HttpResponses.sendOkResponse(os, entry.size, contentType);
                chmReader.writeObject(os, entry);
            }
		}

		// Returns true even after a 404.
		return true;
	}

    @Override
    public boolean acceptRange() {
        // Range requests are not supported, so whole entries are always sent.
        return false;
    }

	@Override
	public Positon getPosition(String start_pos) {
		return null;
	}


}
