/*
 * Assigns DrawFrament's four view fields from an inflated layout and clears them again on unbind.
 * Each lookup by id throws when the view is missing or is not of the declared type, so the layout
 * must contain all four ids. A second unbind throws IllegalStateException because target is
 * already null.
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

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DrawFrament_ViewBinding implements Unbinder {
  private DrawFrament target;

  @UiThread
  public DrawFrament_ViewBinding(DrawFrament target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.list3 = Utils.findRequiredViewAsType(source, R.id.list3, "field 'list3'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.list1 = null;
    target.flFeed = null;
    target.list3 = null;
  }
}
