/*
 * Codes "IF1" to "IF5" for the channel, detail, chapter, search and default home page interfaces.
 */
package unnamed;

public enum InterfaceType3 {
   GET_CHANNEL("IF1"),
   GET_DETAIL("IF2"),
   GET_CHAPTER("IF3"),
   SEARCH("IF4"),
   DEFAULT_HOME_PAGE("IF5");

   public String ifType;

   private InterfaceType3(String ifType) {
      this.ifType = ifType;
   }

   public String getIfType() {
      return this.ifType;
   }
}
