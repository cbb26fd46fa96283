/*
 * Forwards each notification-button broadcast as an in-process local broadcast with action
 * StoragePaths.appPackage, putting the received action into the "action" extra for whoever
 * listens.
 */
package com.pellalor.h07y.hhiu.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.dialogs.StoragePaths;

/**
 * 通知栏按钮的点击：把按钮的 action 转成本地广播交给 MainActivity
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(StoragePaths.appPackage).putExtra("action", intent.getAction()));
    }
}
