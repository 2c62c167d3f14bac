package com.s.plugin.platform;

import android.content.DialogInterface;

class SPlatformWrapper$8 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$8(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the stored wrapper is not used by this choice.
        dialog.dismiss();
    }
}
