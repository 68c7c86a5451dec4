/*
 * The base of the launch screen's dialogs. Every route through consent and permissions ends in a
 * button, so neither the back key nor a tap outside closes these dialogs.
 */
package com.lx.vivolib.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
