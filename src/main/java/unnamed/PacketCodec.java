package unnamed;

public class PacketCodec {

	public static final short VERSION = 0x0001;
	public static final short HEADER_LENGTH = 8;
	public static final short FLAG_ENCRYPTED = 0x00000001;
	public static final short FLAG_COMPRESSED = 0x00000002;
	public static final short FLAG_CHECKSUM = 0x00000004;

	public int sequence;
	public boolean closed;
	public byte[] header = new byte[HEADER_LENGTH];


	/**
	 * Pack the given data behind an 8 byte header.
	 * 
	 * @param data byte array
	 * @param crypt need to encrypt data when sending?
	 * @return packed bytes
	 */
	public static byte[] pack(byte[] data,boolean crypt) {
		// initial key, also written into the header
		int sn = 572146543;
		int len = data.length;
		byte[] pack = new byte[HEADER_LENGTH + len];
		byte ver = (byte) (VERSION & 0xff);
		byte headerLen = (byte) ((HEADER_LENGTH)&0xff);
		short flag = crypt ? FLAG_ENCRYPTED : 0x0000;
		pack[0] = ver;
		pack[1] = headerLen;
		writeShort(pack, 2, flag);
		writeInt(pack, 4, sn);

		System.arraycopy(data, 0, pack, HEADER_LENGTH, data.length);
		if(crypt) {
			scramble(pack, HEADER_LENGTH, len, sn);
		} else {
			System.arraycopy(data, 0, pack, HEADER_LENGTH, data.length);
		}
		return pack;
	}


	/**
	 * @param src src字节数组
	 * @param off 偏移量
	 * @return 32bit signed int value
	 */
	public static int readInt(byte[] src, int off) {
		int ret = 0xff000000 & (src[off+3] << 24);
		ret |= 0x00ff0000 & (src[off+2] << 16);
		ret |= 0x0000ff00 & (src[off+1] << 8);
		ret |= 0x000000ff & (src[off]);
		return ret;
	}

	public static short readShort(byte[] src, int off) {
		short ret = (short) (0xff00 & (src[off+1] << 8));
		ret |= 0x00ff & src[off];
		return ret;
	}

	/**
	 * Unscramble a section of data (len bytes from src + off) in place.
	 *
	 * @param src the source array
	 * @param off source offset
	 * @param len how many bytes to unscramble
	 * @param key the key
	 * @return the updated key
	 */
	public static int unscramble(byte[] src, int off, int len, int key) {
		for(int i=off; i<off+len; i++) {
			// key = key * 215065 + 6623931, bits 16~23 of the key are XORed with the byte
			key = key*215065 + 6623931;
			
			src[i] = (byte) (src[i] ^ ((key >>> 16) & 0xff ));
			
			// invert, then rotate the bits back
			src[i] = (byte) ~ src[i];
			
			byte b1 = (byte) (src[i] & 7);
			byte b2 = (byte) (src[i] & 0x38);
			byte b3 = (byte) (src[i] & 0xc0);
			
			src[i] = (byte) ( ((b1 & 0xff) << 5) | ((b2 & 0xff) >>> 1) | ((b3 & 0xff) >>> 6) );
		}
		
		return key;
	}
	/**
	 * Scramble a section of data (len bytes from src+off) in place.
	 *
	 * @param src the source array
	 * @param off source offset
	 * @param len how many bytes to scramble
	 * @param key the key
	 * @return the updated key
	 */
	public static int scramble(byte[] src, int off, int len, int key) {
		for(int i=off; i<off+len; i++) {
			key = key*215065 + 6623931;
			
			byte b1 = (byte) (src[i] & 3);
			byte b2 = (byte) (src[i] & 0x1c);
			byte b3 = (byte) (src[i] & 0xe0);
			
			src[i] = (byte) (((b1 & 0xff) << 6) | ((b2 & 0xff) << 1) | ((b3 & 0xff) >>> 5));
			src[i] = (byte) ~src[i];
			// XOR with bits 16~23 of the key
			src[i] = (byte) (src[i] ^ ((key >>> 16) & 0xff));
		}
		
		return key;
	}

	/**
	 * 以小端序写入int
	 * @param dst dst字节数组
	 * @param off offset
	 * @param v 值
	 */
	public static void writeInt(byte[] dst, int off, int v) {
		dst[off+0] = (byte) (0xff & v);
		dst[off+1] = (byte) (0xff & (v>>>8));
		dst[off+2] = (byte) (0xff & (v>>>16));
		dst[off+3] = (byte) (0xff & (v>>>24));
	}

	/**
	 * 以小端序写入short
	 * @param dst dst字节数组
	 * @param off offset
	 * @param s 值
	 */
	public static void writeShort(byte[] dst, int off, short s) {
		dst[off+0] = (byte) (0xff & s);
		dst[off+1] = (byte) (0xff & (s>>>8));
	}

    public void reset(){
        sequence = 0;
    }
}
