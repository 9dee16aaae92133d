/*
 * Pages through the supplementary books of one book list. It takes the list id, name, add
 * permission and a starting total from the intent, requests pages with requestReplenishBooksMore2
 * and feeds each parsed ItemList into the shared paging of AbsActivityDetailLoadMore.
 */
package com.torbedor.iReader.online.ui.booklist.detail;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import unnamed.BaseBookListAdapter;
import unnamed.BookCommentParser;
import unnamed.BookListApi;
import unnamed.BookListReplenishAdapter;
import unnamed.HttpEventListener2;
import unnamed.ItemList;

/**
 * 补充书籍详情
 * 
 */
public class ActivityDetailReplenishMore extends AbsActivityDetailLoadMore {

	public String bookListName;
	public String canAddBooks;

	@Override
	public void initContentView() {
		setContentView(R.layout.booklist_detail_books_more);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, which creates the adapter and sends the first
		// request; both use bookListId, bookListName and canAddBooks.
		Intent intent = getSafeIntent();
		try {
			bookListId = intent.getStringExtra("bookListId");
			totalCount = intent.getIntExtra("totalCount", 0);
			bookListName = intent.getStringExtra("bookListName");
			canAddBooks = intent.getStringExtra("canAdd");
		} catch (Throwable e) {
			LOG.e(e);
		}

		super.onCreate(savedInstanceState);
	}
	

	@Override
	public void parseResponse(Object obj) {
		if(obj!=null){
			String json = (String)obj;
			try {
				JSONObject jsonObject = new JSONObject(json);
				String code = jsonObject.getString("msg");
				if ("OK".equalsIgnoreCase(code)) {
					JSONObject  bodyJson = jsonObject.getJSONObject("body"); 
					ItemList bookList = BookCommentParser.parserReplenishBooks2(bodyJson);
					// The response replaces the intent's totalCount. For example, position 3 and
					// total 20 give 23, and position is also passed to the adapter as the hot
					// number.
					totalCount = bookList.position+bookList.total;
					((BookListReplenishAdapter)adapter).setHotNumber(bookList.position);
					
					// Only a page with an items list is appended and counted toward totalCount.
					if(bookList.items!=null){
						appendItems(bookList.items);

						onPageLoaded(bookList.items.size());
					}
				}
			} catch (Exception e) {
				LOG.e(e);
				// Shown like a failed request: error text, footer tappable to retry.
				responseListener.onHttpEvent(0, null);
			}
		}
	}

	@Override
	public void requestData(int page, HttpEventListener2 listener) {
		 // Uses a new BookListApi for each page request.
		 new BookListApi()
		.requestReplenishBooksMore2(bookListId, page, listener);

	}

	@Override
	public BaseBookListAdapter createAdapter() {
		// Starts with no items; pages arrive through appendItems.
		return new BookListReplenishAdapter(this, null, bookListId, bookListName,canAddBooks);
	}

	@Override
	public void assembleToolbar() {
		mToolbar.setTitle(APP.getString(R.string.booklist_detail_replenish));
		
	}
}
