package com.s.plugin.platform;

import android.content.DialogInterface;

class SPlatformWrapper$14 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$14(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only closes the dialog and calls access$6; no value from the dialog is passed on.
        SPlatformWrapper.access$6(this.wrapper);
    }
}
