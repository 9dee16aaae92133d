/*
 * Looks up a word in an offline dictionary file by reading a multi-level index with
 * RandomAccessFile. lookupWord reads the root node count at offset 4 and uses searchIndex to go
 * down one level per character of the word. It then scans a run of entries with searchEntry to
 * find the exact word, and copies that word's data into the caller's buffer. Every stored integer
 * is 4 bytes, little-endian. Read and seek failures are printed and turned into return values
 * instead of being thrown.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 离线缓存字典阅读器
 * 读取磁盘缓存文件
 */
public final class DictReader {
    public static int MAX_WORD_LENGTH = 260;
    public static int ERR_READ = -1;
    public static int ERR_EMPTY = -3;
    public static int ERR_TOO_LARGE = -1;
    public static int ERR_NOT_FOUND = -2;
    public ReadCounters parser = new ReadCounters(this);

    public DictReader() {
    }

    /**
     * Reads 4 bytes, lowest byte first. For example, the bytes 01 02 00 00 give 1 + (2 << 8) =
     * 513. An IOException returns -1.
     */
    public static int readInt(RandomAccessFile file) {
        try {
            byte[] bytes = new byte[4];
            file.read(bytes);
            int value = 0;

            for (int index = 0; index < 4; ++index) {
                // index << 3 gives the shifts 0, 8, 16 and 24.
                value += (bytes[index] & 255) << (index << 3);
            }

            return value;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Scans up to count entries in order, starting at the current file position. Each entry is a
     * zero-terminated string of 2-byte characters followed by a length int and an offset int. On
     * an exact match it stores the length in holder.index and returns the offset. A read error
     * ends the scan with ERR_NOT_FOUND.
     */
    private int searchEntry(RandomAccessFile file, String word, int count, IndexHolder holder) {
        int index = 0;

        while (index < count) {
            try {
                StringBuffer buffer = new StringBuffer();

                char ch = 'a';
                while (ch != '\0') {
                    ch = (char) file.readByte();
                    // 每个字符占两个字节，只取第一个字节
                    file.readByte();
                    if (ch != '\0') {
                        buffer.append(ch);
                    }
                }

                String entry = buffer.toString();
                int length = readInt(file);
                int offset = readInt(file);
                if (word.equals(entry)) {
                    holder.index = length;
                    return offset;
                }

                // Entries are expected in ascending string order, so the first entry that sorts
                // after the word proves the word is absent.
                if (entry.compareTo(word) > 0) {
                    return ERR_NOT_FOUND;
                }

                ++index;
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }

        return ERR_NOT_FOUND;
    }


    /**
     * Returns the number of bytes read. It returns -1 at end of file, and also -1 on an
     * IOException.
     */
    public static int readBytes(RandomAccessFile file, byte[] buffer, int length) {
        try {
            return file.read(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Reads nodes of three ints each: key character, count, and file offset. It stops at the first
     * node whose key is at least the current character. At depth 1 it returns that node's offset
     * and stores its count as the number of entries to scan. At deeper levels it seeks to the
     * offset and recurses on the next character with the count as the child count. A word shorter
     * than the depth uses character 0, which picks the first node. If every key is smaller, it
     * returns -1.
     */
    private int searchIndex(RandomAccessFile file, char[] word, int count, int depth, int charIndex, IndexHolder holder) {
        if (count <= 0) {
            return ERR_EMPTY;
        } else {
            int result = -1;
            ReadCounters[] nodes = new ReadCounters[count];
            char ch = 0;
            if (word.length > charIndex) {
                ch = word[charIndex];
            }

            int index = 0;

            while (true) {
                while (index < count) {
                    nodes[index] = new ReadCounters(this);
                    nodes[index].first = readInt(file);
                    nodes[index].third = readInt(file);
                    nodes[index].second = readInt(file);
                    if (ch > nodes[index].first) {
                        ++index;
                    } else if (depth == 1) {
                        result = nodes[index].second;
                        holder.index = nodes[index].third;
                        return result;
                    } else {
                        seekTo(file, nodes[index].second);
                        result = this.searchIndex(file, word, nodes[index].third, depth - 1, charIndex + 1, holder);
                        return result;
                    }
                }

                return result;
            }
        }
    }

    /**
     * Returns 1 on success and 0 on an IOException. The callers in this class ignore the result.
     */
    public static long seekTo(RandomAccessFile file, int position) {
        long offset = (long) position;

        try {
            file.seek(offset);
            return 1L;
        } catch (IOException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Returns the data length once the data has been copied into buffer. It returns 0 for a null
     * word, a missing file, no match, or any exception. It returns ERR_TOO_LARGE when the data
     * exceeds 20000 bytes or buffer is null. The buffer must hold at least the returned number of
     * bytes.
     */
    public final int lookupWord(String path, String word, byte[] buffer, int flags, int depth) {
        try {
            IndexHolder holder = new IndexHolder(this, 0);
            if (word == null) {
                return 0;
            } else {
                File dictFile = new File(path);
                if (!dictFile.exists()) {
                    return 0;
                } else {
                    RandomAccessFile file = new RandomAccessFile(path, "r");
                    try {
                        seekTo(file, 4);
                        int rootCount = readInt(file);
                        char[] chars = word.toCharArray();

                        int wordOffset = this.searchIndex(file, chars, rootCount, depth, 0, holder);
                        String offsetLog = "wordOffset:" + wordOffset;
                        // Both ERR_EMPTY and the -1 "no node" result from searchIndex are caught
                        // here as "not found".
                        if (wordOffset < 0) {
                            return 0;
                        } else {
                            seekTo(file, wordOffset);
                            IndexHolder entryHolder = new IndexHolder(this, 0);
                            // holder.index, set by searchIndex, tells searchEntry how many entries
                            // to scan from wordOffset.
                            int dataOffset = this.searchEntry(file, word, holder.index, entryHolder);
                            int dataLength = entryHolder.index;
                            if (dataLength <= 0) {
                                return 0;
                            } else if (dataLength <= 20000 && buffer != null) {
                                seekTo(file, dataOffset);
                                readBytes(file, buffer, dataLength);
                                return dataLength;
                            } else {
                                return ERR_TOO_LARGE;
                            }
                        }
                    } finally {
                        // The file is closed in finally, so every return inside the try still
                        // releases it.
                        file.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
