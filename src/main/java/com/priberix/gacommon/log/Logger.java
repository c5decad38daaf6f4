/*
 * Debug-gated logging over android.util.Log that prefixes each message with the caller's file,
 * line and method. Static methods use the class-wide DEBUG flag and TAG, and the *Tag variants
 * take the tag from their first argument; instances built through Builder carry their own flag and
 * tag. Each call formats its varargs through getArgNoTag or getArg, finds the caller with
 * getTraceElement, then writes "[ File.java -> 42 | method ] message". Nothing is written until
 * setDEBUG(true) is called, because DEBUG starts false.
 */
package com.priberix.gacommon.log;

import android.util.Log;

import com.priberix.burycode.CollectionTryCatchInfo;

/**
 * 打印日志用
 */

public class Logger {
    /**
     * Class-wide switch that every static logging method checks before doing any work.
     */
    static boolean DEBUG;
    static String TAG = "Logger";

    public static boolean isDEBUG() {
        return DEBUG;
    }

    public static void setDEBUG(boolean DEBUG) {
        Logger.DEBUG = DEBUG;
    }

    public static void w(Object... obj) {
        if (!DEBUG) {
            return;
        }
        String msg = getArgNoTag(obj);
        if (DEBUG && msg != null) {
            Log.w(TAG, "[ " + getFileLineMethod() + " ] " + msg);
        }
    }

    public static void d(Object... obj) {
        if (!DEBUG) {
            return;
        }
        String msg = getArgNoTag(obj);
        if (DEBUG && msg != null) {
            Log.d(TAG, "[ " + getFileLineMethod() + " ] " + msg);
        }
    }

    public static void e(Object... obj) {
        if (!DEBUG) {
            return;
        }
        String msg = getArgNoTag(obj);
        if (msg != null) {
            Log.e(TAG, "[ " + getFileLineMethod() + " ] " + msg);
        }
    }

    public static void i(Object... obj) {
        if (!DEBUG) {
            return;
        }
        String msg = getArgNoTag(obj);
        if (DEBUG && msg != null) {
            Log.i(TAG, "[ " + getFileLineMethod() + " ] " + msg);
        }
    }


    /**
     * The first argument becomes the tag and the rest the message, so dTag("Net", "code=%s", 200)
     * logs "code=200" under tag "Net"; with a single argument, the message goes under TAG.
     */
    public static void dTag(Object... obj) {
        if (!DEBUG) {
            return;
        }
        String[] msg = getArg(obj);
        if (DEBUG && msg != null) {
            Log.d(msg[0], "[ " + getFileLineMethod() + " ] " + msg[1]);
        }
    }

    public static void eTag(Object... obj) {
        if (!DEBUG) {
            return;
        }
        String[] msg = getArg(obj);
        if (DEBUG && msg != null) {
            Log.e(msg[0], "[ " + getFileLineMethod() + " ] " + msg[1]);
        }
    }

    public static void iTag(Object... obj) {
        if (!DEBUG) {
            return;
        }
        String[] msg = getArg(obj);
        if (DEBUG && msg != null) {
            Log.i(msg[0], "[ " + getFileLineMethod() + " ] " + msg[1]);
        }
    }

    public static void wTag(Object... obj) {
        if (!DEBUG) {
            return;
        }
        String[] msg = getArg(obj);
        if (DEBUG && msg != null) {
            Log.w(msg[0], "[ " + getFileLineMethod() + " ] " + msg[1]);
        }
    }

    /**
     * Returns null only for null or empty input, and in that case the *Tag methods log nothing.
     */
    private static String[] getArg(Object... obj) {
        String[] tagAndMsg = null;
        if (obj == null || obj.length == 0) {
            return null;
        }
        tagAndMsg = new String[2];
        // With one argument the tag is TAG, and a null argument becomes "null object ".
        if (obj.length <= 1) {
            tagAndMsg[0] = TAG;
            tagAndMsg[1] = obj[0] == null ? "null object " : obj[0].toString();
        } else {
            tagAndMsg[0] = obj[0] == null ? TAG : obj[0].toString();
            StringBuffer stb = new StringBuffer();
            // The second argument is treated as a format only if it is a String containing "%s"
            // and at least one more argument follows. Every later argument is turned into a string
            // first, so a specifier that needs a number throws; the exception is collected and the
            // message is left empty.
            if (obj[1] != null && obj.length > 2 && obj[1] instanceof String && obj[1].toString().contains("%s")) {
                String[] arg = new String[obj.length - 2];
                for (int i = 2; i < obj.length; i++) {
                    arg[i - 2] = obj[i] == null ? " 【null object】 " : obj[i].toString();
                }
                try {
                    stb.append(String.format(obj[1].toString(), (Object[]) arg));
                } catch (Exception e) {
                    CollectionTryCatchInfo.collectCatchException(e);
                }
            } else {
                // Without a format, each argument goes on its own line with a trailing newline, so
                // dTag("T", "a", "b") logs "a\nb\n".
                for (int i = 1; i < obj.length; i++) {
                    stb.append(obj[i] == null ? "【null object】" : obj[i].toString());
                    stb.append("\n");
                }
            }
            tagAndMsg[1] = stb.toString();

        }
        return tagAndMsg;
    }

    /**
     * Formats like getArg but without a tag, treating the first argument as the format candidate.
     * It never returns null: null or empty input yields the text "null", so the msg != null checks
     * in callers always pass.
     */
    private static String getArgNoTag(Object... obj) {
        String msg;
        if (obj == null || obj.length == 0) {
            return "null";
        }
        int len = obj.length;
        StringBuffer stb = new StringBuffer();
        if (obj[0] != null && len > 1 && obj[0] instanceof String && obj[0].toString().contains("%s")) {
            String[] arg = new String[len - 1];
            for (int i = 1; i < obj.length; i++) {
                arg[i - 1] = obj[i] == null ? " 【null object】 " : obj[i].toString();
            }
            try {
                stb.append(String.format(obj[0].toString(), (Object[]) arg));
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
            }
        } else {
            for (int i = 0; i < len; i++) {
                stb.append(obj[i] == null ? "null object" : obj[i].toString());
                stb.append("\n");
            }
        }
        msg = stb.toString();
        return msg;
    }


    private static String getFileLineMethod() {
        StackTraceElement traceElement = getTraceElement();
        StringBuffer toStringBuffer = new StringBuffer()
                .append(traceElement.getFileName()).append(" -> ")
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName());
        return toStringBuffer.toString();
    }

    private static String getLineMethod() {
        StackTraceElement traceElement = getTraceElement();
        StringBuffer toStringBuffer = new StringBuffer()
                .append(traceElement.getLineNumber()).append(" | ")
                .append(traceElement.getMethodName());
        return toStringBuffer.toString();
    }

    /**
     * Creating an Exception captures the current stack. Frames are walked from the top, skipping
     * any with no file name or a file name starting with "Logger", so the first remaining frame is
     * the caller. If every frame is skipped, the last frame is used rather than indexing past the
     * end.
     */
    private static StackTraceElement getTraceElement() {
        StackTraceElement[] traceElement = ((new Exception())).getStackTrace();
        int index = 0;
        // Skip frames of this class and frames without a file name
        for (int i = 0; i < traceElement.length; i++) {
            if(traceElement[i].getFileName() !=null && !traceElement[i].getFileName().startsWith(Logger.class.getSimpleName())){
                break;
            }
            index ++;
        }
        return traceElement[traceElement.length <= index ? traceElement.length - 1 : index];
    }


    /**
     * With no args the message is returned unformatted, so a literal "%" in it is not parsed.
     */
    private static String getFormatMsg(String msg, Object... args) {
        return args == null || args.length <= 0 ? msg : String.format(msg, args);
    }

    //******************************************非静态*****************************************************************************************
    boolean pDEBUG = false;
    String pTAG = "Logger";

    /**
     * Private, so instances come only from Builder.build.
     */
    private Logger(boolean pDEBUG, String pTAG) {
        this.pDEBUG = pDEBUG;
        this.pTAG = pTAG;
    }

    public void wLog(Object... obj) {
        if (!pDEBUG) {
            return;
        }
        String msg = getArgNoTag(obj);
        if (pDEBUG && msg != null) {
            Log.w(pTAG, "[ " + getFileLineMethod() + " ] " + msg);
        }
    }

    /**
     * Unlike wLog and eLog, this writes only when both this instance's flag and the static DEBUG
     * flag are set.
     */
    public void dLog(Object... obj) {
        if (!pDEBUG) {
            return;
        }
        String msg = getArgNoTag(obj);
        if (DEBUG && msg != null) {
            Log.d(pTAG, "[ " + getFileLineMethod() + " ] " + msg);
        }
    }

    public void eLog(Object... obj) {
        if (!pDEBUG) {
            return;
        }
        String msg = getArgNoTag(obj);
        if (msg != null) {
            Log.e(pTAG, "[ " + getFileLineMethod() + " ] " + msg);
        }
    }

    public void iLog(Object... obj) {
        if (!pDEBUG) {
            return;
        }
        String msg = getArgNoTag(obj);
        // Needs both this instance's flag and the static DEBUG flag, like dLog.
        if (DEBUG && msg != null) {
            Log.i(pTAG, "[ " + getFileLineMethod() + " ] " + msg);
        }
    }

    /**
     * Returns this, so setTag and setDebug can be chained after build.
     */
    public Logger setTag(String TAG) {
        this.pTAG = TAG;
        return this;
    }

    public Logger setDebug(boolean isDebug) {
        this.pDEBUG = isDebug;
        return this;
    }


    public static class Builder {
        public Logger build(boolean DEBUG, String tag) {
            return new Logger(DEBUG, tag);
        }
    }
}
