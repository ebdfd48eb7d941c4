/*
 * Butter Knife binding for TypesActivity: it finds the top bar, the grid and the banner container
 * under the given root, by default the window's decor view, and assigns them to the activity;
 * unbind clears them. The bannerView id comes from the mediaplug library's R class, not the app's.
 */
package big.brother.comics.ui.second;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TypesActivity_ViewBinding implements Unbinder {
  private TypesActivity target;

  public TypesActivity_ViewBinding(TypesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TypesActivity_ViewBinding(TypesActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, com.welrira.mediaplug.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TypesActivity target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rv = null;
    target.bannerView = null;
  }
}
