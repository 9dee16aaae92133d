package unnamed;

import java.io.Serializable;

/**
 * 自动搜索信息实体类
 *
 */
public class SearchHintInfo implements Serializable {
    /**
     * Kept fixed so existing serialized instances still deserialize after the class changes.
     * Changing it makes old serialized data unreadable.
     */
    public static final long serialVersionUID = 8916633142936739099L;

    /**
     *   后台鼓励用户搜索的信息
     */
    public String hint;

    /**
     * 接口传入搜索信息
     */
    public String searchWord;

    /**
     * 记录目前是否展示本次查询结果
     */
    public boolean isShowResult;

    /**
     * 获取后台鼓励用户搜索的信息
     * @return String
     */
    public String getHint() {
        return hint;
    }

    /**
     * 获取接口传入搜索信息
     * @return String
     */
    public String getSearchWord() {
        return searchWord;
    }

    /**
     * 获取是否展示了搜索结果的那词话
     * @return boolean
     */
    public boolean isShowResult() {
        return isShowResult;
    }

    /**
     * 给传入后台鼓励用户搜索的信息
     * @param hint 传入后台鼓励用户搜索的信息
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * 给搜索信息赋值
     * @param searchWord 传入搜索信息
     */
    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    /**
     * 设置是否展示搜索结果的那词话
     * @param isShowResult 是否展示搜索结果
     */
    public void setShowResult(boolean isShowResult) {
        this.isShowResult = isShowResult;
    }


}
