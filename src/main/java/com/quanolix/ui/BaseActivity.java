/*
 * Gives activities a blocking progress dialog. showProgressDialog builds a non-cancelable,
 * untitled dialog around a SlackLoadingView and starts its animation. cancelProgressDialog resets
 * the animation, dismisses the dialog and drops the reference.
 */
package com.quanolix.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.quanolix.R;
import com.quanolix.global.SlackLoadingView;

public class BaseActivity extends AppCompatActivity {

    private Dialog dialog;
    private SlackLoadingView mLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each call builds a new dialog and overwrites the field, so cancelProgressDialog can dismiss
     * only the latest one.
     */
    public void showProgressDialog() {
        dialog = new Dialog(this, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setCancelable(false);
        mLoadingView = dialog.findViewById(R.id.loading_view);
        mLoadingView.start();

        dialog.show();
    }

    public void cancelProgressDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                if (mLoadingView != null) {
                    mLoadingView.reset();
                }
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {

        } catch (Exception e) {

        } finally {
            // Clearing the field in finally makes a repeated cancel do nothing and lets the next
            // showProgressDialog start fresh, even when dismiss threw and the exception was
            // swallowed.
            dialog = null;
        }
    }

}
