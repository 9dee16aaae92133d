/*
 * Reads bits MSB-first from a byte array, holding up to 32 bits left-aligned in bitBuffer. Each
 * refill takes two bytes as a little-endian 16-bit word and places it just below the bits already
 * held. init must be called before any read, and reset clears only the buffer, not bytePos. Word
 * reads use bytePos directly. readHuffSymTbl decodes a table-driven variable-length symbol.
 */
package unnamed;

/**
 * 从字节流中读取比特 自动实现剩余字节到双字的转换
 */ 
public final class BitReader 
{
	// 类常量
	public static final short WORD_BITS = 32;
	// 比特掩码，下标k对应第k-1位
	public static final int[] POWERS_OF_TWO = { 0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 67108864, 134217728, 268435456, 536870912, 1073741824 };

	// byte指针 需要读入的下一字节
	public int bytePos = 0;

	// 双字缓冲区
	public int bitBuffer = 0;
	// bitBuffer中的比特个数
	public int bitCount = 0;

	// 待读入数据
	public byte[] data = null;


	// 缓冲区比特不足n个时，从data读入两个字节
	public void ensureBits(int n)
	{
		int new_bits;

		if (bitCount < n) {
			// Past the end, getUByte yields zeros, but bytePos still advances by two.
			new_bits = getUByte(bytePos++) | (getUByte(bytePos++) << 8);

			// With bitCount 5 the shift is 11, so the 16 new bits sit directly under the 5 held
			// bits.
			bitBuffer |= (new_bits << (16 - bitCount));
			bitCount += 16;
		}
	}

	// 读取字节 无符号 , 显示转换
	public int getUByte(int pos)
	{
		if(pos < data.length) 
			return data[pos] & 0xff;
		else 
			return 0;
	}
	// 读取字节
	public byte getByte()
	{
		if(bytePos < data.length) 
			return data[bytePos++]; 
		else 
			return 0;
	}
	// 基于字节的双字输入
	public long getR0()
	{
		ensureBits(16);

		// 缓冲区中多于16比特时回退两个字节
		if (bitCount > 16)			bytePos -= 2;
		// byte合并
		return ((long) data[bytePos++] & 0xff)
				| (((long) data[bytePos++] & 0xff) << 8)
				| (((long) data[bytePos++] & 0xff) << 16)
				| (((long) data[bytePos++] & 0xff) << 24);

	}
	// 从data中读取双字
	public long getR1()
	{
		// Reads four bytes little-endian and ignores bitBuffer; it needs at least four bytes left
		// from bytePos.
		return ((long) data[bytePos++] & 0xff)
				| (((long) data[bytePos++] & 0xff) << 8)
				| (((long) data[bytePos++] & 0xff) << 16)
				| (((long) data[bytePos++] & 0xff) << 24);
	}
	// 从data中读取双字
	public long getR2()
	{
		return ((long) data[bytePos++] & 0xff)
				| (((long) data[bytePos++] & 0xff) << 8)
				| (((long) data[bytePos++] & 0xff) << 16)
				| (((long) data[bytePos++] & 0xff) << 24);
	}

	// 读取n个比特
	public int readBits(int n)
	{
		int ret;

		// 缓冲区比特不足n个时，读入剩余的最多两个字节
		if (bitCount < n) {
			int new_bits = 0;
			// Unlike ensureBits, bytePos stops at data.length, and any missing byte contributes
			// zero bits.
			if (bytePos < data.length)
				new_bits = data[bytePos++] & 0xff;
			if (bytePos < data.length)
				new_bits |= (data[bytePos++] & 0xff) << 8;

			bitBuffer |= (new_bits << (16 - bitCount));
			bitCount += 16;
		}

		// 读取Bit
		ret = (bitBuffer >>> (32 - n));

		// 左移
		bitBuffer <<= n;
		bitCount -= n;

		return ret;
	}
	// 查看高n个比特，不移除
	public int peekBits(int n)
	{
		// Does not refill, so the caller must first make sure n bits are buffered.
		return bitBuffer >>> (32 - n);
	}
	// 从buffer中丢弃n个比特
	public void removeBits(int n)
	{
		bitBuffer <<= n;
		bitCount -= n;
	}
	// 按哈夫曼查找表解码一个符号
	public int readHuffSymTbl(int[] htbl, short[] dtbl, int vlcbits, int rmask)
	{
		int nb;
		int ret;

		// 缓冲区比特不足16个时，读入剩余的最多两个字节
		if (bitCount < 16) {
			int new_bits = 0;
			if (bytePos < data.length)
				new_bits = data[bytePos++] & 0xff;
			if (bytePos < data.length)
				new_bits |= (data[bytePos++] & 0xff) << 8;

			bitBuffer |= (new_bits << (16 - bitCount));
			bitCount += 16;
		}

		// 读取Bit
		nb = 32 - vlcbits;
		// The top vlcbits bits index the first level. A value >= rmask is a link, and each step
		// appends the next bit, tested with POWERS_OF_TWO[nb], which is 2^(nb-1).
		ret = htbl[bitBuffer >>> nb];
		// 判断是否是二级查找表
		if (ret >= rmask) {
			do {
				ret = htbl[(ret << 1) | ((POWERS_OF_TWO[nb] & this.bitBuffer) == 0 ? 0 : 1)];
				nb -= 1;
			} while ((nb >= 0) && (ret >= rmask));

		}

		// dtbl gives how many bits symbol ret used.
		bitBuffer <<= dtbl[ret];
		bitCount -= dtbl[ret];

		return ret;
	}
	// 清空缓冲区和缓冲比特
	public void reset()
	{
		// bytePos and data are kept, so reading continues from the next unread byte.
		bitBuffer = 0;
		bitCount = 0;
	}


	// 用数组初始化比特输入流
	public void init(byte[] ba)
	{
		bytePos = 0;
		bitBuffer = 0;
		bitCount = 0;
		data = ba;
	}

}
