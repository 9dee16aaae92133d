/*
 * Builds a role label for screen-reader text by formatting the person's name into a localized
 * string. The string is chosen by a role type code.
 */
package unnamed;

import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;

/**
 * 角色辅助工具类
 *
 */
public class RoleTextUtils {
    /**
     * 转换角色内容
     *
     * @param authorType 角色类型
     * @param author 角色名
     * @return 返回角色内容
     */
    public static String switchAuthorContent(int authorType, String author) {
        // A blank name yields an empty string, whatever the type.
        if (StringUtils.isBlank(author)) {
            Logger.w("Content_RoleUtils", "switchAuthorContent, roleName is blank");
            return "";
        }
        String role = "";
        switch (authorType) {
            // 作者
            case 1001:
                role = ResUtils.getString(AppContext.getContext(),
                        R.string.overseas_screenreader_common_author, author);
                // A comma is put in front so the label can be appended straight after other text.
                // For example, type 1001 with a name gives "," plus the formatted author string.
                role = "," + role;
                break;
            // 演播
            case 1002:
                role = ResUtils.getString(AppContext.getContext(),
                        R.string.overseas_screenreader_common_current_player, author);
                role = "," + role;
                break;
            // 译者
            case 1003:
                role = ResUtils.getString(AppContext.getContext(),
                        R.string.overseas_screenreader_common_current_translator, author);
                role = "," + role;
                break;
            // Any other type code also returns an empty string, not an error.
            default:
                break;
        }
        return role;
    }
}
