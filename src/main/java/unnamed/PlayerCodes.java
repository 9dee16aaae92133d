/*
 * String result codes for playback, added on top of ResultCodes. Implementers and callers share
 * them as plain constants, and the constant names do not always match their values.
 */
package unnamed;

/**
 * 播放相关的结果码
 **/

public interface PlayerCodes extends ResultCodes {

	String CODE_26 = "26";

	String CODE_272 = "27";

	String CODE_32 = "32";

	String CODE_28 = "28";

	String CODE_29 = "29";

	String CODE_30 = "30";

	String CODE_31 = "31";

	String CODE_70 = "70";

	String CODE_73 = "73";

	String CODE_74 = "74";

	String CODE_75 = "75";

	String CODE_76 = "76";

    String CODE_772 = "77";

	String CODE_78 = "78";

	String CODE_79 = "79";

	String CODE_80 = "80";

	String CODE_82 = "82";

	String CODE_83 = "83";

	String CODE_84 = "84";

	String CODE_85 = "85";

	String CODE_61 = "61";

	String CODE_107 = "107";

}
