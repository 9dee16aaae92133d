/*
 * Plain mutable holder of paging metadata for a list query: the paging end id, the next-page flag,
 * the page size and the total record count. It is read and written through getters and setters,
 * with no validation.
 */
package unnamed;

public class PageInfo {
    public String endId; // 列表翻页
    public int hasNext;// 0:不存在；1:存在;
    public int pageSize; // 每页的内容数量
    public int totalRecord; // 总记录数=列表所有数量

    public String getEndId() {
        return endId;
    }

    public int getHasNext() {
        return hasNext;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setEndId(String endId) {
        this.endId = endId;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

}
