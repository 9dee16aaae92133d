/*
 * Immutable pair of an int value and its checksum, compared and hashed by both fields and printed
 * as value(checksum).
 */
package unnamed;

public class ChecksumPair
{
    public final int value;
    public final int checksum;
    
    
    /**
     * 构造函数
     * 
     * @param value int
     * @param checksum int
     */
    public ChecksumPair(int value, int checksum)
    {
        this.value = value;
        this.checksum = checksum;
    }
    
    /**
     * 获取属性value
     * 
     * @return 返回 value。
     */
    public final int getValue()
    {
        return this.value;
    }
    
    /**
     * 获取属性checksum
     * 
     * @return 返回 checksum。
     */
    public final int getChecksumPortion()
    {
        return this.checksum;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof ChecksumPair)
        {
            ChecksumPair o = (ChecksumPair) obj;
            return this.value == o.value && this.checksum == o.checksum;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public final int hashCode()
    {
        // XOR of both fields, so equal pairs always hash alike. The pairs (3,5) and (5,3) collide,
        // both giving 6.
        return this.value ^ this.checksum;
    }
    
    @Override
    public final String toString()
    {
        // Value 12 with checksum 7 yields "12(7)".
        return this.value + "(" + this.checksum + ")";
    }
}
