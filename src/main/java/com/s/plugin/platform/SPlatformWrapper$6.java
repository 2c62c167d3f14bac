package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

class SPlatformWrapper$6 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$6(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // After access$11 the toast only asks the game to quit; this listener ends nothing itself.
        SPlatformWrapper.access$11(this.wrapper);
        Toast.makeText(SPlatformWrapper.access$3(this.wrapper), "请退出游戏", 0).show();
    }
}
