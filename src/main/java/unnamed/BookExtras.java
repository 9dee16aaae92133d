/*
 * Holds an optional extension block parsed with fastjson, whose @JSONField names map the JSON keys
 * extension, platform, detail and source onto fields; accessors pass values through unchanged.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class BookExtras {

    /**
     * Stays null when the parsed JSON has no extension key.
     */
    @JSONField(name = "extension")
    public ExtensionInfo extension;

    public ExtensionInfo getExtension() {
        return extension;
    }

    public void setExtension(ExtensionInfo extension) {
        this.extension = extension;
    }

    public static class ExtensionInfo {

        @JSONField(name = "platform")
        public String platform;
        @JSONField(name = "detail")
        public String detail;
        @JSONField(name = "source")
        public String source;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
