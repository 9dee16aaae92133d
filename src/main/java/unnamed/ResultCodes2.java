package unnamed;

/**
 * Result codes are kept as strings so they can be compared with equals against string values. Each
 * value is the number in its name, so CODE_1029 is "1029". Interface fields are implicitly public
 * static final.
 */
public interface ResultCodes2 {

    String CODE_1029 = "1029";

    String CODE_1031 = "1031";


    String CODE_1040 = "1040";

    String CODE_1041 = "1041";

    String CODE_1042 = "1042";

    String CODE_1043 = "1043";

    String CODE_1044 = "1044";

    String CODE_1045 ="1045";
    String CODE_1046= "1046";



    String CODE_3001 = "3001";
    String CODE_3002 = "3002";
    String CODE_3003 = "3003";
    String CODE_3004 = "3004";
    String CODE_3005 = "3005";
    String CODE_3201 = "3201";







    String CODE_1000 = "1000";

    String CODE_1016 = "1016";

    String CODE_1001 = "1001";

    String CODE_1002 = "1002";

    String CODE_1017 = "1017";

    String CODE_1018 = "1018";

    String CODE_1003 = "1003";

    String CODE_1004 ="1004";

    String CODE_1025 = "1025";

    String CODE_1024 = "1024";


    String CODE_1005 = "1005";

    String CODE_1006 = "1006";

    String CODE_1007 = "1007";

    String CODE_1008 = "1008";

    String CODE_1009 = "1009";

    String CODE_1010 = "1010";

    String CODE_1011 = "1011";

    String CODE_1012 = "1012";

    String CODE_1015 = "1015";

    String CODE_1021 = "1021";

    String CODE_1022 = "1022";

    String CODE_1023 = "1023";

    String CODE_1026 = "1026";

    String CODE_1027 = "1027";

    String CODE_1028 = "1028";

    String CODE_1030 = "1030";

}
