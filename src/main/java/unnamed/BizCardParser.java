/*
 * Turns text starting with "BIZCARD:" into a ContactResult, reading each field by its prefix
 * through the inherited SemicolonStrings helpers. The N: and X: values are joined into one name,
 * and the B:, M: and F: values are packed into one phone array. A: uses the array form, so several
 * addresses can be kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BizCardParser extends SemicolonStrings {
  /**
   * A null side yields the other side: ("Ann","Lee") gives "Ann Lee", (null,"Lee") gives "Lee",
   * and both null gives null.
   */
  public static String joinWithSpace(String first, String second) {
    return (first == null) ? second : ((second == null) ? first : first + ' ' + second);
  }
  
  /**
   * Keeps non-null arguments in their order, so (b, null, f) gives [b, f]. It returns null, not an
   * empty array, when all three are null.
   */
  public static String[] toNonNullArray(String first, String second, String third) {
    List<String> arrayList = new ArrayList<>(3);
    if (first != null)
      arrayList.add(first); 
    if (second != null)
      arrayList.add(second); 
    if (third != null)
      arrayList.add(third); 
    int size = arrayList.size();
    return (size == 0) ? null : arrayList.toArray(new String[size]);
  }
  
  @Override
  public ContactResult parse(Result2 result) {
    String rawText = AbstractUrlParser.extractText(result);
    // Text without this prefix yields null instead of a contact.
    if (!rawText.startsWith("BIZCARD:"))
      return null; 
    String fullName = joinWithSpace(SemicolonStrings.splitBySemicolonFlagged("N:", rawText, true), SemicolonStrings.splitBySemicolonFlagged("X:", rawText, true));
    String title = SemicolonStrings.splitBySemicolonFlagged("T:", rawText, true);
    String company = SemicolonStrings.splitBySemicolonFlagged("C:", rawText, true);
    String[] addresses = SemicolonStrings.splitBySemicolon("A:", rawText, true);
    String phone1 = SemicolonStrings.splitBySemicolonFlagged("B:", rawText, true);
    String phone2 = SemicolonStrings.splitBySemicolonFlagged("M:", rawText, true);
    String phone3 = SemicolonStrings.splitBySemicolonFlagged("F:", rawText, true);
    String email = SemicolonStrings.splitBySemicolonFlagged("E:", rawText, true);
    return new ContactResult(AbstractUrlParser.normalize(fullName), null, null, toNonNullArray(phone1, phone2, phone3), null,
        AbstractUrlParser.normalize(email), null, null, null, addresses, null, company, null, title, null, null);
  }
}
