/*
 * Stand-in for the PDA firmware's AIDL callback of its "barcode" system service (android.barcode, part of
 * the device's framework): one local binder a client hands the service to receive scanned codes.
 */
package android.barcode;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBarCodeServiceCallback extends IInterface {
    void onBarCodeReceived(String text) throws RemoteException;

    abstract class Stub extends Binder implements IBarCodeServiceCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
