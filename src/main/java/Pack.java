/*
 * Loads a bundled resource pack into memory and serves its entries by name as images, strings,
 * byte arrays or streams. loadPack reads a twelve-byte header, then a name table that getPackInfo
 * splits into per-entry names, sizes and offsets, then the concatenated entry data. Lookups go
 * through getIndex, which matches names byte by byte. getBytes also unpacks entries that begin
 * with the pack marker, using decompress, a sliding-window decoder. free drops all tables, so
 * lookups need a fresh loadPack afterwards.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class Pack {
    //文件头的标识
    public final static byte F_PACK_MAGIC[] ={10, 11, 12, 0x21};
    /**
     * Differs from F_PACK_MAGIC only in its last byte; entries that carry it are returned as
     * stored.
     */
    public final static byte F_NOPACK_MAGIC[] ={10, 11, 12, 0x2e};
    //存放文件名称
    private byte[][] fileNameByte;
    //文件大小
    private short[] fileSize;
    //文件数据的偏移位置
    public int offStart[];
    //文件数据
    public byte[] data;
    //预捆绑文件的总大小
    private int size;
    //文件头中文件名称信息的大小
    private int infoBytes;
    //预捆绑文件的文件数量
    private int fileCount;

    public boolean isHave;
    /**
     * The three four-byte header fields; the header's total size counts them, so they are
     * subtracted when data is sized.
     */
    private final static int HEAD_SIZE = 3 * 4;

    //预捆绑文件
    public Pack(String PackName) {
        try {
            // If the resource is missing the stream is null, loadPack does nothing and the close
            // throws, which the catch absorbs, leaving isHave false.
            InputStream fconn = "o".getClass().getResourceAsStream(PackName);
            loadPack(fconn);
            fconn.close();
        }
        catch (Exception ex) {
        }
    }


    public void loadPack(InputStream packFile) {
        byte b[];
        if (packFile != null) {
            try {
                // A stream may hand over fewer bytes than asked in one read, so each part is read
                // in full; a pack that ends early leaves isHave false.
                DataInputStream in = new DataInputStream(packFile);
                b = new byte[4];
                in.readFully(b);
                size = Game.byteToInt(b);

                in.readFully(b);
                infoBytes = Game.byteToInt(b);

                in.readFully(b);
                fileCount = Game.byteToInt(b);

                byte bi[] = new byte[infoBytes];
                in.readFully(bi);
                getPackInfo(bi);
                // A total of 1000 bytes with an 88-byte name table leaves 1000 - 88 - 12 = 900
                // bytes of entry data.
                data = new byte[size - infoBytes - HEAD_SIZE];
                in.readFully(data);
                isHave = true;
            } catch (IOException ex1) {
                isHave = false;
            }
        }
    }

    /**
     * Releases every table and the data buffer; getIndex and the loaders read these arrays, so
     * they work again only after another loadPack.
     */
    public void free() {
        fileNameByte = null;
        fileSize = null;
        offStart = null;
        data = null;
        System.gc();
    }

    /**
     * 从预捆绑文件加载图片
     * @param ImageName String
     * @return Image
     */
    public Image loadImage(String ImageName) {
        int index = getIndex(ImageName);
        if (index == -1) {
            return null;
        }
        try {
            // The image is decoded straight from the entry's slice of data, so a compressed entry
            // is not unpacked on this path.
            return Image.createImage(data, offStart[index], fileSize[index]);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String loadString(String FileName) {
        int index = getIndex(FileName);
        if (index == -1) {
            return null;
        }
        // The raw entry bytes are decoded as UTF-8 without passing through getBytes.
        return toUTF(data, offStart[index], fileSize[index]);
    }

    public InputStream getInputStream(String FileName) {
        try {
            return new ByteArrayInputStream(getBytes(FileName));
        } catch (Exception ex) {
            return null;
        }
    }

    public byte[] getBytes(String FileName) {
        int index = getIndex(FileName);
        // The entry is copied out first, so decompression reads a private buffer and the shared
        // data array stays unchanged.
        byte b[] = new byte[fileSize[index]];
        System.arraycopy(data, offStart[index], b, 0, b.length);
        boolean flag = false;
        ByteArrayInputStream bi = new ByteArrayInputStream(b);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            byte[] magic = new byte[4];
            bi.read(magic);
            // flag stays false only when all four header bytes equal F_PACK_MAGIC; any other
            // fourth byte, including the F_NOPACK_MAGIC one, keeps the bytes as stored, header
            // included.
            for (int i = 2; i >= 0; i--) {
                if (magic[i] != F_PACK_MAGIC[i]) {
                    flag = true;
                }
            }
            if (!flag) {
                if (magic[3] != F_PACK_MAGIC[3]) {
                    if (magic[3] == F_NOPACK_MAGIC[3]) {
                        flag = true;
                    } else {
                        flag = true;
                    }
                }
            }
            // 只有带压缩标识的数据才解压
            if (!flag) {
                // Decompresses whatever follows the four header bytes. b is replaced only after
                // decompress returns.
                decompress(bi, bo, 0, 1);
                b = bo.toByteArray();
            }
        } catch (Exception e) {
        }
        return b;
    }

    public final int decompress(ByteArrayInputStream in, ByteArrayOutputStream out,int bufi,int s ) {
        // LZSS-style decoding over a 4096-byte ring buffer: N is the window size, F bounds the
        // match length, and THRESHOLD is added to each stored length.
        final int N = 4096,
                        F = 18,
                        THRESHOLD = 2;
        int i, j, k, r, c;
        int state = 0;
        int flags = 0;
        c = 0;
        r = 0;
        k = 0;
        j = 0;
        i = 0;
        byte[] text_buf = new byte[N + F - 1];
        int size = 0;
        if (state == 0) {
            // Writing starts at N - F = 4078 in the window, and references point to positions in
            // the same window.
            r = N - F;
            flags = 0;
        }
        while (true) {
            // State 2 copies a back-reference one byte per pass. Each byte is also appended to the
            // window, so a copy can overlap bytes it has just written.
            if (state == 2 && k <= j) {
                c = text_buf[(i + k) & (N - 1)];
                text_buf[r++] = (byte) c;
                out.write(c);
                bufi++;
                r &= (N - 1);
                k++;
                size++;
                continue;
            }
            // Each flag byte drives eight items, low bit first. OR-ing in 0xff00 keeps bit 8 set
            // through seven shifts, so a new flag byte is read exactly when its eight bits run
            // out.
            if (((flags = flags >>> 1) & 256) == 0) {
                if ((c = in.read()) == -1) {
                    break;
                }
                flags = c | 0xff00;
            }
            // A set bit means one literal byte, copied to the output and to the window.
            if ((flags & 1) == 1) {
                if ((c = in.read()) != -1) {
                    text_buf[r++] = (byte) c;
                    r &= (N - 1);
                    out.write(c);
                    bufi++;
                    size++;
                    state = 1;
                } else {
                    break;
                }
            } else {
                if ((i = in.read()) != -1) {
                    if ((j = in.read()) != -1) {
                        // A clear bit means a two-byte reference. Its 12-bit window position comes
                        // from the first byte plus the second byte's high nibble, and its length
                        // from the low nibble. Bytes 0x10 0x23 give position 0x210 and j = 5, so k
                        // runs 0 to 5 and copies 6 bytes.
                        i |= ((j & 0xF0) << 4);
                        j = (j & 0x0F) + THRESHOLD;
                        k = 0;
                        state = 2;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        // Returns the count of bytes written, or -1 when the input yielded none; end of input at
        // any read ends decoding.
        if (size == 0) {
            return -1;
        }
        return size;
    }

    public int getIndex(String FileName) {
        // The name is trimmed, encoded with the platform default charset and compared with each
        // entry in table order; the first match wins.
        byte[] b = FileName.trim().getBytes();
        for (int i = 0; i < offStart.length; i++) {
            if (compareFileName(i, b)) {
                return i;
            }
        }
        System.out.println(FileName + " not found");
        return -1;
    }


    /**
     * 比较文件名称是否一样
     * @param index int
     * @param b byte[]
     * @return boolean
     */
    private boolean compareFileName(int index, byte b[]) {

        // The query's first byte is skipped, so a stored name matches a query one byte longer:
        // '/a.png' matches stored 'a.png'.
        if (b.length - 1 != fileNameByte[index].length) {
            return false;
        }

        for (int i = 1; i < b.length; i++) {
            if (b[i] != fileNameByte[index][i - 1]) {
                return false;
            }
        } //end for

        return true;
    } //end func

    /**
     * 获取文件信息
     * @param b byte[]
     */
    private void getPackInfo(byte b[]) {

        //如果图片索引太多，将会断点
        fileNameByte = new byte[fileCount][];
        offStart = new int[fileCount];
        fileSize = new short[fileCount];

        int begin = 0;
        int n = 0;
        int f_offstart = 0;
        int fl = 0;
        // The table is a run of entries split by byte 13, each a four-byte big-endian size
        // followed by the name bytes. Offsets are running sums of sizes, so entries lie back to
        // back in data from offset 0. A segment of four bytes or fewer is skipped without moving
        // begin.
        for (int i = 0; i < b.length; i++) {
            if ( (b[i] == 13) || (i == b.length - 1)) { //如果是回车 或全部结束 就获取到文件信息和文件名称
                if (i - begin - 4 > 0) { //忽略垃圾数据
                    // Size bytes 00 00 01 2C give 300; only the low 16 bits survive the cast to
                    // short.
                    fileSize[n] = (short)
                                  ( (b[begin] << 24) | (b[begin + 1] << 16) |
                                   (b[begin + 2] << 8) | (b[begin + 3] & 0xff));
                    offStart[n] = f_offstart;
                    f_offstart += fileSize[n];
                    fl = i - begin - 4;
                    fileNameByte[n] = new byte[fl];
                    for (int j = 0; j < fl; j++) {
                        fileNameByte[n][j] = b[begin + 4 + j];
                    }
                    begin = i + 1;
                    n++;
                } //end if
            } //end if
        } //end for

    } //end func

    /**
     * 将UTF-8数据转换成字符串
     * @param serverData byte[]
     * @param off int
     * @param len int
     * @return String
     */
    public static String toUTF(byte[] serverData, int off, int len) {
        // Each input byte yields at most one char, so len chars would suffice; the array is twice
        // that.
        char[] infoStr = new char[len * 2];
        char ch;
        int count = 0, charCount = 0;
        while (count < len) {
            try {
                // A lead byte with the high bit clear is a single char. With bit 5 also set it
                // starts three bytes, otherwise two, and each continuation byte adds six bits.
                if ((serverData[count + off] & 0x80) != 0) {
                    if ( (serverData[count + off] & 0x20) != 0) {
                        ch = (char) ( (serverData[count + off] & 0x0F) << 12);
                        ch += (serverData[count + 1 + off] & 0x3F) << 6;
                        ch += (serverData[count + 2 + off] & 0x3F);
                        count += 3;
                    } //end if
                    else {
                        ch = (char) ( (serverData[count + off] & 0x1F) << 6);
                        ch += (serverData[count + 1 + off] & 0x3F);
                        count += 2;
                    } //end if
                } //end if
                else {
                    ch = (char) serverData[count + off];
                    count++;
                }
                infoStr[charCount++] = ch;
            } //end
            catch (Exception ex) {}
        } //end while
        // The first decoded char is left out of the result.
        return new String(infoStr, 1, charCount - 1);
    } //end sub
}
