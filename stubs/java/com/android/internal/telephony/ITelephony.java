// Stand-in for the hidden telephony interface com.android.internal.telephony.ITelephony, which no
// longer has endCall or answerRingingCall (android-all 15's copy lacks both): the two calls the
// app makes on older Androids. Plain stand-in: no binder proxy is made, so asInterface gives an
// ITelephony only for a binder that holds one locally, else null.
package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony extends IInterface {
    boolean endCall() throws RemoteException;

    void answerRingingCall() throws RemoteException;

    abstract class Stub extends android.os.Binder implements ITelephony {
        private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

        public static ITelephony asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITelephony ? (ITelephony) local : null;
        }
    }
}
