/*
 * Returns the books in a product package along with a total count. total is a separate int, and
 * nothing here ties it to bookList's size. An unset total reads 0.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.OrderProductPackageBook;

import java.util.List;

/**
 * 获取商品包内图书响应类
 */
public class GetPackageBooksResp extends BaseCloudRESTfulResp {

    /**
     * 总数
     */
    public int total;

    /**
     * 商品包书籍列表
     */
    public List<OrderProductPackageBook> bookList;

    public List<OrderProductPackageBook> getBookList() {
        return bookList;
    }

    public int getTotal() {
        return total;
    }

    public void setBookList(List<OrderProductPackageBook> bookList) {
        this.bookList = bookList;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
