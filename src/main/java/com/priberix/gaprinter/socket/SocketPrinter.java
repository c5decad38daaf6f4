/*
 * Opens a TCP connection to a printer on a new thread for each call, writes the text encoded as
 * GBK and closes the socket. The listener is called on that worker thread, never on the caller's
 * thread.
 */
package com.priberix.gaprinter.socket;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;

/** Prints text on a network printer's raw port (usually 9100); the text goes out in GBK. */
public class SocketPrinter {
    /**
     * Limits only the connect; writes have no timeout of their own.
     */
    private static final int TIMEOUT_MS = 10_000;

    public interface PrintStateListener {
        void printFail(String msg);

        void printSucc();
    }

    /** Sends data to ip:port on a background thread; the listener hears there how it went. */
    public static void doLocalPrint(final String ip, final int port, final String data, final PrintStateListener listener) {
        new Thread(() -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
                OutputStream out = socket.getOutputStream();
                // A null data throws inside the try, so it is reported through printFail like any
                // other error.
                out.write(data.getBytes(Charset.forName("GBK")));
                out.flush();
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                listener.printFail(e.getMessage());
                // The return stops printSucc from running after a failure; success is reported
                // only once the socket has also closed without error.
                return;
            }
            listener.printSucc();
        }, "SocketPrinter").start();
    }
}
