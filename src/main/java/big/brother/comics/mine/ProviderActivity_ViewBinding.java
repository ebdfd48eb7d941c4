/*
 * Connects a ProviderActivity to its views by storing the top bar, result text, search field and
 * search button in its fields, and clears them again in unbind. No click listeners are set here,
 * because the activity attaches the search button's listener itself in init.
 */
package big.brother.comics.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ProviderActivity_ViewBinding implements Unbinder {
  private ProviderActivity target;

  public ProviderActivity_ViewBinding(ProviderActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ProviderActivity_ViewBinding(ProviderActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.qibSearch = Utils.findRequiredViewAsType(source, R.id.qib_search, "field 'qibSearch'", QMUIAlphaImageButton.class);
  }

  @Override
  public void unbind() {
    ProviderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.result = null;
    target.search = null;
    target.qibSearch = null;
  }
}
