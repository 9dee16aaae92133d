/*
 * Maps each preview-history operation to the string name of that operation, which getOptionType
 * returns.
 */
package unnamed;

public enum PreviewHistoryAction {

    /**
     * 添加预览记录
     */
    ADD("addPreviewHistory"),

    /**
     * 更新预览记录
     */
    UPDATE("updatePreviewHistory"),

    /**
     * 添加或更新预览记录
     */
    ADD_OR_UPDATE("addOrUpdatePreviewHistory"),

    /**
     * 删除一条预览记录
     */
    DELETE("deletePreviewHistory");

    /**
     * Public and not final, so the name can be reassigned from outside the enum.
     */
    public String optionType;

    PreviewHistoryAction(String optionType) {
        this.optionType = optionType;
    }

    public String getOptionType() {
        return optionType;
    }
}
