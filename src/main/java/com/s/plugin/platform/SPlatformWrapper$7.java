package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

class SPlatformWrapper$7 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$7(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Cancelling the exit only shows a toast; no method on the wrapper is called.
        Toast.makeText(SPlatformWrapper.access$3(this.wrapper), "取消退出，不作处理", 0).show();
    }
}
