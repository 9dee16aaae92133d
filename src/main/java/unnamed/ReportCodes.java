/*
 * String report codes added on top of those inherited from ResultCodes.
 */
package unnamed;

public interface ReportCodes extends ResultCodes
{
    String CODE_28 = "28";

    String CODE_29 = "29";

    String CODE_30 = "30";

    String CODE_31 = "31";


    String CODE_70 = "70";

    String CODE_73 = "73";

    String CODE_74 = "74";
}
