/*
 * Holds the playback and download details of one book chapter as plain mutable fields, with
 * getters, setters and a few derived checks. Most getters return the field as is, while
 * getBookInfoStr and getChapterStatue substitute a default for null. The file-type checks compare
 * bookFileType against fixed codes. The EPUB checks also compare the nullable singleEpub against
 * download-url type codes from GetPlayInfoEvent, so single-chapter and header-file EPUBs are told
 * apart by combining both fields.
 */
package unnamed;

import com.huawei.reader.http.event.GetPlayInfoEvent;

public class BookPlayInfo{
    /**
     * Marker for an absent numeric value; getChapterStatue returns the same -1 when chapterStatue
     * is null.
     */
    public static final int INVALID_VALUE = -1;

    public String albumAuthor;
    public String albumLecturer;
    public int bookFileType;
    public String bookInfoStr;
    public int bookPurchaseStatus;
    public String bookType;
    public int chapterSerial;
    /**
     * Boxed so an unset status can be told apart from any real one; null reads back as -1 through
     * getChapterStatue.
     */
    public Integer chapterStatue;
    public String coverUrl;
    public String fromType;
    public int indexFlag;
    public String packageId;
    public int playSourceType;
    public long playSourceVer;
    public String rightId;
    /**
     * Boxed download-url type; null means no type was given, and every EPUB check below treats
     * null as neither single-chapter nor header file.
     */
    public Integer singleEpub;
    public String spBookId;
    public String spChapterId;
    public String spId;
    public Long startTime;
    public String translator;
    public String userBookRightEndTime;
    /**
     * Set through setFirstDownload and read through isFirstDownload, whose names drop the "is" of
     * the field.
     */
    public boolean isFirstDownload;

    public BookPlayInfo(){}

    public String getAlbumAuthor(){
        return this.albumAuthor;
    }

    public String getAlbumLecturer(){
        return this.albumLecturer;
    }

    public int getBookFileType(){
        return this.bookFileType;
    }

    public String getBookInfoStr(){
        // Never returns null: an unset bookInfoStr reads as an empty string, so callers can parse
        // or compare it without a null check.
        return this.bookInfoStr == null ? "" : this.bookInfoStr;
    }

    public int getBookPurchaseStatus(){
        return this.bookPurchaseStatus;
    }

    public String getBookType(){
        return this.bookType;
    }

    public int getChapterSerial(){
        return this.chapterSerial;
    }

    public int getChapterStatue(){
        // Unboxes the status and maps null to -1, so null gives -1 and 3 gives 3.
        return this.chapterStatue == null ? -1 : this.chapterStatue.intValue();
    }

    public String getCoverUrl(){
        return this.coverUrl;
    }

    public String getFromType(){
        return this.fromType;
    }

    public int getIndexFlag(){
        return this.indexFlag;
    }

    public String getPackageId(){
        return this.packageId;
    }

    public int getPlaySourceType(){
        return this.playSourceType;
    }

    public long getPlaySourceVer(){
        return this.playSourceVer;
    }

    public String getRightId(){
        return this.rightId;
    }

    public Integer getSingleEpub(){
        return this.singleEpub;
    }

    public String getSpBookId(){
        return this.spBookId;
    }

    public String getSpChapterId(){
        return this.spChapterId;
    }

    public String getSpId(){
        return this.spId;
    }

    public Long getStartTime(){
        return this.startTime;
    }

    public String getTranslator(){
        return this.translator;
    }

    public String getUserBookRightEndTime(){
        return this.userBookRightEndTime;
    }


    public boolean isComics(){
        // Code 5 in bookFileType marks a comic, where isEPubFileType below uses code 1.
        return this.bookFileType == 5;
    }

    public boolean isEPubFileType(){
        return this.bookFileType == 1;
    }

    public boolean isEPubHeaderFile(){
        // True only when the file type is 1 and singleEpub equals the header-file download type; a
        // null singleEpub gives false.
        return isEPubFileType()
                && this.singleEpub != null
                && this.singleEpub.intValue() == GetPlayInfoEvent.DownloadUrlType.EPUB_HEADER_FILE.getDownloadUrlType();
    }

    public boolean isFirstDownload(){
        return this.isFirstDownload;
    }

    public boolean isSingleEpub(){
        // Looks only at singleEpub and never at bookFileType, so it can be true for a book whose
        // file type is not EPUB.
        return this.singleEpub != null
                && this.singleEpub.intValue() == GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER.getDownloadUrlType();
    }

    public boolean isWholeEPub(){
        // An EPUB counts as whole unless singleEpub holds the single-chapter code, so with file
        // type 1 a null singleEpub or any other code gives true.
        return isEPubFileType() && !isSingleEpub();
    }

    public void setAlbumAuthor(String albumAuthor){
        this.albumAuthor = albumAuthor;
    }

    public void setAlbumLecturer(String albumLecturer){
        this.albumLecturer = albumLecturer;
    }

    public void setBookFileType(int bookFileType){
        this.bookFileType = bookFileType;
    }

    public void setBookInfoStr(String bookInfoStr){
        this.bookInfoStr = bookInfoStr;
    }

    public void setBookPurchaseStatus(int bookPurchaseStatus){
        this.bookPurchaseStatus = bookPurchaseStatus;
    }

    public void setBookType(String bookType){
        this.bookType = bookType;
    }

    public void setChapterSerial(int chapterSerial){
        this.chapterSerial = chapterSerial;
    }

    public void setChapterStatue(Integer chapterStatue){
        this.chapterStatue = chapterStatue;
    }

    public void setCoverUrl(String coverUrl){
        this.coverUrl = coverUrl;
    }

    /**
     * Stores into isFirstDownload, which is read back through isFirstDownload().
     */
    public void setFirstDownload(boolean firstDownload){
        this.isFirstDownload = firstDownload;
    }

    public void setFromType(String fromType){
        this.fromType = fromType;
    }

    public void setIndexFlag(int indexFlag){
        this.indexFlag = indexFlag;
    }

    public void setPackageId(String packageId){
        this.packageId = packageId;
    }

    public void setPlaySourceType(int playSourceType){
        this.playSourceType = playSourceType;
    }

    public void setPlaySourceVer(long playSourceVer){
        this.playSourceVer = playSourceVer;
    }

    public void setRightId(String rightId){
        this.rightId = rightId;
    }

    public void setSingleEpub(Integer singleEpub){
        this.singleEpub = singleEpub;
    }

    public void setSpBookId(String spBookId){
        this.spBookId = spBookId;
    }

    public void setSpChapterId(String spChapterId){
        this.spChapterId = spChapterId;
    }

    public void setSpId(String spId){
        this.spId = spId;
    }

    public void setStartTime(Long startTime){
        this.startTime = startTime;
    }

    public void setTranslator(String translator){
        this.translator = translator;
    }

    public void setUserBookRightEndTime(String userBookRightEndTime){
        this.userBookRightEndTime = userBookRightEndTime;
    }

}
