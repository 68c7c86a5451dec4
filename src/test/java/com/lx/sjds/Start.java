/*
 * A runnable test that launches the app from its manifest and prints the Application class, the
 * launcher class and the visible texts of the first dialog, with buttons shown in brackets.
 * Nothing is asserted.
 */
package com.lx.sjds;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app as Android does, from the manifest's launcher
 * activity with the manifest's Application, and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity launcher = AppDriver.launch().get();
        System.out.println("Application: " + launcher.getApplication().getClass().getName());
        System.out.println("Launcher: " + launcher.getClass().getName());
        Dialog dialog = AppDriver.dialog();
        // With no dialog, print gets null, which matches neither branch, so nothing is printed.
        print(dialog != null ? dialog.getWindow().getDecorView() : null);
    }

    private static void print(View view) {
        // Hidden and empty text views are skipped; a Button is a TextView, so it is caught by this
        // branch and never descended into.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                System.out.println(view instanceof Button ? "[" + text + "]" : text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
