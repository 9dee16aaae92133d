/*
 * Mutable holder pairing a login type with its login response and a list of temporary login tags,
 * with plain getters and setters and no checks.
 */
package unnamed;

import java.util.List;

/**
 * 用于存储登录类型和响应的临时持有者
 */
public class TypeResponseHolder {

    public LoginType2 type;
    public LoginResponse response;
    public List<String> tempLoginTags;

    /**
     * Keeps the list reference it is given, so later changes to that list show through
     * getTempLoginTags.
     */
    public TypeResponseHolder(LoginType2 type, LoginResponse response, List<String> tempLoginTags) {
        this.type = type;
        this.response = response;
        this.tempLoginTags = tempLoginTags;
    }

    public LoginResponse getResponse() {
        return response;
    }

    public List<String> getTempLoginTags() {
        return tempLoginTags;
    }

    public LoginType2 getType() {
        return type;
    }

    public void setResponse(LoginResponse response) {
        this.response = response;
    }

    public void setTempLoginTags(List<String> tempLoginTags) {
        this.tempLoginTags = tempLoginTags;
    }

    public void setType(LoginType2 type) {
        this.type = type;
    }
}
