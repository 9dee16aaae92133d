/*
 * Serializable holder for one hot search word and its description, reachable both as public fields
 * and through getters and setters.
 */
package unnamed;

import java.io.Serializable;

/**
 * 热词信息
 */
public class HotwordInfo implements Serializable {
    /**
     * 热词描述
     */
    public String description;
    /**
     * 热词
     */
    public String hotword;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHotword() {
        return hotword;
    }

    public void setHotword(String hotword) {
        this.hotword = hotword;
    }
}
