// Stand-in for the Gprinter SDK's ESC/POS command builder (a vendor jar, not on Maven Central;
// its method names are obfuscated as the callers use them). Each call appends real ESC/POS
// bytes; b() returns them for DeviceConnFactoryManager to send.
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {
    public enum ENABLE { OFF, ON }

    public enum FONT { FONTA, FONTB }

    public enum JUSTIFICATION { LEFT, CENTER, RIGHT }

    public enum HRI_POSITION { NO_PRINT, ABOVE, BELOW, ABOVE_AND_BELOW }

    private static final Charset GB = Charset.forName("GB18030");
    private final Vector<Byte> command = new Vector<>();

    private void add(int... bytes) {
        for (int b : bytes) {
            command.add((byte) b);
        }
    }

    private void add(byte[] bytes) {
        for (byte b : bytes) {
            command.add(b);
        }
    }

    /** Print and line feed. */
    public void a() {
        add(0x0A);
    }

    /** Text. */
    public void a(String text) {
        if (text != null) {
            add(text.getBytes(GB));
        }
    }

    /** Print and feed n lines. */
    public void a(byte lines) {
        add(0x1B, 'd', lines);
    }

    /** Left margin (nL, nH). */
    public void a(byte nL, byte nH) {
        add(0x1D, 'L', nL, nH);
    }

    /** Absolute print position, in characters of 12 dots. */
    public void a(short position) {
        int dots = position * 12;
        add(0x1B, '$', dots & 0xFF, (dots >> 8) & 0xFF);
    }

    /** Emphasised (bold) on or off. */
    public void a(ENABLE emphasized) {
        add(0x1B, 'E', emphasized.ordinal());
    }

    public void a(JUSTIFICATION justification) {
        add(0x1B, 'a', justification.ordinal());
    }

    /** Print mode: font, emphasised, double height, double width, underline. */
    public void a(FONT font, ENABLE emphasized, ENABLE doubleHeight, ENABLE doubleWidth, ENABLE underline) {
        int mode = font.ordinal() | emphasized.ordinal() << 3 | doubleHeight.ordinal() << 4
                | doubleWidth.ordinal() << 5 | underline.ordinal() << 7;
        add(0x1B, '!', mode);
    }

    /** Where a barcode prints its digits. */
    public void a(HRI_POSITION position) {
        add(0x1D, 'H', position.ordinal());
    }

    /** The command so far. */
    public Vector<Byte> b() {
        return command;
    }

    /** Printing area width in dots. */
    public void b(short width) {
        add(0x1D, 'W', width & 0xFF, (width >> 8) & 0xFF);
    }

    /** Barcode height in dots. */
    public void b(byte height) {
        add(0x1D, 'h', height);
    }

    /** CODE128 barcode (code set B). */
    public void b(String data) {
        byte[] bytes = ("{B" + data).getBytes(GB);
        add(0x1D, 'k', 73, bytes.length);
        add(bytes);
    }

    /** Initialise the printer. */
    public void c() {
        add(0x1B, '@');
    }

    /** Barcode module width. */
    public void c(byte width) {
        add(0x1D, 'w', width);
    }

    /** Store QR code data. */
    public void c(String data) {
        byte[] bytes = data.getBytes(GB);
        int len = bytes.length + 3;
        add(0x1D, '(', 'k', len & 0xFF, (len >> 8) & 0xFF, 49, 80, 48);
        add(bytes);
    }

    /** Print the stored QR code. */
    public void d() {
        add(0x1D, '(', 'k', 3, 0, 49, 81, 48);
    }

    /** QR code module size. */
    public void d(byte size) {
        add(0x1D, '(', 'k', 3, 0, 49, 67, size);
    }

    /** Feed and cut the paper. */
    public void e() {
        add(0x1D, 'V', 66, 0);
    }
}
