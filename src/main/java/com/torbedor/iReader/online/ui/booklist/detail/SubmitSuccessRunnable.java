/*
 * Finishes a successful submission on the UI thread. When a SubmitListener is set, it stamps the
 * selected books with the new comment id and nickname, then hands the response, the container's
 * submitFlags and the books as JSON to onSumbitSucess. Afterwards the submitted field is emptied.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import org.json.JSONArray;
import org.json.JSONObject;

class SubmitSuccessRunnable implements Runnable {

    private final CommentHttpListener listener;
    private final JSONObject body;
    private final String commentId;

    SubmitSuccessRunnable(CommentHttpListener listener, String commentId, JSONObject body) {
        this.listener = listener;
        this.commentId = commentId;
        this.body = body;
    }

    @Override
    public void run() {
        if (listener.container.getSubmitListener() != null) {
            listener.container.applyCommentInfo(commentId);
            JSONArray books = listener.container.booksToJsonArray(listener.container.getSelectedBooks());
            listener.container.getSubmitListener().onSumbitSucess(body, listener.container.submitFlags, books);
        }
        // Only a submission from the second field also drops the selected book; the first field
        // keeps it.
        if (listener.text == listener.container.getEditText2()) {
            listener.text.setText("");
            listener.container.clearSelection();
        } else if (listener.text == listener.container.getEditText1()) {
            listener.text.setText("");
        }
    }
}
