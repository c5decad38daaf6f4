/*
 * Client-side wrapper that forwards barcode-reader commands to the system binder service
 * registered as "barcode", and turns remote or missing-service failures into default return
 * values. Every call goes through getService, which looks the service up once and caches it in
 * sService. Scan results arrive on a binder callback that is registered only while at least one
 * listener is attached. That callback posts each text to a Handler, which hands it to every
 * listener in turn. open must succeed before getBarCodeReaderType reports anything other than
 * null.
 */
package android.barcode;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;

public class BarCodeManager
{
  private static final String TAG = "BarCodeManager";
  private static final boolean DEBUG_BARCODE = true;
  private static final int MSG_BARCODE_RECEIVED = 1;
  private static final String ACTION_PASTE = "android.textview.action.paste";
  private static final String BARCODE_CHINESE_CHARSET = "EncodingMode";

  /**
   * Reader model, cached by open after a successful open; stays null until then.
   */
  private BCR_TYPE mBcrType;

  public static enum BCR_TYPE {
      TYPE_UNKNOWN,
      TYPE_1D_SE955,
      TYPE_2D_PL3307;

      /**
       * Maps the service's integer code 0, 1 or 2 to a constant; any other value yields null, so
       * callers of getBarCodeReaderType must handle null.
       */
      public static BCR_TYPE fromInteger(int type) {
          switch (type) {
          case 0:
              return TYPE_UNKNOWN;
          case 1:
              return TYPE_1D_SE955;
          case 2:
              return TYPE_2D_PL3307;
          }
          return null;
      }
  }

  public static enum CharsetType
  {
    GB18030, UTF8, CHARSET_MAX;

    /**
     * Only 1 maps to UTF8: case 1 has no return inside the switch and falls out to the final
     * return UTF8. 0 and every other value, including 2 (the ordinal of CHARSET_MAX), map to
     * GB18030.
     */
    public static CharsetType fromInteger(int value)
    {
      switch (value)
      {
        default:
          return GB18030;
        case 0:
          return GB18030;
        case 1:
       }
        return UTF8;
    }
  }

  public interface OnBarCodeReceivedListener
  {
    public void OnBarCodeReceived(String text);
  }

  private final Context mContext;
  /**
   * Listeners are notified in insertion order; addListener rejects duplicates.
   */
  private final ArrayList<OnBarCodeReceivedListener> mListeners = new ArrayList<OnBarCodeReceivedListener>();

  public BarCodeManager(Context context)
  {
    mContext = context;
  }

  /**
   * Looks up the "barcode" binder once and caches the proxy in sService. If the lookup yields
   * null, null is returned and the lookup is retried on the next call; callers then hit a
   * NullPointerException, which each caller below catches before returning its default.
   */
  static IBarCodeManager getService()
  {
    if (sService == null) {
      sService = IBarCodeManager.Stub.asInterface(ServiceManager.getService("barcode"));
    }
    return sService;
  }

  /**
   * Writes the ordinal straight into Settings.System under the "EncodingMode" key instead of going
   * through the service. GB18030 stores 0 and UTF8 stores 1, the same numbering that
   * CharsetType.fromInteger decodes.
   */
  public boolean setCharset(CharsetType type)
  {
    try {
      Settings.System.putInt(mContext.getContentResolver(), BARCODE_CHINESE_CHARSET, type.ordinal());
      Log.d(TAG, "OK --> Set Charset: " + type.name());
      return true;
    }
    catch (Exception e) {
      Log.d(TAG, "\"" + type.name() + "\" cant change: " + e.getMessage());
    }

    return false;
  }

  /**
   * Reads the mode from the service, not from Settings; any failure falls back to GB18030, so a
   * missing service looks the same as a GB18030 setting.
   */
  public CharsetType getCharset()
  {
    try {
      int mode = getService().getCharset();
      return CharsetType.fromInteger(mode); } catch (RemoteException e) {
      Log.d(TAG, "getCharset: " + e.getMessage());
      return CharsetType.GB18030; } catch (Exception e) {
      Log.d(TAG, "getCharset: " + e.getMessage());
      return CharsetType.GB18030;
    }
  }

  public boolean open()
  {
    boolean bRet = false;
    try {
      bRet = getService().open();
      if (bRet) {
          // The reader type is queried and cached only after a successful open; a failed open
          // leaves the previous value in place.
          mBcrType = BCR_TYPE.fromInteger(getService().getBarCodeReaderType());
          Log.d(TAG, "bcr type = " + mBcrType);
      }
    }
    catch (RemoteException e) {
      return false; } catch (Exception e) {
      Log.d(TAG, "ex: " + e.getMessage());
      return false;
    }
    return bRet;
  }

  public boolean close()
  {
    try
    {
      return getService().close();
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return false;
  }

  public void trigger(boolean start)
  {
    try {
      getService().trigger(start);
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
  }

  public BCR_TYPE getBarCodeReaderType() {
      return mBcrType;
  }

  /**
   * Raw byte exchange with the reader through the service; null is also what an absent service or
   * a remote failure produces.
   */
  public byte[] transreceive(byte[] input)
  {
    try {
      return getService().transreceive(input);
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return null;
  }

  public void addListener(OnBarCodeReceivedListener listener)
  {
    if (listener == null) {
      throw new IllegalArgumentException("listener must not be null");
    }

    // Duplicate registrations are ignored, so each listener is notified at most once per scan.
    if (mListeners.contains(listener)) {
      return;
    }

    mListeners.add(listener);

    // The service callback is registered only on the transition from zero to one listener; later
    // listeners share that single registration.
    if (mListeners.size() == 1)
      try {
        getService().addBarCodeListener(mServiceListener);
      }
      catch (NullPointerException e)
      {
      }
      catch (RemoteException e)
      {
      }
  }

  public void removeListener(OnBarCodeReceivedListener listener)
  {
    if (listener == null) {
      throw new IllegalArgumentException("listener must not be null");
    }

    mListeners.remove(listener);

    // Unregisters the callback whenever the list is empty after removal, including when the
    // removed listener was never added.
    if (mListeners.isEmpty()) {
      try {
        getService().removeBarCodeListener(mServiceListener);
      }
      catch (NullPointerException e)
      {
      }
      catch (RemoteException e)
      {
      }
    }
  }

  public void enablePower(boolean enable)
  {
    try {
      getService().enablePower(enable);
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
  }

  public void setBarCodeTerminator(byte bytTerminator)
  {
    try {
      getService().setBarCodeTerminator(bytTerminator);
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
  }

  public int getBarCodeWaitTime()
  {
    // 0 doubles as the failure value, so a real wait time of 0 cannot be told apart from an absent
    // service.
    int iRet = 0;
    try {
      iRet = getService().getBarCodeWaitTime();
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return iRet;
  }

  public int setBarCodeWaitTime(int val)
  {
    // Returns 0 on failure as well as whatever the service reports.
    int iRet = 0;
    try {
      iRet = getService().setBarCodeWaitTime(val);
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return iRet;
  }

  /**
   * Delivers the text through the paste broadcast in injectText; returns false for null or empty
   * text.
   */
  public boolean setBarCodeToFocusView(String barcode)
  {
    try
    {
      return injectText(barcode);
    }
    catch (Exception e) {
    }
    return false;
  }

  public void sendString(String sText)
  {
    try {
      // Null and empty strings are dropped without reaching the service.
      if ((sText != null) && (!sText.isEmpty()))
        getService().sendString(sText);
    }
    catch (Exception localException)
    {
    }
  }

  public void copyToClipboard(String text, boolean shouldPaste)
  {
    try
    {
      if ((text == null) || (text.isEmpty())) {
        return;
      }

      int ctrl = 0;

      ClipboardManager myClipboard = (ClipboardManager)mContext.getSystemService("clipboard");

      String content = text;
      // Index of the last character; charAt on it would throw for an empty string, so the empty
      // check above must come first.
      int contentLength = content.length() - 1;

      boolean tab = content.charAt(contentLength) == '\t';
      boolean cr = content.charAt(contentLength) == '\r';

      // Strip a trailing tab/CR from the clip and report it to the service as flags
      if ((contentLength >= 1) && ((tab) || (cr))) {
        // For "ABC\r", contentLength is 3, so the clip gets "ABC" and ctrl becomes 1; "ABC\t"
        // gives ctrl 2. A lone "\r" has contentLength 0, so it is copied unchanged with ctrl 0.
        content = content.substring(0, contentLength);

        if (cr) {
          ctrl |= 1;
        }

        if (tab) {
          ctrl |= 2;
        }
      }

      ClipData myClip = ClipData.newPlainText("text", content);
      myClipboard.setPrimaryClip(myClip);

      // The service receives the original text, terminator included, together with the flags; only
      // the local clipboard holds the stripped copy.
      getService().copyToClipboard(text, shouldPaste, ctrl);
    }
    catch (Exception e)
    {
    }
  }

  private boolean injectText(String text)
  {
    try {
      if ((text != null) && (!text.isEmpty())) {
        // Sent only to dynamically registered receivers, at foreground priority; true means the
        // broadcast was sent, not that any view received it.
        Intent it = new Intent("android.textview.action.paste");
        it.putExtra("text", text);
        it.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY | Intent.FLAG_RECEIVER_FOREGROUND);
        mContext.sendBroadcast(it);
        return true;
      }
    }
    catch (Exception e) {
      Log.d(TAG, "ex: " + e.getMessage());
    }
    return false;
  }

  public boolean enableAIMCodeId(boolean enable)
  {
    try {
      return getService().enableAIMCodeId(enable);
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return false;
  }

  public String getDecoderRevision()
  {
    try {
      return getService().getDecoderRevision();
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return null;
  }

  public int getAPIVersion() {
    try {
      return getService().getAPIVersion();
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return 0;
  }

  public byte[] requestParameters(byte[] parameters)
  {
    try {
      return getService().requestParameters(parameters);
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return null;
  }

  public byte[] setParameters(byte[] parameters)
  {
    try {
      return getService().setParameters(parameters);
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return null;
  }

  public boolean setFactoryDefault()
  {
    try {
      return getService().setFactoryDefault();
    }
    catch (RemoteException e) {
    }
    catch (NullPointerException e) {
    }
    return false;
  }

  /**
   * Runs on a binder thread, so it only posts the text to mHandler instead of touching mListeners
   * directly.
   */
  private final IBarCodeServiceCallback.Stub mServiceListener = new IBarCodeServiceCallback.Stub()
  {
    @Override
    public void onBarCodeReceived(String text)
    {
      mHandler.obtainMessage(BarCodeManager.MSG_BARCODE_RECEIVED, text).sendToTarget();
    }
  };

  /**
   * Built with the no-argument constructor, so it binds to the Looper of the thread that
   * constructs BarCodeManager, and listeners are called on that thread.
   */
  private final Handler mHandler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case BarCodeManager.MSG_BARCODE_RECEIVED:
        for (int i = 0; i < mListeners.size(); i++) {
          mListeners.get(i).OnBarCodeReceived((String)msg.obj);
        }

        break;
      }
    }
  };

  /**
   * Shared by all BarCodeManager instances in the process; set lazily by getService.
   */
  private static IBarCodeManager sService;
}
