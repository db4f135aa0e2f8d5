// Stand-in for the expansion downloader library.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {

    public static IDownloaderService CreateProxy(final Messenger serviceMessenger) {
        return clientMessenger -> {
            // Only replyTo is set here; the library's proxy also sends a request code and a bundle
            // holding the messenger.
            Message message = Message.obtain();
            message.replyTo = clientMessenger;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        };
    }
}
