/*
 * First-launch consent dialog. showPrivacy reads a flag from the LuckyPrivacy preferences and
 * shows the dialog only while that flag is still at its default of true. Back presses and outside
 * touches cannot dismiss the dialog, so it closes only through its two image buttons. The yes
 * button saves the flag as false and then calls onYesClick; the no button calls onNoClick without
 * saving, so the dialog appears again on the next call. The message carries two clickable spans
 * that open the user-agreement and privacy-policy pages.
 */
package big.brother.comics.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import big.brother.comics.R;
import big.brother.comics.common.PrivacyActivity;

/**
 * 首次安装的提示弹窗
 */
public class PrivacyDialog extends Dialog {
    private ImageView noBtn;
    private ImageView yesBtn;
    private TextView messageTv;
    /**
     * Must be non-null, because both button handlers call it without a check.
     */
    public OnClickBottomListener onClickBottomListener;
    public interface OnClickBottomListener {
        void onYesClick();
        void onNoClick();
    }

    public PrivacyDialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * 如果是第一次打开则显示隐私政策提示框
     *
     * @return 是否第一次打开
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        // The file name and key must match the ones the yes button writes in initEvent, or consent
        // is never seen as given.
        SharedPreferences preferences = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean first = preferences.getBoolean("first", true);
        if (first) {
            new PrivacyDialog(context, onClickBottomListener).show();
        }
        // The result tells whether the dialog was opened, not what the user chose; the choice
        // arrives later through the listener.
        return first;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run first, because refreshView and initEvent use the views it finds.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        yesBtn.setOnClickListener(view -> {
            SharedPreferences preferences = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
            // Only agreement clears the flag; apply writes it in the background, and the listener
            // runs and the dialog closes without waiting for it.
            preferences.edit().putBoolean("first", false).apply();
            onClickBottomListener.onYesClick();
            this.dismiss(); //将弹窗关闭
        });
        noBtn.setOnClickListener(view -> {
            onClickBottomListener.onNoClick();
            this.dismiss(); //将弹窗关闭
        });
    }

    private void refreshView() {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        spBuilder.append("  请你务必审慎阅读、充分理解”服务协议“和”隐私政策“各条款，包括但不限于：为了更好的想你提供服务，我们需要收集你的设备标识、操作日志等信息用于分析、优化应用性能。\n" +
                "  你可阅读完整的《用户协议》和《隐私政策》理解详细信息。如果你同意，请点击下面的按钮开始接受我们的服务");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FD7B7F")); //显示的文字的颜色
                ds.setUnderlineText(false);//隐藏下划线
                ds.clearShadowLayer();
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#FD7B7F")); //显示的文字的颜色
                ds.setUnderlineText(false); //隐藏下划线
                ds.clearShadowLayer();
            }
        };
        // The offsets count characters in the text above: 94 to 98 is 用户协议 and 101 to 105 is 隐私政策,
        // inside the brackets of the second paragraph, so any edit to that text must move these
        // numbers.
        spBuilder.setSpan(clickableSpan1, 94, 98, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置点击事件
        spBuilder.setSpan(clickableSpan2, 101, 105, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置点击事件
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spBuilder);
    }

    @Override
    public void show() {
        super.show();
        // super.show creates the dialog on first use, which already runs refreshView through
        // onCreate; the call here sets the text again each time the dialog is shown.
        refreshView();
    }

    private void initView() {
        // These views stay null until setContentView in onCreate has run.
        noBtn = findViewById(R.id.no);
        yesBtn = findViewById(R.id.yes);
        messageTv = findViewById(R.id.message);


        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }
        };
        // 9 to 13 is 用户协议 and 16 to 20 is 隐私政策, the names inside the brackets of the text above.
        spannableString.setSpan(clickableSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置点击事件
        spannableString.setSpan(clickableSpan1, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置点击事件

        messageTv.setText(spannableString);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7A46FF")); //设置文字的前景色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7A46FF")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableString);
    }
}
