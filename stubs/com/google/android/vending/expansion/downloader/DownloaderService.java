// Stand-in for the expansion downloader's service: its licence check always refuses (state 15).
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public abstract class DownloaderService extends Service {

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        try {
            // Replies the same to every message, whatever its what code.
            msg.replyTo.send(Message.obtain(null, 0, 15, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return true;
    }));

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
