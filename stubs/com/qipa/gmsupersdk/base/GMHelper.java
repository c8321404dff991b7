package com.qipa.gmsupersdk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qipa.gmsupersdk.constant.FunctionType;

/**
 * Stand-in for the GM store SDK's GMHelper, a store service that can't be had here. A store is a
 * plain dialog naming it; with a listener it has a top-up button that calls the listener.
 */
public class GMHelper {

    private static GMHelper api;

    public static void init(Context context) {
        api = new GMHelper();
    }

    public static GMHelper geApi() {
        return api;
    }

    public void openGMStore(FunctionType type, Activity activity, final IGmTopupListen listen) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(type.name());
        if (listen != null) {
            builder.setPositiveButton("Top up", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listen.onTopupClick();
                }
            });
        }
        builder.show();
    }
}
