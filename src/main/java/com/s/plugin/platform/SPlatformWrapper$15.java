package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.common.DialogTexts;

class SPlatformWrapper$15 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$15(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Reports the payment as cancelled through access$7 with the payCancelled message after
        // the dialog closes.
        SPlatformWrapper.access$7(this.wrapper, DialogTexts.payCancelled());
    }
}
