// Stand-in for the iPRT printer SDK (com.cymeza, a vendor jar, not on Maven Central; names
// obfuscated as the callers use them): one barcode or QR code for the command builder.
// type 73 = CODE128, 102 = QR; then HRI position, height, module width, data.
package com.cymeza;

public class a_2 {
    public final byte type;
    public final int hri;
    public final int height;
    public final int width;
    public final String data;

    public a_2(byte type, int hri, int height, int width, String data) {
        this.type = type;
        this.hri = hri;
        this.height = height;
        this.width = width;
        this.data = data == null ? "" : data;
    }
}
