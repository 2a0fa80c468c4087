// Stand-in for JPush's JCommonService (cn.jpush.android.service; Maven Central serves only
// JPush's server SDK): the service an app extends for JPush's connection. Plain stand-in: there is
// no push connection, so it offers nothing to bind.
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
