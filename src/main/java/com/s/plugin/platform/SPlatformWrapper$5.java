package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

class SPlatformWrapper$5 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$5(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // After access$10 the toast only asks for the game's own exit dialog; nothing exits here.
        SPlatformWrapper.access$10(this.wrapper);
        Toast.makeText(SPlatformWrapper.access$3(this.wrapper), "请显示游戏退出对话框", 0).show();
    }
}
