/*
 * Runs the proxy against a fake Binder that plays the remote side. The fake checks the interface
 * token, reads each transaction's string arguments according to its code, and logs them as
 * "code:args". After three calls on the proxy, the log must hold one transaction per call, in call
 * order, with the bundle value decoded from the third.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignalCallbackProxyTest {

    @Test
    public void eachCallIsOneTransactionWithItsArgumentsInOrder() {
        List<String> seen = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Fails the transaction if the interface token in the parcel does not match this
                // descriptor.
                data.enforceInterface("com.google.android.gms.ads.internal.signals.ISignalCallback");
                String call = code + ":" + data.readString();
                // Code 2 carries one string and the other codes carry two.
                if (code != 2) {
                    call += "," + data.readString();
                }
                // For code 3, an int of 1 marks that a Bundle follows. The Bundle is rebuilt with
                // Bundle.CREATOR and only its "k" value is logged.
                if (code == 3 && data.readInt() == 1) {
                    call += "," + Bundle.CREATOR.createFromParcel(data).getString("k");
                }
                seen.add(call);
                // Writes an exception-free reply, as a remote stub does for a successful call.
                reply.writeNoException();
                return true;
            }
        };
        ll proxy = new ll(remote);
        proxy.f7("a", "b");
        proxy.Q0("c");
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        proxy.Y("d", "e", bundle);
        assertEquals(List.of("1:a,b", "2:c", "3:d,e,v"), seen);
    }
}
