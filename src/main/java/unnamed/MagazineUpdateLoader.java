/*
 * Loads and refreshes a magazine's chapter list, which is cached as one XML file per chapter id.
 * tryLoad parses the local file to get its version code, then downloads the server list into
 * tempPath (localPath plus ".ifix"). When the download completes, it parses both files, writes a
 * merged file over the local one and reports through netCallback. tryLoadLocal parses only the
 * local file, on a new thread, and reports through magicCallback. chapterId, localPath, tempPath
 * and the cancelled flag are instance state that all these paths share; cancel() sets the flag,
 * which stops later callbacks and writes, and tryLoad clears it again.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;
import org.xmlpull.v1.XmlSerializer;

/**
 * 杂志章节列表更新的检查网络与加载类. 
 */
public class MagazineUpdateLoader {

	/**
	 * Appended to the local path to name the download target, so the download for a chapter lands
	 * in "<localPath>.ifix".
	 */
	public static final String IFIX_SUFFIX = ".ifix";
	/** 检查更新用的临时文件. */
    public String tempPath; 
    /** 检查更新的本地文件. */
    public String localPath; 
    /** 检查更新下载任务. */
    public CachedHttpRequest downloadTask;
    
    
    /** 系统捆绑的目录检查更新数据文件更新回调函数. */
    public MagicPeriodicalCallBack magicCallback;
    /** 检查更新缓存结果回调函数. */
    public MagicPeriodicalCallBack netCallback;
    /** 检查更新的书籍ID. */
    public int chapterId;
    /** 是否已经释放了. */
    public boolean cancelled;
    /** 本地书籍列表是否正在加载. */
    public volatile boolean localLoading = false;
    
	/**
	 * 取杂志/期刊章节列表文件名..
	 * @param chapterId 刊号id.
	 * @return 返回图书列表存储路径
	 */
	private String getChapterListPath(int chapterId) {

    	// Each chapter id has one cache path, which both the local and the network paths use.
    	return PATH.getChapListPathName_New(chapterId);
	}
	
    /**
     * Example: with a base URL that has no '?', period_id 12, version_id 3 and vs 5, this builds
     * "...?dt=xml&m_id=12&v_id=3&vs=5" before URL.appendURLParam adds its own parameters; vs is
     * the version code of the local cache.
     */
    private String buildUpdateUrl(int period_id , int version_id, int vs) {
    	
    	StringBuilder sb = new StringBuilder();
		String url = BookUpdateChecker.getCheckUpdateMagicURL();
		// If the checker gives no URL, the built-in magazine update address is used.
		if (StringUtil.isEmptyNull(url)) {
			url = URL.URL_MAGAZINE_UPDATE_BOOKLIST;
		}
    	sb.append(url);
    	if(!url.contains("?")){
    		sb.append('?');
    	}
    	sb.append("dt=xml");
    	sb.append("&m_id=").append(period_id);
    	sb.append("&v_id=").append(version_id);
    	sb.append("&vs=").append(vs);
    	
    	return URL.appendURLParam(sb.toString());
    }
	
	
    /**
     * 返回本地数据文件通知.
     * @param handler 解析器.
     */
    private void notifyLocalResult(UpdateXmlHandler handler) {
    	
    	// A null handler means the file was missing or could not be parsed, and it is reported as
    	// a failure with an empty message.
    	if(handler == null){
    		
    		notifyFailure("");
    	}
    	else if (magicCallback != null){
    		
    		if(cancelled){
    			return;
    		}
    		ParamBundle book = UpdateXmlHandler.getNewestBook(handler);
    		// The last argument is false here; notifyFailure passes true there, along with an
    		// empty code and null books.
    		magicCallback.onCallBack(handler.resultCode, chapterId, book, handler.books, false, "", false, false);
    	}
    }
    

    /**
     * 更新失败消息回调.
     * @param error 错误参数.
     */
	private void notifyFailure(String error) {
    	// Once cancel() has run, no failure reaches the callback.
    	if(cancelled){
			return;
		}
    	if(magicCallback != null){
    		
            magicCallback.onCallBack("", chapterId, null, null, false, error, false, true);
    	}
	}
	
	/**
	 * 合并网络与缓存文件.
	 * @param netHandler
	 * @param localHandler
	 */
	private void writeMergedXml(UpdateXmlHandler netHandler, UpdateXmlHandler localHandler) {
		
		// Nothing is written if there is no network result, if the load was cancelled, or if the
		// network list parsed to zero books, so the old cache stays in place.
		if(netHandler == null || cancelled || (netHandler.books != null && netHandler.books.size() == 0)){
			return;
		}
		
		ParamBundle newest = null;
		List<ParamBundle> mBooks = new ArrayList<ParamBundle>();
		newest = UpdateXmlHandler.getNewestBook(netHandler);
		if(localHandler != null && localHandler.books != null && !localHandler.books.isEmpty()){
			// Local books are kept only when both files carry exactly the same "ver" text;
			// otherwise the cache is rebuilt from the network books alone.
			String netStr = UpdateXmlHandler.getPendingText(netHandler);
			String localStr = UpdateXmlHandler.getPendingText(localHandler);
			if(netStr.equals(localStr)){
				// Local entries come first and network entries are appended after them. For
				// example, 3 local and 2 network books with equal ver text give 5 bk elements, in
				// that order.
				mBooks.addAll(localHandler.books);
			}
		}
		if(netHandler.books != null && !netHandler.books.isEmpty()){
			mBooks.addAll(netHandler.books);
		}
		// The local newest entry is used only when the network file had no newest element.
		if(newest == null && localHandler != null){
			newest = UpdateXmlHandler.getNewestBook(localHandler);
		}
		int len = mBooks.size();
		// An empty merged list leaves both files untouched.
		if(len == 0){
			return;
		}
		
		FileOutputStream os = null;
		try {
			File zFile = new File(tempPath);
			zFile.createNewFile();
			os = new FileOutputStream(zFile);
			
			XmlSerializer serializer = Xml.newSerializer();
			// The tags written here are the ones UpdateXmlHandler reads, so parseCacheFile can
			// load the result back. No "ver" element is written, so a cache rebuilt here parses
			// back with an empty pendingText.
			serializer.setOutput(os, "UTF-8");
			serializer.startDocument("UTF-8", Boolean.valueOf(false));
			serializer.startTag(null, "result");
			serializer.startTag(null, "code");
			serializer.text(netHandler.resultCode);
			serializer.endTag(null, "code");
			serializer.startTag(null, "msg");
			serializer.text("");
			serializer.endTag(null, "msg");
			serializer.startTag(null, "vs");
			// The vs written is the network version, which later becomes the vs query value for
			// the next check.
			serializer.text(String.valueOf(UpdateXmlHandler.getVersionCode(netHandler)));
			serializer.endTag(null, "vs");
			
			// The newest element is written even when no newest entry exists, and then it is left
			// empty.
			serializer.startTag(null, "newest");
			if(newest != null){
				serializer.startTag(null, "vid");
				serializer.text(newest.name);
				serializer.endTag(null, "vid");
				
				serializer.startTag(null, "dt");
				serializer.text(newest.url);
				serializer.endTag(null, "dt");
			}
			serializer.endTag(null, "newest");
			serializer.startTag(null, "data");
			
			for(int i = 0; i < len; i++) {
				
				ParamBundle book = mBooks.get(i);
				
				serializer.startTag(null, "bk");
				
				serializer.startTag(null, "bid");
				// Missing fields are written as empty text so that each bk has all six children.
				// The mapping path→bid, value→name, extra→displayName, name→vid, url→dt, label→pic
				// mirrors how the handler fills ParamBundle.
				serializer.text(StringUtil.isEmptyNull(book.path) ? "" : book.path);
				serializer.endTag(null, "bid");
				
				serializer.startTag(null, "name");
				serializer.text(StringUtil.isEmptyNull(book.value) ? "" : book.value);
				serializer.endTag(null, "name");
				
				serializer.startTag(null, "displayName");
				serializer.text(StringUtil.isEmptyNull(book.extra) ? "" : book.extra);
				serializer.endTag(null, "displayName");

				serializer.startTag(null, "vid");
				serializer.text(StringUtil.isEmptyNull(book.name) ? "" : book.name);
				serializer.endTag(null, "vid");
				
				serializer.startTag(null, "dt");
				serializer.text(StringUtil.isEmptyNull(book.url) ? "" : book.url);
				serializer.endTag(null, "dt");
				
				serializer.startTag(null, "pic");
				serializer.text(StringUtil.isEmptyNull(book.label) ? "" : book.label);
				serializer.endTag(null, "pic");
				
				serializer.endTag(null, "bk");
			}
			serializer.endTag(null, "data");
			serializer.endTag(null, "result");
			serializer.endDocument();
		} catch (IOException e) {
			// If writing fails, the partial temp file is removed and the local cache is left as it
			// was.
			LOG.e(e);
			FILE.delete(tempPath);
			return;
		}
		finally{
			// The stream is closed on both paths before any rename.
			FILE.close(os);
		}
		// A cancel that arrives during writing keeps the old local file.
		if(cancelled){
			return;
		}
		// The merged temp file replaces the local cache; tempPath is then deleted.
		FILE.rename(tempPath, localPath);
		FILE.delete(tempPath);
	}
	
	/**
	 * 合并结果返回.
	 * @param netHandler 网络数据解析器.
	 * @param localHandler 本地数据解析器.
	 */
	private void notifyNetResult(UpdateXmlHandler netHandler, UpdateXmlHandler localHandler) {
		
		// A null network handler is reported through magicCallback (via notifyFailure), not
		// through netCallback.
		if(netHandler == null){
			notifyFailure("");
		}
		else if (netCallback != null){
    		
    		if(cancelled){
    			return;
    		}
    		ParamBundle book = UpdateXmlHandler.getNewestBook(netHandler);
    		// needSave is true when there is no local handler (missing, unreadable, or dropped
    		// because the network was newer) or when the network vs is higher. Example: local 4
    		// and network 5 give true; 5 and 5 give false.
    		boolean needSave = localHandler == null;
    		if(!needSave && (UpdateXmlHandler.getVersionCode(netHandler) > UpdateXmlHandler.getVersionCode(localHandler))){
    			needSave = true;
    		}
    		netCallback.onCallBack(netHandler.resultCode, chapterId, book, netHandler.books, false, "", needSave, false);
    	}
	}
	

	/**
	 * 解析缓存文件.
	 * @param path 文件路径.
	 * @return null表示解析错误.
	 */
	private UpdateXmlHandler parseCacheFile(String path) {
		
		// A cancelled load returns null without any failure callback.
		if(cancelled){
			return null;
		}
		// A missing file also gives null without a callback, unlike a parse error.
		if(!FILE.isExist(path)){
			
			FILE.delete(tempPath);
			return null;
		}
		SAXParserFactory factory = null;
		FileInputStream in = null;
		UpdateXmlHandler handler = null;
		factory = SAXParserFactory.newInstance();
		try {
			SAXParser parse = factory.newSAXParser();
			XMLReader reader = parse.getXMLReader();
			Util.setXMLReaderFeature(reader);
			handler = new UpdateXmlHandler();
			in = new FileInputStream(path);
			reader.setContentHandler(handler);
			reader.parse(new InputSource(in));
			// The handler is returned only after the whole document has parsed.
			return handler;
			
		} catch (IOException e) {
			LOG.e(e);
			notifyFailure("--ParserConfigurationException--");
		} catch (ParserConfigurationException e) {
			LOG.e(e);
			notifyFailure("--ParserConfigurationException--");
		} catch (SAXException e) {
			LOG.e(e);
			notifyFailure("--SAXException--");
		} catch (FactoryConfigurationError e) {
			LOG.e(e);
			notifyFailure("--FactoryConfigurationError--");
		}finally{
			FILE.close(in);
		}
		// On any caught parse error the temp file is deleted, even when the file being parsed was
		// localPath.
		FILE.delete(tempPath);
		return null;
		
	}
	
    /**
     * 释放下载任务.
     */
    public synchronized void cancel() {
    	
    	// The flag is set before the task is cancelled, so the notify and write methods, which
    	// check it, skip their work once cancel() has run.
    	cancelled = true;
    	if (downloadTask != null) {
    		downloadTask.cancel();
    	}
    	downloadTask = null;
    }
    
    /**
     * 设置一个系统捆绑数据版本更新的回调函数.
     * @param cb 回调函数.
     */
    public synchronized void setIMagicPeriodicalCallBack(MagicPeriodicalCallBack cb){
    	magicCallback = cb;
    }

    /**
     * 设置一个网络更新版本检查通知回调函数. 
     * @param cb 回调函数.
     */
    public synchronized void setINetMagicPeriodicalCallBack(MagicPeriodicalCallBack cb){
    	netCallback = cb;
    }

    /**
     * 同步尝试加载本地数据.
     * @param chapterId 章节ID.
     * @return 解析器.
     */
    public UpdateXmlHandler sysTryLoadLocal(int chapterId) {
    	
    	// Runs on the caller's thread and overwrites the shared chapterId and localPath; it
    	// returns null for a missing or unparsable file.
    	this.chapterId = chapterId;
    	localPath = getChapterListPath(chapterId);
    	return parseCacheFile(localPath);
    }
    
    /**
     * 尝试加载更新文件.
     * @param chapterId 章节ID.
     * @param versionId 版本号.
     */
    public void tryLoad(int chapterId , int versionId) {
    	
    	// With a net type of -1, the method returns with no download and no callback.
    	if (Device.getNetType() == -1) {
			return;
		}
    	this.chapterId = chapterId;
    	localPath = getChapterListPath(chapterId);
    	// Without a local cache, version 0 is requested.
    	if(!FILE.isExist(localPath)){
    		
    		versionId = 0;
    	}
    	
		tempPath = localPath + IFIX_SUFFIX;
		// Any leftover download from an earlier run is removed before the new one.
		FILE.delete(tempPath);

		// cancel() stops a previous download and sets the flag, so the flag must be cleared
		// afterwards or this load's own results would be dropped.
		cancel();
		cancelled = false;
		
		downloadTask = new CachedHttpRequest();

    	downloadTask.setOnHttpEventListener(new HttpEventListener() {

    		@Override
    		public void onHttpEvent(BaseHttpRequest task, int eventType, Object msg) {
    			
    			switch(eventType){
				// 下载完成
				case 7:
					// The new download and the existing cache are both parsed on the thread that
					// delivers the event.
					UpdateXmlHandler netHandler = parseCacheFile(tempPath);
					UpdateXmlHandler localHandler = parseCacheFile(localPath);
					try {
						// If the network version is higher, the local cache is deleted and
						// ignored, so the merge writes network books only. getVersionCode
						// dereferences its argument, so a null handler throws here, the catch
						// swallows it and the local cache is kept.
						if (UpdateXmlHandler.getVersionCode(netHandler) > UpdateXmlHandler.getVersionCode(localHandler)) {
							FILE.delete(localPath);
							localHandler = null;
						}
					} catch (Throwable e) {
					}
					// The merged file is written before listeners are told the result.
					writeMergedXml(netHandler, localHandler);
    				notifyNetResult(netHandler, localHandler);
					break;
				// 下载出错
				case 0:
					// Errors are posted through the application's Handler instead of being
					// reported on the event thread.
					IreaderApplication.getInstance().getHandler().post(new Runnable() {

						@Override
						public void run() {
							notifyFailure("HTTP.EVENT_ON_ERROR");
						}
					});
					break;
				default:
					break;
				}
    		}
    	});
		// 1.加载本地
		UpdateXmlHandler localHandler = parseCacheFile(localPath);
		// With no local cache, the version code sent is 0.
		int code = 0;
		if (localHandler != null) {
			code = UpdateXmlHandler.getVersionCode(localHandler);
		}

		// 2.下载
		if (downloadTask != null) {
			// The response is written to tempPath, the file the completion case parses.
			downloadTask.getUrlFile(buildUpdateUrl(chapterId, versionId , code), tempPath);
		}
    }


    /**
     * 尝试加载本地数据.
     * @param chapterId 章节ID.
     */
    public synchronized void tryLoadLocal(final int chapterId) {
    	
    	// chapterId and localPath are updated even when a load is already running; the worker
    	// reads chapterId only once it starts.
    	this.chapterId = chapterId;
    	localPath = getChapterListPath(chapterId);
    	if(localLoading){
    		return;
    	}
    	// The flag is set under the lock, and the worker clears it without the lock, which is why
    	// the field is volatile.
    	localLoading = true;
    	Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				UpdateXmlHandler handler = sysTryLoadLocal(MagazineUpdateLoader.this.chapterId);
				notifyLocalResult(handler);
				localLoading = false;
			}
		});
    	t.start();
    }
    
	/**
	 * A SAX handler that collects the result code, the vs number, the ver text, one newest entry
	 * and the list of bk entries. It tracks its position in parseState by OR-ing flags in at each
	 * start tag and masking them out at each end tag.
	 */
	public static class UpdateXmlHandler extends DefaultHandler2{
		
		/**
		 * Fields are matched by comparing the whole parseState against a combined constant.
		 * Example: inside data, bk and bid the state is 0x2|0x10|0x100 = 0x112, which is
		 * BK_BID_FLAG.
		 */
		public static final int CODE_FLAG 		= 0x1;
		public static final int DATA_FLAG		= 0x2;
		public static final int NEWEST_FLAG	= 0x3;
		public static final int VER_FLAG 		= 0x4;
		public static final int VS_FLAG 		= 0x5;
		
		public static final int BK_FLAG		= 0x10;
		public static final int BID_FLAG      = 0x100;
		public static final int VID_FLAG      = 0x200;
		public static final int NAME_FLAG     = 0x300;
		public static final int DT_FLAG   	  = 0x400;
		public static final int PIC_FLAG   	  = 0x500;
		public static final int DISPLAY_NAME_FLAG   	  = 0x600;
		
		/**
		 * Inside newest and vid the state is 0x3|0x200 = 0x203.
		 */
		public static final int NEWEST_VID_FLAG   = 0x200 | 0x3;
		public static final int NEWEST_DT_FLAG    = 0x400 | 0x3;
		
		public static final int BK_BID_FLAG      = 0x100 | 0x10 | 0x2;
		public static final int BK_BODY_FLAG     = 0x300 | 0x10 | 0x2;
		public static final int BK_VID_FLAG      = 0x200 | 0x10 | 0x2;
		public static final int BK_DT_FLAG   	  = 0x400 | 0x10 | 0x2;
		public static final int BK_PIC_FLAG      = 0x500 | 0x10 | 0x2;
		public static final int BK_DISPLAY_NAME_FLAG   = 0x600 | 0x10 | 0x2;
		
		public static final String TAG_VER 		= "ver";
		public static final String TAG_RESULT 	= "result";
		public static final String TAG_CODE 	= "code";
		public static final String TAG_MSG = "msg";
		public static final String TAG_BODY = "body";
		public static final String TAG_DATA = "data";
		public static final String TAG_BK = "bk";
		public static final String TAG_BID = "bid";
		public static final String TAG_NAME = "name";
		public static final String TAG_VID = "vid";
		public static final String TAG_PIC = "pic";
		public static final String TAG_DT = "dt";
		public static final String TAG_NEWEST = "newest";
		public static final String TAG_VS = "vs";
		public static final String TAG_DISPLAY_NAME = "displayName";
		
		public int parseState;
		public ParamBundle newestBook;
		public ParamBundle currentBook;
		/**
		 * The list starts empty, and each finished bk entry is appended to it.
		 */
		public ArrayList<ParamBundle> books = new ArrayList<ParamBundle>();
		public String resultCode = "";
		public String pendingText = "";
		public int versionCode = 0;
		/**
		 * Collects the text of the current element across several characters() calls.
		 */
		public StringBuilder buffer = new StringBuilder();
		
		public static ParamBundle getNewestBook(UpdateXmlHandler handler){
			return handler.newestBook;
		}

		public static String getPendingText(UpdateXmlHandler handler){
			return handler.pendingText;
		}
		
		public static int getVersionCode(UpdateXmlHandler handler){
			return handler.versionCode;
		}
		
		/**
         * 默认构器函数.
         */
        public UpdateXmlHandler(){
        	
        }
        
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			
			super.characters(ch, start, length);
			// SAX may split one text node into several chunks, so the text is appended rather than
			// assigned.
			buffer.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			super.endElement(uri, localName, name);
			
			// localName is used when the parser supplies it; otherwise the qualified name is used.
			if(!TextUtils.isEmpty(localName)){
				name = localName;
			}
			// Elements with no text leave the matching field unset.
			if(buffer.length() >0){
				
				String bufStr = buffer.toString();
				// code is matched by state, so it counts only when no other tracked element is
				// open; vs is matched by tag name.
				if(parseState == CODE_FLAG){
					resultCode = bufStr;
				}
				else if(name.compareTo(TAG_VS) == 0){
					try {
						versionCode = Integer.parseInt(bufStr);
					} catch (Exception e) {
						// A vs that is not a number becomes version 0.
						versionCode = 0;
					}
				}
				else{
					if(parseState == NEWEST_DT_FLAG){
						
						newestBook.url = bufStr;
					}
					else if(parseState == NEWEST_VID_FLAG){
						
						newestBook.name = bufStr;
					}
					else if(parseState == BK_BID_FLAG){
						
						currentBook.path = bufStr;
					}
					else if(parseState == BK_DT_FLAG){
						
						currentBook.url = bufStr;
					}
					else if(parseState == BK_BODY_FLAG){
						
						currentBook.value = bufStr;
					}
					else if(parseState == BK_VID_FLAG){
						
						currentBook.name = bufStr;
					}
					else if(parseState == BK_PIC_FLAG){
						
						currentBook.label = bufStr;
					}
					else if(parseState == VER_FLAG){
						pendingText = bufStr;
					} else if (parseState == BK_DISPLAY_NAME_FLAG) {

						currentBook.extra = bufStr;
					}
				}
				// The buffer is cleared after each element that had text.
				buffer.setLength(0);
			}
			if(name.compareTo(TAG_VER) == 0){
				parseState &= ~VER_FLAG;
			}
			else if(name.compareTo(TAG_CODE) == 0){
				parseState &= ~CODE_FLAG;
			}
			else if(name.compareTo(TAG_VS) == 0){
				parseState &= ~VS_FLAG;
			}
			else if(name.compareTo(TAG_NEWEST) == 0){
				parseState &= ~NEWEST_FLAG;
			}
			else if(name.compareTo(TAG_BK) == 0){
				parseState &= ~BK_FLAG;
				// The bk entry is added on its closing tag, after its children have filled
				// currentBook.
				books.add(currentBook);
			}
			else if(name.compareTo(TAG_BID) == 0){
				parseState &= ~BID_FLAG;
			}
			else if(name.compareTo(TAG_NAME) == 0){
				parseState &= ~NAME_FLAG;
			}
			else if(name.compareTo(TAG_VID) == 0){
				parseState &= ~VID_FLAG;
			}
			else if(name.compareTo(TAG_DT) == 0){
				parseState &= ~DT_FLAG;
			}
			else if(name.compareTo(TAG_PIC) == 0){
				parseState &= ~PIC_FLAG;
			}
			else if(name.compareTo(TAG_DATA) == 0){
				parseState &= ~DATA_FLAG;
			} else if (name.compareTo(TAG_DISPLAY_NAME) == 0) {
				parseState &= ~DISPLAY_NAME_FLAG;
			}
			
		}

		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			
			if(!TextUtils.isEmpty(localName)){
				name = localName;
			}
			// Resetting here drops whitespace between tags, so it is not taken as a child's text.
			buffer.setLength(0);
			if(name.compareTo(TAG_VER) == 0){
				parseState |= VER_FLAG;
			}
			else if(name.compareTo(TAG_CODE) == 0){
				parseState |= CODE_FLAG;
			}
			else if(name.compareTo(TAG_VS) == 0){
				parseState |= VS_FLAG;
			}
			else if(name.compareTo(TAG_NEWEST) == 0){
				// A new ParamBundle for each newest element and each bk element means no entry
				// shares fields with another.
				newestBook = new ParamBundle();
				parseState |= NEWEST_FLAG;
			}
			else if(name.compareTo(TAG_BK) == 0){
				currentBook = new ParamBundle();
				parseState |= BK_FLAG;
			}
			else if(name.compareTo(TAG_BID) == 0){
				parseState |= BID_FLAG;
			}
			else if(name.compareTo(TAG_NAME) == 0){
				parseState |= NAME_FLAG;
			}
			else if(name.compareTo(TAG_VID) == 0){
				parseState |= VID_FLAG;
			}
			else if(name.compareTo(TAG_DT) == 0){
				parseState |= DT_FLAG;
			}
			else if(name.compareTo(TAG_PIC) == 0){
				parseState |= PIC_FLAG;
			}
			else if(name.compareTo(TAG_DATA) == 0){
				parseState |= DATA_FLAG;
			} else if (name.compareTo(TAG_DISPLAY_NAME) == 0){
				parseState |= DISPLAY_NAME_FLAG;
			}
		}
	}
}
