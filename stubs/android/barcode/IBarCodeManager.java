/*
 * Stand-in for the PDA firmware's AIDL interface of its "barcode" system service (android.barcode, part
 * of the device's framework). Only the local (same-process) binder is kept: asInterface returns the
 * service registered under "barcode" with ServiceManager, here BarCodeService.
 */
package android.barcode;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBarCodeManager extends IInterface {
    String DESCRIPTOR = "android.barcode.IBarCodeManager";

    int getCharset() throws RemoteException;
    boolean open() throws RemoteException;
    boolean close() throws RemoteException;
    int getBarCodeReaderType() throws RemoteException;
    void trigger(boolean start) throws RemoteException;
    byte[] transreceive(byte[] input) throws RemoteException;
    void addBarCodeListener(IBarCodeServiceCallback callback) throws RemoteException;
    void removeBarCodeListener(IBarCodeServiceCallback callback) throws RemoteException;
    void enablePower(boolean enable) throws RemoteException;
    void setBarCodeTerminator(byte terminator) throws RemoteException;
    int getBarCodeWaitTime() throws RemoteException;
    int setBarCodeWaitTime(int val) throws RemoteException;
    void sendString(String text) throws RemoteException;
    void copyToClipboard(String text, boolean shouldPaste, int ctrl) throws RemoteException;
    boolean enableAIMCodeId(boolean enable) throws RemoteException;
    String getDecoderRevision() throws RemoteException;
    int getAPIVersion() throws RemoteException;
    byte[] requestParameters(byte[] parameters) throws RemoteException;
    byte[] setParameters(byte[] parameters) throws RemoteException;
    boolean setFactoryDefault() throws RemoteException;

    abstract class Stub extends Binder implements IBarCodeManager {
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBarCodeManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process gives null here, where an AIDL-generated Stub would
            // wrap it in a proxy.
            return local instanceof IBarCodeManager ? (IBarCodeManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
