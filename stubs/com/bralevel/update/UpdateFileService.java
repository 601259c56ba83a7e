/*
 * Reports launcher state true only when the file exists and the request set the launcher flag; the
 * receiver is registered only between onCreate and onDestroy.
 */
package com.bralevel.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.bralevel.comm.DefaultAction;

import java.io.File;

/**
 * 独立更新程序中更新服务的替身：不安装也不打开任何文件，
 * 只对每个更新请求广播回结果，文件存在时 back 为 0，否则为 -1
 */
public class UpdateFileService extends Service {

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra(DefaultAction.FILE_PATH_KEY);
            boolean openState = path != null && new File(path).exists();
            Intent back = new Intent(DefaultAction.FILE_UPDATE_BACK);
            back.putExtra(DefaultAction.FILE_PATH_KEY, path);
            back.putExtra(DefaultAction.FILE_OPENSTATE_KEY, openState);
            back.putExtra(DefaultAction.FILE_SETLAUNCHERSTATE_KEY,
                    openState && intent.getBooleanExtra(DefaultAction.FILE_ISLAUNCHER_KEY, false));
            back.putExtra(DefaultAction.FILE_BACK_KEY, openState ? 0 : -1);
            sendBroadcast(back);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter(DefaultAction.FILE_UPDATE));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
