// Stand-in for the iPRT printer SDK (com.cymeza, a vendor jar, not on Maven Central): a text
// table of fixed-width columns; rows are separator-joined fields, a(true) closes the table with
// a rule line.
package com.cymeza;

import java.nio.charset.Charset;

public class e {
    private static final Charset GB = Charset.forName("GB18030");
    private final String separator;
    private final int[] widths;
    private final StringBuilder text = new StringBuilder();

    public e(String title, String separator, int[] widths) {
        this.separator = separator;
        this.widths = widths;
        a(title);
    }

    /** Adds a row; "\n" starts a new line. */
    public void a(String row) {
        if ("\n".equals(row)) {
            text.append('\n');
            return;
        }
        String[] cells = row.split(java.util.regex.Pattern.quote(separator), -1);
        for (int i = 0; i < widths.length; i++) {
            String cell = i < cells.length ? cells[i] : "";
            text.append(cell);
            // pad by printed width: a Chinese character takes two columns
            for (int w = cell.getBytes(GB).length; w < widths[i]; w++) {
                text.append(' ');
            }
        }
    }

    /** Closes the table with a rule line when asked. */
    public void a(boolean rule) {
        if (rule) {
            int total = 0;
            for (int w : widths) {
                total += w;
            }
            text.append('\n');
            for (int i = 0; i < total; i++) {
                text.append('-');
            }
        }
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
