/*
 * Serves HTTP requests whose URI carries a doAction query parameter. isAccept picks these requests
 * out. handle turns the parameter value into a class name inside the action package and creates
 * that AbsAction through its no-argument constructor. It then runs the action and writes the
 * result back as a JSON body behind an HTTP/1.1 200 header built by hand. Any exception is logged
 * and then rethrown to the caller.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.wifi.action.AbsAction;

import java.io.PrintStream;

public class ActionRequestHandler implements HttpHandler {

    public static final String ACTION_PACKAGE_NAME = "com.torbedor.iReader.wifi.action";
    public static final String ACTION_PARAM_NAME = "doAction";

    @Override
    public void handle(String uri, HttpSession mSession) throws Exception {
        try {
            // For a URI such as ?doAction=Foo, actionName is "Foo", and the class loaded is
            // ACTION_PACKAGE_NAME + ".Foo".
            String actionName = Uri.parse(uri).getQueryParameter(ACTION_PARAM_NAME);
            // only AbsAction subclasses may be instantiated from the request
            Class<? extends AbsAction> actionClass = Class.forName(ACTION_PACKAGE_NAME + "." + actionName)
                    .asSubclass(AbsAction.class);
            AbsAction action = actionClass.newInstance();
            Object result = action.doAction(uri, mSession);
            String data = JSON.toJSONString(result);
            // Content-Length must count bytes rather than characters, so the length is taken from
            // this encoded array. getBytes uses the platform default charset.
            byte[] bytes = data.getBytes();

            PrintStream mOutput = new PrintStream(mSession.getOutputStream());
            mOutput.print("HTTP/1.1 200 OK\r\n");
            mOutput.print("Accept-Ranges:" + "none" + "\r\n");
            mOutput.print("Connection:close\r\n");
            mOutput.print("Content-Length:" + bytes.length + "\r\n");
            mOutput.print("Content-Type:text/json" + "\r\n");
            mOutput.print("Server:liteserver" + "\r\n");
            mOutput.print("\r\n");
            mOutput.write(bytes);
        } catch (Exception e) {
            LOG.e(e);
            throw e;
        }
    }

    @Override
    public boolean isAccept(String uri) {
        // This is a plain substring test, not a parse of the query, so handle still has to read
        // the parameter itself.
        return !TextUtils.isEmpty(uri) && uri.contains(ACTION_PARAM_NAME + "=");
    }

}
