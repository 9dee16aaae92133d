/*
 * Receives the list of file names a sender is about to transmit and announces it inside the app.
 * doAction reads the request body as text, logs how long the read took, parses the text as a JSON
 * array of strings and posts a main-thread broadcast carrying the sender address and the list. The
 * reply always carries the inherited success status.
 */
package com.torbedor.iReader.wifi.action;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

import unnamed.HttpResponseWrapper;
import unnamed.HttpSession;

public class UploadSendList extends AbsAction {

    public static final String TAG = "UploadSendList";

    /**
     * Posts through mainHandler so the broadcast is sent from the main thread, with the device
     * under "device" and the names under "list".
     */
    private void broadcastFileList(final String sourceDevice, final ArrayList<String> fileList) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("ACTION_WIFI_RECEIVE_FILELIST");
                intent.putExtra("device", sourceDevice);
                intent.putStringArrayListExtra("list", fileList);
                ActionManager.sendBroadcast(intent);
            }
        });
    }

    @Override
    public HttpResponseWrapper doAction(String actionStr, HttpSession httpSession) throws Exception {

        long startTime = System.currentTimeMillis();
        String stringList = httpSession.body().string();
        LOG.I(TAG, "read " + (System.currentTimeMillis() - startTime));

        // The body must be a JSON array of strings such as ["a.txt","b.epub"]; the parsed list is
        // cast to ArrayList because the intent extra requires that type.
        broadcastFileList(httpSession.getUnderlySocket().getInetAddress().toString(), (ArrayList<String>) JSON.parseArray(stringList, String.class));

        HttpResponseWrapper responseWrapper = new HttpResponseWrapper<>();
        responseWrapper.code = statusCode;
        responseWrapper.msg = statusMessage;
        return responseWrapper;
    }
}
