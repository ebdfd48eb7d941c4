/*
 * Connects an AdviceActivity to its views: the constructor looks up the top bar and three text
 * fields by id, stores them in the activity's fields and wires the submit button to onViewClick,
 * and unbind undoes both. Because the lookups run against the window's views, the content view
 * must be set before binding.
 */
package big.brother.comics.mine;

import android.view.View;
import android.widget.EditText;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class AdviceActivity_ViewBinding implements Unbinder {
  private AdviceActivity target;

  private View btnSubmitView;

  public AdviceActivity_ViewBinding(AdviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AdviceActivity_ViewBinding(final AdviceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the member in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.etContent1 = Utils.findRequiredViewAsType(source, R.id.etContent1, "field 'etContent1'", EditText.class);
    target.etContent2 = Utils.findRequiredViewAsType(source, R.id.etContent2, "field 'etContent2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'onViewClick'");
    btnSubmitView = view;
    // The debouncing listener drops a tap that comes before the previous one is re-enabled on the
    // main thread, so a quick double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdviceActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.etContent = null;
    target.etContent1 = null;
    target.etContent2 = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
