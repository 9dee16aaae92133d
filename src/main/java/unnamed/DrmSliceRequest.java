/*
 * Holds one slice of a chapter's data for a request: the book and chapter IDs, the slice bytes,
 * the parsed file header and the slice's position. The byte array goes through
 * ArrayUtils.arrayCopy in both setInputData and getInputData. The fields are public, so code that
 * writes inputData directly bypasses that call.
 */
package unnamed;

/**
 * 切片请求内容实体类
 */
public class DrmSliceRequest
{
    //书籍ID
    public String bookId;
    
    //章节ID
    public String chapterId;
    
    //切片的数据
    public byte[] inputData;
    
    //切片头信息
    public FileHeader parseFileHeaderRsp;
    
    //切片的下标
    public int sliceIndex;

    public String getBookId()
    {
        return bookId;
    }

    public String getChapterId()
    {
        return chapterId;
    }

    /**
     * Each call returns the result of a fresh ArrayUtils.arrayCopy call on the stored array.
     */
    public byte[] getInputData()
    {
        return ArrayUtils.arrayCopy(inputData);
    }

    public FileHeader getParseFileHeaderRsp()
    {
        return parseFileHeaderRsp;
    }

    public int getSliceIndex()
    {
        return sliceIndex;
    }
    
    public void setBookId(String bookId)
    {
        this.bookId = bookId;
    }
    
    public void setChapterId(String chapterId)
    {
        this.chapterId = chapterId;
    }

    public void setInputData(byte[] inputData)
    {
        this.inputData = ArrayUtils.arrayCopy(inputData);
    }

    public void setParseFileHeaderRsp(FileHeader parseFileHeaderRsp)
    {
        this.parseFileHeaderRsp = parseFileHeaderRsp;
    }

    public void setSliceIndex(int sliceIndex)
    {
        this.sliceIndex = sliceIndex;
    }
    
}
