/*
 * Part of the stand-in for the vivo ad SDK (not served by any registry): a plain full-screen ad
 * with a label and a close button, for the reward and interstitial ads.
 */
package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StandInAdScreen extends Dialog {

    public StandInAdScreen(Activity activity, String label, Runnable onClose) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.rgb(32, 48, 96));
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setTextSize(24);
        layout.addView(text);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            dismiss();
            onClose.run();
        });
        layout.addView(close);
        setContentView(layout);
        setCancelable(false);
    }
}
