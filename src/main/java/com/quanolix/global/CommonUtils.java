/*
 * Two static helpers: a connectivity check and a one-button alert dialog that calls back to
 * nobody.
 */
package com.quanolix.global;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

public class CommonUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network counts as offline, as does one that exists but is not yet
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * When cancelable is false, the dialog closes only through OK, which just dismisses it; the
     * caller gets no callback either way.
     */
    public static void showAlert(Context context, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
