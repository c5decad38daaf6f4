/*
 * Stand-in for the PDA's built-in barcode reader and its "barcode" system service (device hardware and
 * firmware). A code is put in front of the reader with present(); a trigger while the reader is open and
 * powered reads it and hands it to every registered callback. The firmware's parameter block is kept as
 * given; setFactoryDefault clears it. The system registers it under "barcode" (tests: ShadowServiceManager).
 */
package android.barcode;

import android.os.RemoteException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class BarCodeService extends IBarCodeManager.Stub {
    private final ArrayDeque<String> inFront = new ArrayDeque<>();
    private final List<IBarCodeServiceCallback> callbacks = new ArrayList<>();
    private boolean opened;
    private boolean powered = true;
    private int waitTime = 3000;
    private byte[] parameters = new byte[0];
    private final int readerType;
    private final List<String> sent = new ArrayList<>();

    /** readerType: 1 a 1D reader (SE955), 2 a 2D reader (PL3307). */
    public BarCodeService(int readerType) {
        this.readerType = readerType;
    }

    /** Puts a code in front of the reader for the next trigger. */
    public void present(String code) {
        inFront.add(code);
    }

    /** Texts the service was asked to type into the focused field. */
    public List<String> sentStrings() {
        return sent;
    }

    @Override public int getCharset() { return 0; }
    @Override public boolean open() { opened = powered; return opened; }
    @Override public boolean close() { opened = false; return true; }
    @Override public int getBarCodeReaderType() { return readerType; }

    @Override
    public void trigger(boolean start) throws RemoteException {
        if (!start || !opened || inFront.isEmpty()) return;
        String code = inFront.poll();
        for (IBarCodeServiceCallback callback : new ArrayList<>(callbacks)) callback.onBarCodeReceived(code);
    }

    @Override public byte[] transreceive(byte[] input) { return new byte[0]; }
    @Override public void addBarCodeListener(IBarCodeServiceCallback callback) { if (!callbacks.contains(callback)) callbacks.add(callback); }
    @Override public void removeBarCodeListener(IBarCodeServiceCallback callback) { callbacks.remove(callback); }
    @Override public void enablePower(boolean enable) { powered = enable; if (!enable) opened = false; }
    @Override public void setBarCodeTerminator(byte terminator) { }
    @Override public int getBarCodeWaitTime() { return waitTime; }
    @Override public int setBarCodeWaitTime(int val) { waitTime = val; return waitTime; }
    @Override public void sendString(String text) { sent.add(text); }
    @Override public void copyToClipboard(String text, boolean shouldPaste, int ctrl) { }
    @Override public boolean enableAIMCodeId(boolean enable) { return true; }
    @Override public String getDecoderRevision() { return readerType == 2 ? "PL3307" : "SE955"; }
    @Override public int getAPIVersion() { return 1; }
    @Override public byte[] requestParameters(byte[] query) { return parameters; }
    @Override public byte[] setParameters(byte[] params) { parameters = params.clone(); return parameters; }
    @Override public boolean setFactoryDefault() { parameters = new byte[0]; return true; }
}
