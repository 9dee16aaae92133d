/*
 * Base class for book readers that parse a book on a background thread and report to the UI
 * through an Android Handler. open stores the handler, sets pageIndex to 1 and starts a thread
 * that runs myRun, whose progress can be posted through sendEmptyMessageCode and sendMessage.
 * closeBook drops pending message 401 and detaches the handler. Capability checks return fixed
 * answers: only copying is allowed, and list or position queries return null or 0. Bookmarks are
 * read and deleted through the DBAdapter singleton by bookItem.mID, and save records the reading
 * time and writes the book row.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.Positon;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.LOG;

import java.io.IOException;
import java.util.ArrayList;

public abstract class AbstractBookReader extends BookController implements ResumableStream {

	/**
	 * A new thread is created on each call to open.
	 */
	public Thread parserThread;
	/**
	 * Set to 1 by open and reset to 0 by closeBook.
	 */
	public int pageIndex;
	/**
	 * Null before open and after closeBook, so the send helpers read it once into a local before
	 * using it.
	 */
	public Handler handler;

	public abstract void initReaderAndParser() throws IOException;

	public AbstractBookReader(String extInfo) {
		super(extInfo);
	}

	public abstract String getPageUrl(String cont);

	public abstract String getPosUrl(String cont);


	@Override
	public boolean canBookRecomend() {
		return false;
	}

	@Override
	public boolean isFineBook() {
		return false;
	}

	@Override
	public boolean canScroll() {
		return false;
	}

	@Override
	public ArrayList<ChapterItem> getChapterList(boolean nownew) {
		return null;
	}

	@Override
	public int getChapterCount() {
		return 0;
	}


	@Override
	public boolean canTextToSpeach() {
		return false;

	}

	@Override
	public boolean canCopy() {
		return true;

	}

	@Override
	public boolean canFanjianConversion() {
		return false;

	}

	@Override
	public Positon getPosition(String uIWindowReadingJNI_mBookid) {
		return null;
	}


	@Override
	public void closeBook() {
		try {
			pageIndex = 0;
			handler.removeMessages(401);
			handler = null;
		} catch (Exception e) {
			LOG.e(e);
			
		}
	}

	@Override
	public boolean canShowTips() {
		return false;
	}


	@Override
	public boolean canAddBookMark() {
		return false;

	}
	
	
    /**
     * The Object-position bookmark methods in this class report false and store nothing.
     */
    public boolean bookMarkIsExsit(Object posStart) {
      return false;
    }
    
    @Override
    public ArrayList<BookMark> getBookMarkList() {
      return DBAdapter.getInstance().queryBookMarksA(bookItem.mID);
    }
    
    
    @Override
    public boolean delBookMark(BookMark bookmark) {
      return DBAdapter.getInstance().deleteBookMark(bookmark.mID);
    }
    
    @Override
    public boolean delBookMarks(ArrayList<BookMark> list) {
      return DBAdapter.getInstance().deleteBookMarks(list);
    }
    
    public boolean addBookMark(Object posStart, String title) {
      return false;
    }
    
    @Override
    public boolean addBookMark(String title, float fPosX, float fPosY) {
      return false;
    }
    
    @Override
    public boolean bookMarkIsExsit(String dspName, float posX, float posY) {
      return false;
    }
    
    @Override
    public void save(float scale, float page) {
      if(!isOpen()) {
        return;
      }
      bookItem.mReadTime = System.currentTimeMillis();
      if (bookItem.mID == -1) {
        DBAdapter.getInstance().insertBook(bookItem);
      } else {
        DBAdapter.getInstance().updateBook(bookItem);
      }
    }
    
    @Override
    public void save(Object posStart, float scale, float page) {
      if(!isOpen()) {
        return;
      }
      bookItem.mReadTime = System.currentTimeMillis();
      if (bookItem.mID == -1) {
        DBAdapter.getInstance().insertBook(bookItem);
      } else {
        DBAdapter.getInstance().updateBook(bookItem);
        
        if (BookSHUtil.isTimeSort()) {
          DBAdapter.getInstance().pushBookToFirstOrder(bookItem.mID);
        }
      }
    }
    
    @Override
    public String setCharset(String charset) {
        bookItem.mCharset = charset;
        return charset;
    }
    
    @Override
    public String getCharset() {
      return bookItem.mCharset;
    }
    
    /**
     * Returns at once; the book is opened on the new thread named Thread_OpenParser.
     */
    public void open(Handler handler) {
      pageIndex = 1;
      this.handler = handler;
      parserThread = new Thread(new Runnable() {

        @Override
        public void run() {
          myRun();
          
        }
      });
      parserThread.setName("Thread_OpenParser");
      parserThread.start();
    }
  
    @Override
    public ArrayList<Remark> getLocalIdeas() {
      return null;
    }
    
    @Override
    public ArrayList<BookHighLight> getBookHighLight() {
      return null;
    }
    
    public abstract ChapterItem getCurChapter(Object posStart);
    
    @Override
    public boolean canGoto() {
      return false;
    }
    
    @Override
    public ResumableStream getMediaStream() {
      return null;
    }
    
    /**
     * Reading the field into a local means a concurrent closeBook that nulls it makes the message
     * be dropped instead of throwing.
     */
    public final void sendEmptyMessageCode(int code) {
      Handler h = handler;
      if(h != null) h.sendEmptyMessage(code);
    }
    
    public final void sendMessage(Message msg) {
      Handler h = handler;
      if(h != null) h.sendMessage(msg);
    }
}
