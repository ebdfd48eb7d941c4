/*
 * Binds HomeFrament's fl, funList and rv fields to the views with matching ids, throwing if any
 * view is missing or of the wrong type. unbind sets those fields back to null and drops its
 * target, so calling it twice raises IllegalStateException.
 */
package big.brother.comics.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeFrament_ViewBinding implements Unbinder {
  private HomeFrament target;

  @UiThread
  public HomeFrament_ViewBinding(HomeFrament target, View source) {
    this.target = target;

    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", FrameLayout.class);
    target.funList = Utils.findRequiredViewAsType(source, R.id.funList, "field 'funList'", RecyclerView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl = null;
    target.funList = null;
    target.rv = null;
  }
}
