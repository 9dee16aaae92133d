/*
 * Answers requests whose URL contains "?action=getBooksList" with a JSON list of the books in the
 * book directory. handle keeps only visible regular files whose extension matches an entry in
 * FileTypeFilter.documentExtensions, ignoring case. It turns each match into a name and size
 * object, then writes a raw HTTP/1.1 200 response to the session output stream. The request text
 * passed in is not read.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookListHandler implements HttpHandler {

	public BookListHandler() {
	}

	@Override
	public boolean isAccept(String url) {
		return (url.contains("?action=getBooksList"));
	}

	@Override
	public void handle(String in, HttpSession session) throws Exception {
		File dirFile = new File(PATH.getBookDir());
		String[] fileTmps = dirFile.list();
		// File.list returns null when the directory is missing or cannot be read; an empty array
		// makes the loop run zero times.
		if (fileTmps == null) {
			fileTmps = new String[0];
		}
		ArrayList<String> bookListTmps = new ArrayList<String>();
		String[] documentExtensions = FileTypeFilter.documentExtensions;
		for (int i = 0; i < fileTmps.length; i++) {
			LOG.E("bookListTest","fileTmps[i]:"+fileTmps[i]);
			// The path is the directory string plus the name with no separator added, so
			// PATH.getBookDir() must end with one.
			File file =  new File(PATH.getBookDir()+fileTmps[i]);
			if(file.isFile()&&!file.isHidden()) {
				String fileType = FILE.getExt(fileTmps[i]);
				LOG.E("bookListTest", "fileType:" + fileTmps[i]);
				boolean isEquals = false;
				for (int j = 0; j < documentExtensions.length; j++) {
					if (fileType.equalsIgnoreCase(documentExtensions[j])) {
						isEquals = true;
						break;
					}
				}
				if (isEquals) {
					bookListTmps.add(fileTmps[i]);
				}
			}
		}
		// datas stays null when no file matches or UTF-8 encoding fails; the response then has
		// Content-Length 0 and no body.
		byte[] datas = null;
		if (bookListTmps.size() > 0) {
			JSONArray bookListArray = new JSONArray();
			for (int i = 0; i < bookListTmps.size(); i++) {
				JSONObject bookObject = new JSONObject();
				String bookname = bookListTmps.get(i);
				LOG.E("bookListTest","bookname:"+bookname);
				try {
					bookObject.put("name", bookname);
					bookObject.put("size", FILE.getSize(PATH.getBookDir()+bookListTmps.get(i)));
				} catch (JSONException e) {
					LOG.e(e);
				}
				bookListArray.put(bookObject);
			}
			LOG.E("bookListTest","booklist json:"+bookListArray.toString());
			try {
				datas = bookListArray.toString().getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				LOG.e(e);
			}
		}

		PrintStream ps = new PrintStream(session.getOutputStream());
		ps.print("HTTP/1.1 200 OK\r\n");
		ps.print("Accept-Ranges:none\r\n");
		ps.print("Connection:close\r\n");
		// The length counts UTF-8 bytes, not characters, so a name with multi-byte characters
		// gives a larger value than its string length.
		ps.print("Content-Length:" + (datas == null ? 0 : datas.length)
				+ "\r\n");
		{
			ps.print("Content-Type:application/json\r\n");
		}
		ps.print("Server:liteserver\r\n");
		ps.print("\r\n");

		if (datas != null) {
			try {
				ps.write(datas);
			} catch (IOException e) {
				LOG.e(e);
			}
		}
	}

}
