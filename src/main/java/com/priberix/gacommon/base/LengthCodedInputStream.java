/*
 * Reads length-prefixed records: each byte or string read takes a 4-byte big-endian length through
 * DataInputStream and then that many bytes, so callers must read values in the same order and
 * types the writer used.
 */
package com.priberix.gacommon.base;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class LengthCodedInputStream {

    private DataInputStream stream;

    public LengthCodedInputStream(InputStream stream) {
        this.stream = new DataInputStream(stream);
    }

    public byte[] readBytes() throws IOException {
        int len = stream.readInt();
        byte[] data = new byte[len];
        // Reads until all bytes have arrived. If the stream ends first, null is returned.
        if (readAll(data) == len) {
            return data;
        } else {
            return null;
        }
    }

    /**
     * A negative length stands for a null string and zero for an empty one; any other length is
     * decoded with the platform default charset.
     */
    public String readString() throws IOException {
        int len = stream.readInt();
        if (len < 0) {
            return null;
        }else if(len == 0){
            return "";
        }
        byte[] data = new byte[len];
        if (readAll(data) == len) {
            return new String(data);
        } else {
            return null;
        }
    }

    public int readInt() throws IOException {
        return stream.readInt();
    }

    public long readLong() throws IOException {
        return stream.readLong();
    }

    /**
     * A single read may return fewer bytes than requested, so this loops until the array is full
     * or read returns -1, in which case the short count makes the callers return null.
     */
    private int readAll(byte[] data) throws IOException {
        int total = 0;
        while (total < data.length) {
            int n = stream.read(data, total, data.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

}
