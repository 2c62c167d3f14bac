package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.common.DialogTexts;

class SPlatformWrapper$13 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$13(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // This choice reports the login as cancelled through access$5, not as a failure.
        SPlatformWrapper.access$5(this.wrapper, DialogTexts.loginCancelled());
    }
}
