/*
 * Eleven string error codes, each formed from OM followed by the number in its constant's name.
 */
package unnamed;

public interface ErrorCodes5 {

    String CODE_100 = "OM100";
    String CODE_101 = "OM101";
    String CODE_102 = "OM102";
    String CODE_103 = "OM103";
    String CODE_104 = "OM104";
    String CODE_105 = "OM105";
    String CODE_106 = "OM106";
    String CODE_108 = "OM108";
    String CODE_109 = "OM109";
    String CODE_110 = "OM110";
    String CODE_111 = "OM111";
}
