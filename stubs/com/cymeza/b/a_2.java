// Stand-in for the iPRT printer SDK (com.cymeza, a vendor jar, not on Maven Central; names
// obfuscated as the callers use them): builds the ESC/POS bytes of one print job; a() returns them.
package com.cymeza.b;

import com.cymeza.e;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class a_2 {
    private static final Charset GB = Charset.forName("GB18030");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public a_2() {
        add(0x1B, '@');
    }

    private void add(int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }

    /** Text. */
    public void a(String text) {
        if (text != null) {
            byte[] bytes = text.getBytes(GB);
            out.write(bytes, 0, bytes.length);
        }
    }

    /** Character size: width and height multipliers 0..7. */
    public void a(int width, int height) {
        add(0x1D, '!', (width & 7) << 4 | (height & 7));
    }

    /** Left margin and print area width, in units of 8 dots (0 = keep the printer's). */
    public void b(int left, int width) {
        add(0x1D, 'L', (left * 8) & 0xFF, (left * 8) >> 8);
        if (width > 0) {
            add(0x1D, 'W', (width * 8) & 0xFF, (width * 8) >> 8);
        }
    }

    /** Feed and cut the paper. */
    public void b() {
        add(0x1D, 'V', 66, 0);
    }

    /** Line spacing (dots/2) and justification 0 left, 1 centre, 2 right. */
    public void c(int spacing, int justification) {
        add(0x1B, '3', spacing * 2, 0x1B, 'a', justification);
    }

    /** A barcode or QR code. */
    public void a(com.cymeza.a_2 code) {
        byte[] data = code.data.getBytes(GB);
        if (code.type == 102) {
            int len = data.length + 3;
            add(0x1D, '(', 'k', 3, 0, 49, 67, code.width);
            add(0x1D, '(', 'k', len & 0xFF, len >> 8, 49, 80, 48);
            out.write(data, 0, data.length);
            add(0x1D, '(', 'k', 3, 0, 49, 81, 48);
        } else {
            add(0x1D, 'H', code.hri, 0x1D, 'h', code.height, 0x1D, 'w', code.width);
            add(0x1D, 'k', code.type, data.length + 2, '{', 'B');
            out.write(data, 0, data.length);
        }
        add(0x0A);
    }

    /** A text table. */
    public void a(e table) {
        a(table.toString());
    }

    /** The job's bytes. */
    public byte[] a() {
        return out.toByteArray();
    }
}
