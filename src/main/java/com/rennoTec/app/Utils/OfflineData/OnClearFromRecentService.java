package com.rennoTec.app.Utils.OfflineData;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rennoTec.app.Utils.SharedPreference;

/**
 * Runs while the app does; when the app is swiped away from the recent screens, a download that
 * was going on stops with it, so the flag that blocks a second download is cleared.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        SharedPreference.getInstance().putBoolean("is_download_start", false);
        stopSelf();
    }
}
