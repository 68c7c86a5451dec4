/*
 * Shows a dialog explaining why device-information and storage permissions are wanted, and reports
 * the user's choice through OnResultListener. openPermissionDialog creates and shows a new
 * instance on every call. onCreate fills in the text and wires the two buttons; each button calls
 * the listener and then dismisses.
 */
package com.lx.vivolib.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lx.vivolib.R;
import com.lx.vivolib.util.CustomLinkMovementMethod;

/**
 * 权限说明弹窗
 */
public class PermissionDialog extends BaseDialog {

    private static final String TAG = PermissionDialog.class.getSimpleName();
    private Context context;
    private OnResultListener onResultListener;
    private TextView content;
    private Button cancel;
    private Button confirm;
    public static boolean Real_Showing = false;

    public PermissionDialog(Context context, OnResultListener onResultListener) {
        super(context);
        this.context = context;
        this.onResultListener = onResultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        content = findViewById(R.id.content);

        // The explanation is built by concatenating HTML with <br> line breaks and is rendered
        // through Html.fromHtml. Link taps in the text are handled by CustomLinkMovementMethod.
        Spanned message = Html.fromHtml("1.设备信息权限<br>"
                + "仅用于获取（IMEI、OAID、AndroidID）以确保游戏进度。<br><br>"
                + "2.存储权限"
                + "仅用于存储游戏中的图片信息。");

        content.setText(message);
        content.setMovementMethod(CustomLinkMovementMethod.getInstance(context));


        cancel = findViewById(R.id.cancel);
        confirm = findViewById(R.id.confirm);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null. The result is delivered before dismiss, so the
                // callback runs while the dialog is still showing, and the dialog closes whichever
                // button was pressed.
                if(onResultListener != null) {
                    onResultListener.onResult(false);
                }
                PermissionDialog.this.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onResultListener != null) {
                    onResultListener.onResult(true);
                }
                PermissionDialog.this.dismiss();
            }
        });

    }

    public static void openPermissionDialog(Activity activity, OnResultListener onResultListener){
        PermissionDialog permissionDialog = new PermissionDialog(activity, onResultListener);
        permissionDialog.show();
    }


    public interface OnResultListener{
        void onResult(boolean confirm);
    }
}
