package com.s.plugin.platform;

import android.content.DialogInterface;

import com.s.plugin.platform.common.DialogTexts;

class SPlatformWrapper$11 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$11(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SPlatformWrapper.access$0(this.wrapper, false);
        // Counterpart of the confirm choice: access$0 gets false, and access$2 receives an
        // init-failure message.
        SPlatformWrapper.access$2(this.wrapper, DialogTexts.withMessage("初始化失败"));
    }
}
