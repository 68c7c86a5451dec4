/*
 * The movement method of the dialogs' texts. A tap on the anchor TermsOfUse or Policy opens that
 * document, shipped in the app's assets as TermsOfUse.html or Policy.html, in a dialog over the
 * current one; every other tap is handled as by LinkMovementMethod.
 */
package com.lx.vivolib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class CustomLinkMovementMethod extends LinkMovementMethod {
    private static final String TERMS_OF_USE = "TermsOfUse";
    private static final String POLICY = "Policy";

    private final Context context;

    /**
     * Each getInstance call builds a new instance bound to the given context, rather than one
     * shared instance. That context opens the assets and builds the document dialog, so it must be
     * one that can show a dialog, such as an activity.
     */
    private CustomLinkMovementMethod(Context context) {
        this.context = context;
    }

    public static CustomLinkMovementMethod getInstance(Context context) {
        return new CustomLinkMovementMethod(context);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the finger lifting is checked, so one tap opens a document once; every other action
        // goes straight to LinkMovementMethod.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Screen coordinates become layout coordinates: subtract the padding and add the
            // scroll. For example, a tap at x=50 with 16 px of left padding and no scroll lands at
            // x=34 in the layout.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // Spans over the single character under the tap; if several overlap, the first one
            // decides.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length != 0) {
                String url = links[0].getURL();
                // Any other URL falls through to super, which handles it as an ordinary link.
                if (TERMS_OF_USE.equals(url) || POLICY.equals(url)) {
                    showDocument(url);
                    // Consuming the event here keeps super from also acting on the bare anchor
                    // name as a URL.
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void showDocument(String name) {
        // A missing asset throws IOException, so the tap shows nothing and only logs, and that log
        // appears only in debug builds.
        try (InputStream in = context.getAssets().open(name + ".html")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, so the loop copies the whole file in
            // 4096-byte chunks.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The file must be UTF-8 HTML. The close button has no listener and only dismisses the
            // dialog.
            new AlertDialog.Builder(context)
                    .setMessage(Html.fromHtml(new String(out.toByteArray(), StandardCharsets.UTF_8)))
                    .setPositiveButton("关闭", null)
                    .show();
        } catch (IOException e) {
            LogUtil.e("CustomLinkMovementMethod", "no document " + name + ": " + e.getMessage());
        }
    }
}
