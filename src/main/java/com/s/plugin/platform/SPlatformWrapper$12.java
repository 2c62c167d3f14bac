package com.s.plugin.platform;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

class SPlatformWrapper$12 implements DialogInterface.OnClickListener {
    final SPlatformWrapper wrapper;
    private final EditText accountEditText;
    private final SharedPreferences.Editor editor;

    SPlatformWrapper$12(SPlatformWrapper wrapper, EditText accountEditText, SharedPreferences.Editor editor) {
        this.wrapper = wrapper;
        this.accountEditText = accountEditText;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes before validation, so an empty entry needs a new dialog to retry.
        dialog.dismiss();
        String account = this.accountEditText.getText().toString().trim();
        // Blank input trims to empty; only a toast is shown and nothing is saved or sent.
        if ((account == null) || (account.length() == 0)) {
            Toast.makeText(SPlatformWrapper.access$3(this.wrapper), "请输入账号", 0).show();
            return;
        }
        // commit writes synchronously, so the account is stored under this key before the uid map
        // is passed on.
        this.editor.putString("_DemoUserName_", account);
        this.editor.commit();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", account);
        SPlatformWrapper.access$4(this.wrapper, params);
    }
}
