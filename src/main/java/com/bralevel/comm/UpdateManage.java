/*
 * Sends update and launch requests to a separate update package over Android intents and relays
 * its replies to one listener. startUpateService starts that package's service by explicit action
 * and package, and each requestUpate overload broadcasts FILE_UPDATE to the same package with
 * different extras. Replies arrive as FILE_UPDATE_BACK broadcasts; registerUpdateListener stores
 * the listener and registers an inner receiver once, and unRegisterUpdateListener clears both.
 */
package com.bralevel.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class UpdateManage implements IUpdateManage {

    // 更新服务常量
    private final static String UPDATE_SERVICE_ACTION = "com.bralevel.update.UpdateFileService";
    /**
     * Both the service intent and every request broadcast are limited to this package, so no other
     * installed app receives them.
     */
    private final static String UPDATE_SERVICE_PACKAGE = "com.bralevel.update";

    private Context mContext;
    private IUpdateListener mListener;
    /**
     * Non-null only while registered, which keeps registration to one receiver and makes
     * unregistering safe to repeat.
     */
    private MyReceiver myReceiver = null;

    public UpdateManage(Context context) {
        mContext = context;
        // Checked up front so later calls never start services or broadcasts on a null context.
        if (mContext == null)
            throw new NullPointerException("context is null!");
    }

    @Override
    public void startUpateService() {
        Intent intent = new Intent(UPDATE_SERVICE_ACTION);
        intent.setPackage(UPDATE_SERVICE_PACKAGE);
        mContext.startService(intent);
    }

    @Override
    public void requestUpate(String forPath, boolean isLauncher, String mainActivity) {
        Intent intent = new Intent(DefaultAction.FILE_UPDATE);
        intent.putExtra(DefaultAction.FILE_PATH_KEY, forPath);
        intent.putExtra(DefaultAction.FILE_ISLAUNCHER_KEY, isLauncher);
        intent.putExtra(DefaultAction.FILE_MAINACTIVITY_KEY, mainActivity);
        intent.setPackage(UPDATE_SERVICE_PACKAGE);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void requestUpate(String forPath, int forType, String actionName) {
        Intent intent = new Intent(DefaultAction.FILE_UPDATE);
        intent.putExtra(DefaultAction.FILE_PATH_KEY, forPath);
        // This overload sends openType and action but no launcher extras, while the path-only
        // overload sends neither set.
        intent.putExtra(DefaultAction.FILE_OPENTYPE_KEY, forType);
        intent.putExtra(DefaultAction.FILE_ACTION_KEY, actionName);
        intent.setPackage(UPDATE_SERVICE_PACKAGE);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void requestUpate(String forPath) {
        Intent intent = new Intent(DefaultAction.FILE_UPDATE);
        intent.putExtra(DefaultAction.FILE_PATH_KEY, forPath);
        intent.setPackage(UPDATE_SERVICE_PACKAGE);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void registerUpdateListener(IUpdateListener listener) {
        // A second call replaces the listener but keeps the receiver already registered.
        mListener = listener;
        registerReceiver();
    }

    @Override
    public void unRegisterUpdateListener() {
        if (mListener != null) {
            mListener = null;
        }
        if (myReceiver != null) {
            // Android throws IllegalArgumentException when unregistering an unknown receiver, so
            // the null check and reset guard repeated calls.
            mContext.unregisterReceiver(myReceiver);
            myReceiver = null;
        }
    }

    private void registerReceiver() {
        if (myReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(DefaultAction.FILE_UPDATE_BACK);
            myReceiver = new MyReceiver();
            mContext.registerReceiver(myReceiver, filter);
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case DefaultAction.FILE_UPDATE_BACK:
                    String path = intent.getStringExtra(DefaultAction.FILE_PATH_KEY);
                    // Missing extras fall back to defaults, so a reply carrying only a path
                    // reaches the listener as back 0, openState false, setLauncherState false.
                    int backvalue = intent.getIntExtra(DefaultAction.FILE_BACK_KEY, 0);
                    boolean openState = intent.getBooleanExtra(DefaultAction.FILE_OPENSTATE_KEY, false);
                    boolean setLauncherState = intent.getBooleanExtra(DefaultAction.FILE_SETLAUNCHERSTATE_KEY, false);
                    if (mListener != null) {
                        mListener.onUpdateState(backvalue, path, openState, setLauncherState);
                    }
                    break;
            }
        }
    }

}
