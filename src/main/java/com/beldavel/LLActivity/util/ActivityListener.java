/*
 * An ILLActivityListener that ignores every event; a listener overrides the ones it needs.
 */
package com.beldavel.LLActivity.util;

import android.content.Intent;

public abstract class ActivityListener implements LLInterfaces.ILLActivityListener {

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
