/*
 * Holds numeric and text error-code constants in nested interfaces and decides whether a code
 * counts as a network error. ApiCodes is a flat list. CommonErrorCodes nests groups whose names
 * follow the leading digits of their values, so Codes70.Codes7012.Codes701201 holds 70120101 to
 * 70120103. The only logic is the isNetworkErrorCode pair: the String overload parses its argument
 * and passes the number to the int overload, which accepts three values. Every constant is an
 * interface field, so it is implicitly public, static and final, and as a compile-time constant it
 * is inlined where it is used.
 */
package unnamed;

/**
 * 错误码定义
 */
public final class NetworkErrorCodes {

    /**
     * Flat set of codes with no grouping, listed neither in numeric order nor by type, so search
     * by value before adding one. Int and String constants are mixed: int ones work as switch
     * labels and in == checks, while String ones need equals.
     */
    public interface ApiCodes {
        String CODE_STR_305016 = "305016";
        int CODE_407002 = 407002;
        String CODE_STR_305018 = "305018";
        int CODE_407003 = 407003;
        String CODE_STR_305020 = "305020";
        int CODE_308036 = 308036;
        String CODE_STR_305029 = "305029";
        int CODE_308040 = 308040;
        String CODE_STR_305032 = "305032";
        int CODE_308037 = 308037;
        String CODE_STR_305033 = "305033";
        int CODE_308038 = 308038;
        String CODE_STR_305034 = "305034";
        /**
         * Although it shares the 900 prefix with two values that isNetworkErrorCode accepts,
         * 900013 is not one of them, so isNetworkErrorCode("900013") returns false.
         */
        String CODE_STR_900013 = "900013";
        String CODE_STR_305035 = "305035";
        int CODE_100002 = 100002;
        String CODE_STR_305038 = "305038";
        int CODE_100014 = 100014;
        String CODE_STR_305039 = "305039";
        int CODE_100004 = 100004;
        String CODE_STR_305102 = "305102";
        int CODE_100050 = 100050;
        String CODE_STR_305043 = "305043";
        int CODE_100040 = 100040;
        String CODE_STR_306101 = "306101";
        /**
         * Text form of CODE_100014. The values 100004, 404001, 404002, 404014, 401027 and 308038
         * also appear as both int and String constants here, so choose the form that matches the
         * type being compared.
         */
        String CODE_STR_100014 = "100014";
        String CODE_STR_306102 = "306102";
        String CODE_STR_404012 = "404012";
        String CODE_STR_306103 = "306103";
        String CODE_STR_404005 = "404005";
        String CODE_STR_306109 = "306109";
        String CODE_STR_404009 = "404009";
        String CODE_STR_306001 = "306001";
        String CODE_STR_404002 = "404002";
        String CODE_STR_306003 = "306003";
        String CODE_STR_404001 = "404001";
        String CODE_STR_306004 = "306004";
        String CODE_STR_404014 = "404014";
        String CODE_STR_306007 = "306007";
        String CODE_STR_401027 = "401027";
        String CODE_STR_306009 = "306009";
        String CODE_STR_401105 = "401105";
        String CODE_STR_306010 = "306010";
        String CODE_STR_404027 = "404027";
        String CODE_STR_306012 = "306012";
        String CODE_STR_100013 = "100013";
        String CODE_STR_306013 = "306013";
        String CODE_STR_100004 = "100004";
        String CODE_STR_306014 = "306014";
        String CODE_STR_308107 = "308107";
        String CODE_STR_306015 = "306015";
        String CODE_STR_101032 = "101032";
        /**
         * Zero is also the default that isNetworkErrorCode(String) passes to NumberUtils.parseInt,
         * and zero is not one of the values that the int overload accepts.
         */
        int CODE_0 = 0;
        String CODE_STR_308028 = "308028";
        int CODE_308015 = 308015;
        /**
         * One of the few short values, along with CODE_0, CODE_1000 and CODE_2007. Most of the
         * other values in ApiCodes have six digits.
         */
        int CODE_404 = 404;
        String CODE_STR_308029 = "308029";
        int CODE_308016 = 308016;
        int CODE_1000 = 1000;
        String CODE_STR_308030 = "308030";
        int CODE_308017 = 308017;
        String CODE_STR_100001 = "100001";
        String CODE_STR_308031 = "308031";
        int CODE_308018 = 308018;
        int CODE_301101 = 301101;
        String CODE_STR_308032 = "308032";
        int CODE_308039 = 308039;
        int CODE_301102 = 301102;
        String CODE_STR_308033 = "308033";
        int CODE_404033 = 404033;
        int CODE_2007 = 2007;
        String CODE_STR_308034 = "308034";
        /**
         * Same value as CODE_301101, so either name works. A single switch cannot use both as case
         * labels, because duplicate labels do not compile.
         */
        int CODE_301101_2 = 301101;
        /**
         * Nine digits, still below the int maximum of 2147483647, so it fits in an int without
         * overflow.
         */
        int CODE_907135700 = 907135700;
        String CODE_STR_308035 = "308035";
        int CODE_303024 = 303024;
        String CODE_STR_100005 = "100005";
        String CODE_STR_308038 = "308038";
        int CODE_303025 = 303025;
        String CODE_STR_100009 = "100009";
        int CODE_401001 = 401001;
        String CODE_STR_303026 = "303026";
        int CODE_303001 = 303001;
        int CODE_401002 = 401002;
        int CODE_303009 = 303009;
        int CODE_401028 = 401028;
        int CODE_303013 = 303013;
        int CODE_401102 = 401102;
        int CODE_303014 = 303014;
        int CODE_401007 = 401007;
        int CODE_303015 = 303015;
        int CODE_404001 = 404001;
        int CODE_303016 = 303016;
        int CODE_401025 = 401025;
        int CODE_303017 = 303017;
        int CODE_401042 = 401042;
        int CODE_303018 = 303018;
        int CODE_401027 = 401027;
        int CODE_303019 = 303019;
        int CODE_401039 = 401039;
        String CODE_STR_305001 = "305001";
        int CODE_404002 = 404002;
        String CODE_STR_305003 = "305003";
        int CODE_404014 = 404014;
        String CODE_STR_305008 = "305008";
        int CODE_404003 = 404003;
        String CODE_STR_305011 = "305011";
        int CODE_404004 = 404004;
        String CODE_STR_305013 = "305013";
        /**
         * Same value as CODE_404014, so these two names are interchangeable and cannot both be
         * case labels in one switch.
         */
        int CODE_404014_2 = 404014;
        /**
         * Same text as CODE_STR_401027, so equals treats the two constants as equal.
         */
        String CODE_STR_401027_2 = "401027";
        String CODE_STR_305015 = "305015";
        int CODE_404025 = 404025;
        int CODE_407001 = 407001;
    }

    /**
     * Groups codes by their leading digits. The first level takes two digits, the second four and
     * the third six, and each constant holds an eight-digit value, e.g.
     * Codes60.Codes6006.Codes600604.CODE_60060407. Interfaces nested in an interface are
     * implicitly public and static, so any level can be reached through the type path without an
     * instance.
     */
    public interface CommonErrorCodes {
        /**
         * These two codes sit directly on CommonErrorCodes rather than in a digit group, so they
         * are referenced as CommonErrorCodes.CODE_99000003 and CommonErrorCodes.CODE_99000004.
         */
        int CODE_99000003 = 99000003;
        int CODE_99000004 = 99000004;

        interface Codes80 {
        }

        /**
         * Contains the four-digit groups 7009 to 7012, declared in descending order. Codes7011 and
         * Codes7012 each hold a single six-digit group.
         */
        interface Codes70 {
            interface Codes7012 {
                interface Codes701201 {
                    int CODE_70120101 = 70120101;
                    int CODE_70120102 = 70120102;
                    int CODE_70120103 = 70120103;
                }
            }

            interface Codes7011 {
                interface Codes701101 {
                    int CODE_70110101 = 70110101;
                    int CODE_70110102 = 70110102;
                    int CODE_70110103 = 70110103;
                    int CODE_70110104 = 70110104;
                }
            }

            interface Codes7010 {
                interface Codes701002 {
                    int CODE_70100201 = 70100201;
                    int CODE_70100202 = 70100202;
                    int CODE_70100301 = 70100301;
                    int CODE_70100302 = 70100302;
                    int CODE_70100303 = 70100303;
                }

                interface Codes701001 {
                    int CODE_70100101 = 70100101;
                    int CODE_70100102 = 70100102;
                }
            }

            interface Codes7009 {
                interface Codes700902 {
                    int CODE_70090201 = 70090201;
                }

                /**
                 * Nineteen consecutive values, 70090101 through 70090119, which makes this the
                 * largest group under Codes70.
                 */
                interface Codes700901 {
                    int CODE_70090101 = 70090101;
                    int CODE_70090102 = 70090102;
                    int CODE_70090103 = 70090103;
                    int CODE_70090104 = 70090104;
                    int CODE_70090105 = 70090105;
                    int CODE_70090106 = 70090106;
                    int CODE_70090107 = 70090107;
                    int CODE_70090108 = 70090108;
                    int CODE_70090109 = 70090109;
                    int CODE_70090110 = 70090110;
                    int CODE_70090111 = 70090111;
                    int CODE_70090112 = 70090112;
                    int CODE_70090113 = 70090113;
                    int CODE_70090114 = 70090114;
                    int CODE_70090115 = 70090115;
                    int CODE_70090116 = 70090116;
                    int CODE_70090117 = 70090117;
                    int CODE_70090118 = 70090118;
                    int CODE_70090119 = 70090119;
                }
            }
        }

        /**
         * Six four-digit groups, 5001 to 5006, each split into six-digit subgroups. In Codes5003,
         * each of the four subgroups holds a single constant.
         */
        interface Codes50 {
            interface Codes5006 {
                interface Codes500601 {
                    /**
                     * Seven consecutive values, 50060101 to 50060107.
                     */
                    int CODE_50060101 = 50060101;
                    int CODE_50060102 = 50060102;
                    int CODE_50060103 = 50060103;
                    int CODE_50060104 = 50060104;
                    int CODE_50060105 = 50060105;
                    int CODE_50060106 = 50060106;
                    int CODE_50060107 = 50060107;
                }
            }

            interface Codes5005 {
                interface Codes500502 {
                    int CODE_50050201 = 50050201;
                    int CODE_50050202 = 50050202;
                }

                interface Codes500501 {
                    int CODE_50050101 = 50050101;
                }
            }

            interface Codes5004 {
                interface Codes500402 {
                    int CODE_50040201 = 50040201;
                    int CODE_50040202 = 50040202;
                }

                interface Codes500401 {
                    /**
                     * Six consecutive values, 50040101 to 50040106.
                     */
                    int CODE_50040101 = 50040101;
                    int CODE_50040102 = 50040102;
                    int CODE_50040103 = 50040103;
                    int CODE_50040104 = 50040104;
                    int CODE_50040105 = 50040105;
                    int CODE_50040106 = 50040106;
                }
            }

            interface Codes5003 {
                interface Codes500304 {
                    int CODE_50030401 = 50030401;
                }

                interface Codes500303 {
                    int CODE_50030301 = 50030301;
                }

                interface Codes500302 {
                    int CODE_50030201 = 50030201;
                }

                interface Codes500301 {
                    int CODE_50030101 = 50030101;
                }
            }

            interface Codes5002 {
                interface Codes500203 {
                    int CODE_50020301 = 50020301;
                    int CODE_50020302 = 50020302;
                }

                interface Codes500202 {
                    int CODE_50020201 = 50020201;
                }

                interface Codes500201 {
                    int CODE_50020101 = 50020101;
                }
            }

            interface Codes5001 {
                interface Codes500102 {
                    int CODE_50010201 = 50010201;
                    int CODE_50010202 = 50010202;
                }

                interface Codes500101 {
                    int CODE_50010101 = 50010101;
                    int CODE_50010102 = 50010102;
                }
            }
        }

        /**
         * Holds groups 4001 to 4010. Codes4010 keeps its two constants at the four-digit level
         * rather than in a six-digit subgroup, so the path is Codes40.Codes4010.CODE_40100101.
         */
        interface Codes40 {
            interface Codes4010 {
                int CODE_40100101 = 40100101;
                int CODE_40100102 = 40100102;
            }

            interface Codes4009 {
            }

            interface Codes4008 {
                interface Codes400803 {
                }

                interface Codes400802 {
                }

                interface Codes400801 {
                }
            }

            interface Codes4007 {
                interface Codes400702 {
                }

                interface Codes400701 {
                }
            }

            interface Codes4006 {
                interface Codes400602 {
                }

                interface Codes400601 {
                    int CODE_40060101 = 40060101;
                }
            }

            interface Codes4005 {
                interface Codes400503 {
                }

                interface Codes400502 {
                }

                interface Codes400501 {
                    int CODE_40050101 = 40050101;
                    int CODE_40050102 = 40050102;
                }
            }

            interface Codes4004 {

                interface Codes400404 {
                }

                interface Codes400403 {
                    int CODE_40040301 = 40040301;
                }

                interface Codes400402 {

                }

                interface Codes400401 {
                    int CODE_40040101 = 40040101;
                    int CODE_40040102 = 40040102;
                    int CODE_40040103 = 40040103;
                }
            }

            interface Codes4003 {
                interface Codes400302 {
                    int CODE_400030201 = 400030201;
                    int CODE_400030202 = 400030202;
                    int CODE_400030203 = 400030203;
                    int CODE_400030204 = 400030204;
                    int CODE_400030205 = 400030205;
                    int CODE_400030206 = 400030206;
                    int CODE_40030207 = 40030207;
                    int CODE_40030208 = 40030208;
                    int CODE_40030209 = 40030209;
                }

                interface Codes400301 {
                    int CODE_40030100 = 40030100;
                }
            }

            interface Codes4002 {
                /**
                 * The constants are declared as 28 through 37 first and then 01 onward.
                 * Declaration order has no effect on interface constants, so a new value can go
                 * anywhere, as long as it does not repeat one already listed.
                 */
                interface Codes400207 {
                    int CODE_40020728 = 40020728;
                    int CODE_40020729 = 40020729;
                    int CODE_40020730 = 40020730;
                    int CODE_40020731 = 40020731;
                    int CODE_40020732 = 40020732;
                    int CODE_40020733 = 40020733;
                    int CODE_40020734 = 40020734;
                    int CODE_40020735 = 40020735;
                    int CODE_40020736 = 40020736;
                    int CODE_40020737 = 40020737;
                    int CODE_40020701 = 40020701;
                    int CODE_40020702 = 40020702;
                    int CODE_40020703 = 40020703;
                    int CODE_40020704 = 40020704;
                    int CODE_40020705 = 40020705;
                    int CODE_40020706 = 40020706;
                    int CODE_40020707 = 40020707;
                    int CODE_40020708 = 40020708;
                    int CODE_40020709 = 40020709;
                    int CODE_40020710 = 40020710;
                    int CODE_40020711 = 40020711;
                    int CODE_40020712 = 40020712;
                    int CODE_40020713 = 40020713;
                    int CODE_40020714 = 40020714;
                    int CODE_40020715 = 40020715;
                    int CODE_40020716 = 40020716;
                    int CODE_40020717 = 40020717;
                    int CODE_40020718 = 40020718;
                    int CODE_40020720 = 40020720;
                    int CODE_40020721 = 40020721;
                    int CODE_40020722 = 40020722;
                    int CODE_40020723 = 40020723;
                    int CODE_40020724 = 40020724;
                    int CODE_40020725 = 40020725;
                    int CODE_40020726 = 40020726;
                    int CODE_40020727 = 40020727;
                }

                /**
                 * Holds 40020600 and 40020602 through 40020605.
                 */
                interface Codes400206 {
                    int CODE_40020600 = 40020600;
                    int CODE_40020602 = 40020602;
                    int CODE_40020603 = 40020603;
                    int CODE_40020604 = 40020604;
                    int CODE_40020605 = 40020605;

                }

                interface Codes400205 {
                }

                interface Codes400204 {
                    int CODE_40020400 = 40020400;
                }

                interface Codes400203 {
                    int CODE_40020300 = 40020300;
                }

                interface Codes400202 {
                }

                interface Codes400201 {
                    int CODE_40020100 = 40020100;
                }
            }

            interface Codes4001 {
                interface Codes400102 {
                    int CODE_40010200 = 40010200;
                    int CODE_40020101 = 40020101;
                    int CODE_40020102 = 40020102;
                }

                interface Codes400101 {
                    /**
                     * Four consecutive values, 40010100 to 40010103, with the last two digits
                     * starting at 00.
                     */
                    int CODE_40010100 = 40010100;
                    int CODE_40010101 = 40010101;
                    int CODE_40010102 = 40010102;
                    int CODE_40010103 = 40010103;
                }
            }
        }

        /**
         * Only Codes3002.Codes300202 and Codes3001 hold constants. Codes3001 declares
         * CODE_30010201 directly, one level shallower than the three values under Codes3002.
         */
        interface Codes30 {
            interface Codes3003 {
            }

            interface Codes3002 {
                interface Codes300202 {
                    int CODE_30020201 = 30020201;
                    int CODE_30020202 = 30020202;
                    int CODE_30020203 = 30020203;
                }

                interface Codes300201 {

                }
            }

            interface Codes3001 {
                int CODE_30010201 = 30010201;
            }
        }

        /**
         * All constants in this branch sit at the four-digit level with no six-digit subgroups,
         * e.g. Codes20.Codes2004.CODE_20040101.
         */
        interface Codes20 {
            interface Codes2004 {
                int CODE_20040101 = 20040101;
                int CODE_20040102 = 20040102;
            }

            interface Codes2003 {
                int CODE_20030102 = 20030102;
                int CODE_20030103 = 20030103;
            }

            interface Codes2002 {
                int CODE_20020101 = 20020101;
            }

            interface Codes2001 {
            }
        }

        /**
         * Codes1099 and Codes1003 hold constants directly, while Codes1002 and Codes1001 add a
         * six-digit level, so their paths are one step deeper.
         */
        interface Codes10 {
            interface Codes1099 {
                /**
                 * Nine consecutive values, 10990100 to 10990108.
                 */
                int CODE_10990100 = 10990100;
                int CODE_10990101 = 10990101;
                int CODE_10990102 = 10990102;
                int CODE_10990103 = 10990103;
                int CODE_10990104 = 10990104;
                int CODE_10990105 = 10990105;
                int CODE_10990106 = 10990106;
                int CODE_10990107 = 10990107;
                int CODE_10990108 = 10990108;
            }

            interface Codes1003 {
                int CODE_10030101 = 10030101;
            }

            interface Codes1002 {
                interface Codes100201 {
                    int CODE_10020101 = 10020101;
                    int CODE_10020102 = 10020102;
                    int CODE_10020103 = 10020103;
                    int CODE_10020104 = 10020104;
                    int CODE_10020105 = 10020105;
                }
            }

            interface Codes1001 {

                interface Codes100102 {
                    int CODE_10010201 = 10010201;
                    int CODE_10010202 = 10010202;
                    int CODE_10010203 = 10010203;
                }

                interface Codes100101 {
                    /**
                     * Seven consecutive values, 10010101 to 10010107.
                     */
                    int CODE_10010101 = 10010101;
                    int CODE_10010102 = 10010102;
                    int CODE_10010103 = 10010103;
                    int CODE_10010104 = 10010104;
                    int CODE_10010105 = 10010105;
                    int CODE_10010106 = 10010106;
                    int CODE_10010107 = 10010107;
                }
            }
        }

        /**
         * Contains the groups 6001, 6004, 6005 and 6006. Codes6005 has only the subgroups 600501,
         * 600504 and 600505.
         */
        interface Codes60 {
            interface Codes6006 {

                /**
                 * The six subgroups 600601 to 600606 are declared in descending order, and each
                 * holds between two and seven consecutive values.
                 */
                interface Codes600606 {
                    int CODE_60060601 = 60060601;
                    int CODE_60060602 = 60060602;
                }

                interface Codes600605 {
                    int CODE_60060501 = 60060501;
                    int CODE_60060502 = 60060502;
                    int CODE_60060503 = 60060503;
                }

                interface Codes600604 {
                    int CODE_60060401 = 60060401;
                    int CODE_60060402 = 60060402;
                    int CODE_60060403 = 60060403;
                    int CODE_60060404 = 60060404;
                    int CODE_60060405 = 60060405;
                    int CODE_60060406 = 60060406;
                    int CODE_60060407 = 60060407;
                }

                interface Codes600603 {
                    int CODE_60060301 = 60060301;
                    int CODE_60060302 = 60060302;
                    int CODE_60060303 = 60060303;
                    int CODE_60060304 = 60060304;
                }

                interface Codes600602 {
                    int CODE_60060201 = 60060201;
                    int CODE_60060202 = 60060202;
                    int CODE_60060203 = 60060203;
                }

                interface Codes600601 {
                    int CODE_60060101 = 60060101;

                    int CODE_60060102 = 60060102;
                    int CODE_60060103 = 60060103;

                    int CODE_60060104 = 60060104;
                }
            }

            interface Codes6005 {
                /**
                 * Eight consecutive values, 60050501 to 60050508.
                 */
                interface Codes600505 {
                    int CODE_60050501 = 60050501;
                    int CODE_60050502 = 60050502;
                    int CODE_60050503 = 60050503;
                    int CODE_60050504 = 60050504;
                    int CODE_60050505 = 60050505;
                    int CODE_60050506 = 60050506;
                    int CODE_60050507 = 60050507;
                    int CODE_60050508 = 60050508;
                }

                interface Codes600504 {
                    int CODE_60050401 = 60050401;
                    int CODE_60050402 = 60050402;
                    int CODE_60050403 = 60050403;
                    int CODE_60050404 = 60050404;
                }

                interface Codes600501 {
                    int CODE_60050101 = 60050101;
                    int CODE_60050102 = 60050102;
                    int CODE_60050103 = 60050103;
                }
            }


            interface Codes6004 {

                interface Codes600405 {
                    int CODE_60040501 = 60040501;
                }

                interface Codes600404 {
                    int CODE_60040401 = 60040401;
                }

                interface Codes600403 {
                    int CODE_60040301 = 60040301;
                    int CODE_60040302 = 60040302;
                }

                interface Codes600402 {
                    int CODE_60040201 = 60040201;

                }

                interface Codes600401 {
                    int CODE_60040101 = 60040101;
                    int CODE_60040102 = 60040102;
                    int CODE_60040103 = 60040103;
                    int CODE_60040104 = 60040104;
                    int CODE_60040105 = 60040105;
                }
            }

            /**
             * Holds a single subgroup of sixteen consecutive values, 60010101 to 60010116.
             */
            interface Codes6001 {
                interface Codes600101 {
                    int CODE_60010101 = 60010101;
                    int CODE_60010102 = 60010102;
                    int CODE_60010103 = 60010103;
                    int CODE_60010104 = 60010104;
                    int CODE_60010105 = 60010105;
                    int CODE_60010106 = 60010106;
                    int CODE_60010107 = 60010107;
                    int CODE_60010108 = 60010108;
                    int CODE_60010109 = 60010109;
                    int CODE_60010110 = 60010110;
                    int CODE_60010111 = 60010111;
                    int CODE_60010112 = 60010112;
                    int CODE_60010113 = 60010113;
                    int CODE_60010114 = 60010114;
                    int CODE_60010115 = 60010115;
                    int CODE_60010116 = 60010116;
                }
            }
        }


    }

    /**
     * Converts the text to an int with NumberUtils.parseInt, using 0 as the default, and passes
     * the result to the int overload. For example, "900004" becomes 900004 and returns true, while
     * "404" returns false.
     */
    public static boolean isNetworkErrorCode(String errorCode) {
        return isNetworkErrorCode(NumberUtils.parseInt(errorCode, 0));
    }

    /**
     * 判断是否是网络错误
     *
     * @param errorCode 错误码
     * @return true:是，false：不是
     */
    public static boolean isNetworkErrorCode(int errorCode) {
        // The three cases fall through to the same return true, so only -2, 900000 and 900004
        // count as network errors. No constant declared in this class has any of these three
        // values.
        switch (errorCode) {
            case -2:
            case 900004:
            case 900000:
                return true;
            default:
                break;
        }

        // Any other code, including 0 and every listed constant, is not classed as a network
        // error.
        return false;
    }
}
