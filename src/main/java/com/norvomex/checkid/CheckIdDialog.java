/*
 * Shows a non-cancelable modal form with an optional message, two text inputs, cancel and confirm
 * buttons, and a content area. Chained setters store each part's text and visibility, and initView
 * applies them to the layout when onCreate runs. Button taps go to an optional listener, which can
 * read the inputs through getEditContent1 and getEditContent2. The static displayed flag is set at
 * construction and in onCreate and cleared in dismiss, which also clears the message, input and
 * button settings.
 */
package com.norvomex.checkid;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvomex.sdk.common.R;

import java.lang.ref.WeakReference;

public class CheckIdDialog extends Dialog implements View.OnClickListener
{

    private TextView tvMsg;
    private EditText et1;
    private EditText et2;
    private Button btCancel;
    private Button btConfirm;
    private TextView tvContent;
    private RelativeLayout rlContent;
    /**
     * Used only to fetch the transparent highlight colour when styled content is set, so the
     * context must still be reachable when onCreate runs.
     */
    private WeakReference<Context> contextWeakReference;

    private boolean isShowMsg = false;
    private String showMsg = "";

    private boolean isShowEdit1 = false;
    private String editHint1 = "";

    private boolean isShowEdit2 = false;
    private String editHint2 = "";

    private boolean isShowBtnCancel = false;
    private String btTextCancel = "";

    private boolean isShowBtnConfirm = false;
    private String btTextConfirm = "";

    private boolean isShowLlContent = false;
    private String tvContentText = "";
    private SpannableStringBuilder contentStyle;

    private OnCheckIdListener listener;
    /**
     * Shared by every instance, so the dismiss of any one instance sets it false.
     */
    public static volatile boolean displayed = false;

    public interface OnCheckIdListener
    {
        void onConfirm(final CheckIdDialog dialog);

        void onCancel(final CheckIdDialog dialog);
    }
    /**
     * The flag is raised here, before the dialog is shown.
     */
    public CheckIdDialog(Context context) {
        super(context, R.style.IvyAuthDialog);
        contextWeakReference = new WeakReference<>(context);
        displayed = true;
    }

    public CheckIdDialog setTvMsg(final boolean isShow, final String msg) {
        isShowMsg = isShow;
        showMsg = msg;
        return this;
    }

    public CheckIdDialog setEdit1(final boolean isShow, final String hint) {
        isShowEdit1 = isShow;
        editHint1 = hint;
        return this;
    }

    public CheckIdDialog setEdit2(final boolean isShow, final String hint) {
        isShowEdit2 = isShow;
        editHint2 = hint;
        return this;
    }

    public CheckIdDialog setBtCancel(final boolean isShow, final String text) {
        isShowBtnCancel = isShow;
        btTextCancel = text;
        return this;
    }

    public CheckIdDialog setBtConfirm(final boolean isShow, final String text) {
        isShowBtnConfirm = isShow;
        btTextConfirm = text;
        return this;
    }

    public CheckIdDialog setTvContent(final boolean isShow, final String text) {
        isShowLlContent = isShow;
        tvContentText = text;
        return this;
    }

    /**
     * Both overloads set the same visibility flag, but initView prefers a non-null styled value
     * whatever the call order: setting plain text after a styled value still shows the styled
     * value.
     */
    public CheckIdDialog setTvContent(final boolean isShow, final SpannableStringBuilder spannableStringBuilder) {
        isShowLlContent = isShow;
        contentStyle = spannableStringBuilder;
        return this;
    }



    public CheckIdDialog setListener(OnCheckIdListener listener) {
        this.listener = listener;
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_idcard_check);
        // Back presses and outside taps do not close the dialog, so closing is left to the
        // listener's button handlers.
        setCancelable(false);
        initView();
        displayed = true;
    }

    @Override
    public void dismiss() {
        // The flag is cleared before the platform dismiss runs, and the stored settings are reset
        // after it.
        displayed = false;
        super.dismiss();
        resetView();
    }

    private void initView() {
        tvMsg = findViewById(R.id.tv_show_msg);
        et1 = findViewById(R.id.et_idcard_name);
        et2 = findViewById(R.id.et_idcard_id);
        btCancel = findViewById(R.id.bt_idcard_cancel);
        btConfirm = findViewById(R.id.bt_idcard_confirm);
        rlContent = findViewById(R.id.rl_content);
        tvContent = findViewById(R.id.tv_show_content);

        btCancel.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        // Text is applied only to parts marked visible; hidden parts keep their layout text and
        // are set to GONE, so they take no space.
        if (isShowMsg) {
            tvMsg.setText(showMsg);
        }
        tvMsg.setVisibility(isShowMsg ? View.VISIBLE : View.GONE);
        if (isShowEdit1) {
            et1.setHint(editHint1);
        }
        et1.setVisibility(isShowEdit1 ? View.VISIBLE : View.GONE);
        if (isShowEdit2) {
            et2.setHint(editHint2);
        }
        et2.setVisibility(isShowEdit2 ? View.VISIBLE : View.GONE);
        if (isShowBtnCancel) {
            btCancel.setText(btTextCancel);
        }
        btCancel.setVisibility(isShowBtnCancel ? View.VISIBLE : View.GONE);
        if (isShowBtnConfirm) {
            btConfirm.setText(btTextConfirm);
        }
        btConfirm.setVisibility(isShowBtnConfirm ? View.VISIBLE : View.GONE);
        if (isShowLlContent) {
            if (contentStyle != null) {
                // A transparent highlight stops a tapped link span from keeping a coloured
                // background, and the link movement method makes clickable spans react to taps.
                tvContent.setHighlightColor(contextWeakReference.get().getResources().getColor(android.R.color.transparent));
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setText(contentStyle);
            } else {
                tvContent.setText(tvContentText);
            }

        }
        rlContent.setVisibility(isShowLlContent ? View.VISIBLE : View.GONE);

    }

    /**
     * The content-area flag, text and styled value are not reset here, so they carry over to the
     * next use of this instance.
     */
    private void resetView() {
        isShowMsg = false;
        isShowEdit1 = false;
        isShowEdit2 = false;
        isShowBtnCancel = false;
        isShowBtnConfirm = false;
        showMsg = "";
        editHint1 = "";
        editHint2 = "";
        btTextCancel = "";
        btTextConfirm = "";
    }


    @Override
    public void onClick(View v) {
        // Taps are matched by view id; with no listener set, neither button does anything.
        final int id = v.getId();
        if (id == R.id.bt_idcard_confirm) {
            if (listener != null) {
                listener.onConfirm(this);
            }
        } else if (id == R.id.bt_idcard_cancel) {
            if (listener != null) {
                listener.onCancel(this);
            }
        }
    }

    /**
     * The view fields are assigned in initView, so this works only after onCreate has run; it
     * returns the current text, which is empty if nothing was typed.
     */
    public String getEditContent1(){
        return  et1.getText().toString();
    }

    public String getEditContent2(){
        return  et2.getText().toString();
    }

    public interface OnClickProtocolHrefListener{
        void onClickUserAgreement();
        void onClickPrivacy();
    }

}
