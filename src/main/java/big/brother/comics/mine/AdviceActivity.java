/*
 * Feedback screen with three text fields and a submit button; submitting checks that at least one
 * field holds non-blank text, then confirms with a toast and closes.
 */
package big.brother.comics.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import big.brother.comics.R;
import big.brother.comics.ad.AdActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AdviceActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etContent1)
    EditText etContent1;
    @BindView(R.id.etContent2)
    EditText etContent2;


    @Override
    protected void init() {
        topBar.setTitle("问题反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            final String tell = etContent1.getText().toString();
            final String email = etContent.getText().toString();
            final String content = etContent2.getText().toString();
            // Submission is refused only when all three fields are blank after trimming, so a
            // single non-blank field, e.g. only etContent1 filled, is enough to pass.
            if (tell.trim().isEmpty() && email.trim().isEmpty() && content.trim().isEmpty()) {
                Toast.makeText(activity, "未输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        // This layout must hold topbar, etContent, etContent1, etContent2 and btnSubmit, because
        // the binding treats each of them as required.
        return R.layout.activity_advice;
    }
}
