/*
 * Builds a localised credit fragment for a contributor by choosing a string resource from the role
 * code and putting a comma in front.
 */
package unnamed;

import com.huawei.reader.hrcommon.R;

public class ContentRoleUtils
{

    /**
     * 按角色类型生成带前缀的作者描述
     *
     * @param role 角色类型
     * @param name 作者名字
     * @return 返回新作者字符串
     */
    public static String switchAuthorContent(int role, String name)
    {
        if (StringUtils4.isBlank(name)) {
            AppLog2.w("Hr_Content_RoleUtils", "switchAuthorContent, roleName is blank");
            return "";
        }

        String result = "";

        // Codes 1001, 1002 and 1003 select the author, current player and current translator
        // strings with the name filled in, so role 1001 gives "," followed by the formatted author
        // text. Any other code gives an empty string, as does a blank name.
        switch (role)
        {
            case 1001:
                result = "," + ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_author, name);
                break;

            case 1002:
                result = "," + ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_current_player, name);
                break;

            case 1003:
                result = "," + ResUtils.getString(AppContext2.getContext(), R.string.overseas_screenreader_common_current_translator, name);
                break;

            default:
                break;
        }
        return result;
    }

}
