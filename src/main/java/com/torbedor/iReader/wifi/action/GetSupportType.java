/*
 * Replies with the document extensions the receiver accepts, copied from
 * FileTypeFilter.documentExtensions into a list. When that array is empty, the reply carries code
 * -1, a null body and a not-found message; otherwise it carries the inherited success status.
 */
package com.torbedor.iReader.wifi.action;

import java.util.ArrayList;

import unnamed.FileTypeFilter;
import unnamed.HttpResponseWrapper;
import unnamed.HttpSession;

public class GetSupportType extends AbsAction {
    @Override
    public HttpResponseWrapper doAction(String actionStr, HttpSession httpSession) throws Exception {

        HttpResponseWrapper responseWrapper = new HttpResponseWrapper<>();

        ArrayList list = new ArrayList();

        for (int i = 0; i< FileTypeFilter.documentExtensions.length; i++){
            list.add(FileTypeFilter.documentExtensions[i]);
        }

        if (list.size() == 0) {
            responseWrapper.code = -1;
            responseWrapper.body = null;
            responseWrapper.msg = "未找到支持的文件类型";
        }else {
            responseWrapper.code = statusCode;
            responseWrapper.body = list;
            responseWrapper.msg = statusMessage;
        }
        return responseWrapper;
    }
}
