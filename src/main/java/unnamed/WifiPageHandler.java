package unnamed;

import com.torbedor.iReader.app.APP;

import java.io.PrintStream;

/**
 * The Wi-Fi transfer's page, which a browser gets at the address the transfer screen shows ("/"):
 * the asset wifi_transfer.html, whose form posts a book to WifiUploadHandler and whose list asks
 * BookListHandler.
 */
public class WifiPageHandler implements HttpHandler {

	@Override
	public boolean isAccept(String uri) {
		return "/".equals(uri);
	}

	@Override
	public void handle(String uri, HttpSession session) throws Exception {
		byte[] page = HttpClient4.readFully(APP.getAppContext().getAssets().open("wifi_transfer.html"));
		PrintStream ps = new PrintStream(session.getOutputStream());
		ps.print("HTTP/1.1 200 OK\r\n");
		ps.print("Connection:close\r\n");
		ps.print("Content-Length:" + page.length + "\r\n");
		ps.print("Content-Type:text/html;charset=utf-8\r\n");
		ps.print("Server:liteserver\r\n");
		ps.print("\r\n");
		ps.write(page);
	}
}
