package com.s.plugin.platform;

import android.content.DialogInterface;
import android.widget.Toast;

class SPlatformWrapper$16 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;

    SPlatformWrapper$16(SPlatformWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // access$8 runs before doLogin; the toast tells the game to go back to its pre-login
        // screen.
        SPlatformWrapper.access$8(this.wrapper);
        this.wrapper.doLogin();
        Toast.makeText(SPlatformWrapper.access$3(this.wrapper), "切换账号成功，此时SDK会重新调起登录，游戏请返回登录前的页面", 1).show();
    }
}
