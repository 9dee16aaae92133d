package unnamed;

/**
 * 分页数据容器
 *
 * @param <T> 数据类型
 */
public class PageResult<T> extends ErrorInfo {

    /**
     * 页码
     */
    public int pageIndex;

    /**
     * 总页数
     */
    public int totalPages;

    /**
     * 页量
     */
    public int pageSize;

    /**
     * 总记录数
     */
    public int totalCount;

    /**
     * 分页数据
     */
    public T data;
}
