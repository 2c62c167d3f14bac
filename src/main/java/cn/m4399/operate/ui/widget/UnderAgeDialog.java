/*
 * Shows a fullscreen under-age tip dialog driven by the tip config `tipInfo`, with two ways
 * forward. The cancel button submits the stored real name and ID number through the auth
 * controller. Its callback reports success or cancel to the listener and always dismisses this
 * dialog. The submit button and the back key both dismiss this dialog and open a
 * `NameAuthenticationDialog` with the same name, ID, force flag and `authConfig`. The `authDialog`
 * field is reused so a second auth dialog is not built while one is still showing.
 */
package cn.m4399.operate.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.b2;
import cn.m4399.operate.n4;
import cn.m4399.operate.w;
import cn.m4399.operate.x_2;
import cn.m4399.operate.y2;
import cn.m4399.recharge.ui.widget.FtnnProgressDialog;

public class UnderAgeDialog extends Dialog {
    private OperateCenter.NameAuthSuccessListener authListener;
    private boolean forceAuth;
    private Context context;
    /**
     * May be null; the cancel button then does nothing.
     */
    private cn.m4399.operate.control.accountcenter.d authController;
    /** 二级窗口 */
    private boolean isSecondLevel;
    private String realName;
    private String idNumber;
    private w authConfig;
    /** 提示文案配置 */
    private x_2 tipInfo;
    /** 实名认证 */
    private NameAuthenticationDialog authDialog;

    UnderAgeDialog(Context context, boolean forceAuth,
                   cn.m4399.operate.control.accountcenter.d authController,
                   OperateCenter.NameAuthSuccessListener authListener, String realName,
                   String idNumber, w authConfig, x_2 tipInfo) {

        super(context, n4.k("m4399FullscreenTheme"));
        this.context = context;
        this.forceAuth = forceAuth;
        this.authController = authController;
        this.authListener = authListener;
        this.realName = realName;
        this.idNumber = idNumber;
        this.authConfig = authConfig;
        this.tipInfo = tipInfo;
        this.isSecondLevel = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(n4.h("m4399_ope_dialog_under_age"));
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled = true;
        // Acts on key-down and returns true, so the back key never reaches the default handling
        // and this dialog is dismissed before the auth dialog opens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();

            // Without a context or listener, back only dismisses this dialog and nothing replaces
            // it.
            if (this.context != null && authListener != null) {
                if (authDialog == null || !authDialog.isShowing()) {

                    authDialog = new NameAuthenticationDialog(
                            context, forceAuth, authListener, realName, idNumber, authConfig);
                    if (isSecondLevel) {
                        // Registration happens before show, so the dialog is recorded under
                        // "second_level_dialog" by the time it appears.
                        b2.x().a().a("second_level_dialog", authDialog);
                    }
                    authDialog.show();
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    private void initViews() {
        //标题
        AlignTextView taTitle = findViewById(n4.f("m4399_ope_id_tv_tip_title"));
        //内容
        AlignTextView tvContent = findViewById(n4.f("m4399_ope_id_tv_tip_content"));

        // Unlike the content, the title is never hidden here; an empty title just shows "".
        applyTextStyle(taTitle, n4.c("m4399_rec_color_black_333333"), 6, 16, tipInfo.d().isEmpty() ? "" : tipInfo.d());

        tvContent.setVisibility(tipInfo.c().isEmpty() ? View.GONE : View.VISIBLE);

        applyTextStyle(tvContent, n4.c("m4399_ope_bind_label_gray"),3, 14, tipInfo.c().isEmpty() ? "" : tipInfo.c());

        TextView tvCancel = findViewById(n4.f("id_bind_cancel"));
        // The cancel button's label comes from `tipInfo.b()`, while the submit label further down
        // comes from `tipInfo.a()`.
        tvCancel.setText(tipInfo.b().a());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three must be present, otherwise the click does nothing and this dialog
                // stays open.
                if (authController != null && !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idNumber)) {
                    final FtnnProgressDialog progressDialog = new FtnnProgressDialog(context);
                    progressDialog.b(n4.j("m4399_rec_on_processing"));
                    // Passes this dialog as the first argument, and the result arrives in the
                    // callback below, which dismisses the progress dialog first.
                    authController.a(UnderAgeDialog.this, UnderAgeDialog.this.realName, UnderAgeDialog.this.idNumber, new cn.m4399.operate.control.accountcenter.d.b() {
                                @Override
                                public void a(boolean success, String msg) {
                                    progressDialog.dismiss();
                                    // On success the listener gets `b2.x().p().j()`. On failure it
                                    // gets onCancel and `msg` is passed to `y2.a`. In both cases
                                    // this dialog is dismissed last.
                                    if (success) {
                                        // 认证成功
                                        if (authListener != null) {
                                            authListener.onAuthSuccess(b2.x().p().j());
                                        }
                                    } else {
                                        // 取消
                                        if (authListener != null) {
                                            authListener.onCancel();
                                        }
                                        y2.a(b2.x().d(), msg);
                                    }
                                    dismiss();
                                }
                            }
                    );
                }
            }
        });

        TextView tvSubmit = findViewById(n4.f("id_bind_submit"));
        tvSubmit.setText(tipInfo.a().a());
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped when context or listener is missing, but the dismiss below still runs,
                // so the click then just closes the dialog.
                if (context != null && UnderAgeDialog.this.authListener != null) {
                    if (authDialog == null || !authDialog.isShowing()) {
                        authDialog = new NameAuthenticationDialog(
                                context, forceAuth, authListener, realName, idNumber, authConfig);
                        authDialog.show();
                    }
                }
                // Runs after the auth dialog is shown, so it replaces this one on screen.
                dismiss();
            }
        });
    }

    private void applyTextStyle(AlignTextView textView, int color, int spacing, int size, String content) {
        textView.a(b2.x().d().getResources().getColor(color));
        textView.a((float) spacing);
        textView.d(size);
        textView.a(content);
    }
}
