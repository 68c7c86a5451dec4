/*
 * The interfaces LLActivity hands its lifecycle to.
 */
package com.beldavel.LLActivity.util;

import android.content.Intent;

public class LLInterfaces {

    public interface ILLActivityListener {
        /** Returns true when the listener consumed the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);

        void onPause();

        void onResume();

        void onStop();

        void onDestroy();
    }
}
