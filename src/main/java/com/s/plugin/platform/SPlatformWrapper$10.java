package com.s.plugin.platform;

import android.content.DialogInterface;

/**
 * Confirm choice: access$0 gets true, then access$1 runs once the dialog is closed.
 */
class SPlatformWrapper$10 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$10(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SPlatformWrapper.access$0(this.wrapper, true);
        SPlatformWrapper.access$1(this.wrapper);
    }
}
