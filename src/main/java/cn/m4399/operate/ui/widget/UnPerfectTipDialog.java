/*
 * Shows a fullscreen tip dialog whose title, body and button label come from the tip config
 * `tipInfo`. Releasing the back key or tapping the action button cancels the dialog without
 * notifying anyone. The close icon dismisses it and reports `onCancel` to the auth listener when
 * one is set. Both text views are styled through `applyTextStyle`, so colour, spacing, size and
 * text are set in one place.
 */
package cn.m4399.operate.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.b2;
import cn.m4399.operate.n4;
import cn.m4399.operate.x_2;

public class UnPerfectTipDialog extends Dialog {
    /** 提示文案配置 */
    private x_2 tipInfo;
    /** 认证成功回调 */
    private OperateCenter.NameAuthSuccessListener authListener;

    UnPerfectTipDialog(Context context, x_2 tipInfo, OperateCenter.NameAuthSuccessListener authListener) {
        super(context, n4.k("m4399FullscreenTheme"));
        this.tipInfo = tipInfo;
        this.authListener = authListener;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Starts as true so every back-key event, both down and up, is consumed here. Only the up
        // event cancels, so one press cancels once and a held key does not repeat it.
        boolean handled = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                cancel();
            }
        } else {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(n4.h("m4399_ope_dialog_un_perfect_tip"));
        initViews();
    }

    private void initViews() {
        //标题
        AlignTextView taTitle = findViewById(n4.f("m4399_ope_id_tv_tip_title"));
        // An empty title is hidden, and the ternary below then passes "" so the view holds no
        // stale text.
        taTitle.setVisibility(tipInfo.d().isEmpty() ? View.GONE : View.VISIBLE);
        applyTextStyle(taTitle, n4.c("m4399_rec_color_black_333333"),
                6, 16, tipInfo.d().isEmpty() ? "" : tipInfo.d());
        //内容
        AlignTextView tvContent = findViewById(n4.f("m4399_ope_id_tv_tip_content"));
        tvContent.setVisibility(tipInfo.c().isEmpty() ? View.GONE : View.VISIBLE);
        applyTextStyle(tvContent, n4.c("m4399_ope_bind_label_gray"),
                3, 14, tipInfo.c().isEmpty() ? "" : tipInfo.c());

        //去填写
        TextView tvBind = findViewById(n4.f("m4399_ope_id_tv_write"));
        tvBind.setText(tipInfo.b().a());
        // The action button only cancels; unlike the close icon it never calls the listener.
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        //关闭
        View ivClose = findViewById(n4.f("m4399_ope_id_iv_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the callback, so a listener that opens another dialog
                // does not stack it on this one. A null listener just closes the dialog.
                dismiss();
                if (authListener != null) {
                    authListener.onCancel();
                }
            }
        });
    }

    /**
     * Sets colour, then spacing, then size, then text, with the colour resolved through the
     * context from `b2.x().d()`.
     */
    private void applyTextStyle(AlignTextView textView, int color, int spacing, int size, String content) {
        textView.a(b2.x().d().getResources().getColor(color));
        textView.a((float) spacing);
        textView.d(size);
        textView.a(content);
    }
}
