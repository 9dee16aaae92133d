package unnamed;

import java.util.regex.Pattern;

/**
 * Verify the validity of channel information
 *
 */
public class ChannelValidator {
    /**
     * Verify the channel_id
     * The characters that can be used are: upper and lower case letters, numbers, "."、"-"、"_"、" # "、" | "、"@"
     * It cannot exceed 4096 characters; a blank channel id is accepted
     *
     * @param channelId channel id to check
     * @return Whether legal
     */
    public static boolean isChannelIdLegal(String channelId) {
        // A blank id is accepted, unlike a blank from value, which isFromLegal rejects.
        if (StringUtils4.isBlank(channelId)) {
            AppLog2.debug3("ReaderUtils_Appinfo_ChannelInfoUtil", "isChannelIdLegal channelId is blank");
            return true;
        }

        String regex = "[a-zA-Z0-9._\\-#|@]{1,4096}";
        // Pattern.matches requires the whole string to match, so a single disallowed character
        // fails it.
        return Pattern.matches(regex, channelId);
    }

    public static boolean isFromLegal(String channelFrom) {
        if (StringUtils4.isBlank(channelFrom)) {
            AppLog2.error5("ReaderUtils_Appinfo_ChannelInfoUtil", "isFromLegal from is blank");
            return false;
        }
        // Same character set as the channel id, but limited to 200 characters.
        String regex = "[a-zA-Z0-9._\\-#|@]{1,200}";
        return Pattern.matches(regex, channelFrom);
    }
}
