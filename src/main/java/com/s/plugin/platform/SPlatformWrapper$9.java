package com.s.plugin.platform;

import android.content.DialogInterface;

class SPlatformWrapper$9 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$9(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog only; nothing is reported to the wrapper for this choice.
        dialog.dismiss();
    }
}
