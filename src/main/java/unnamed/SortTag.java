/*
 * Names the sort orders, each carrying the string key stored for it; getSortTagEnum maps a key
 * back to its constant.
 */
package unnamed;

public enum SortTag {
    TIME_SORT("time"), NAME_SORT("name"), FOLDER_SORT("folder"), IMPORT_SORT("import"), UPDATE_SORT("update");

    public String sortType;
    SortTag(String sortType) {
        this.sortType = sortType;
    }

    public static SortTag getSortTagEnum(String sortType){
        // Returns the first constant whose key matches; unmatched input falls back to TIME_SORT.
        for (SortTag type : SortTag.values()){
            if(StringUtils4.isEqual(type.getSortType(),sortType)){
                return type;
            }
        }
        return TIME_SORT;
    }

    public String getSortType() {
        return sortType;
    }
}
