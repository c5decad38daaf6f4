// Stand-in for the JPush SDK (cn.jpush.android, a push cloud service, not on Maven Central): the
// service the SDK keeps its connection in; there is no connection here, so it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
