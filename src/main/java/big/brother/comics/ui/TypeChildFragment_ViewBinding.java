/*
 * Binds TypeChildFragment's list1 field to the RecyclerView with that id, throwing if the view is
 * missing or is not a RecyclerView. unbind nulls the field and releases the fragment, and calling
 * it a second time throws IllegalStateException.
 */
package big.brother.comics.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TypeChildFragment_ViewBinding implements Unbinder {
  private TypeChildFragment target;

  @UiThread
  public TypeChildFragment_ViewBinding(TypeChildFragment target, View source) {
    this.target = target;

    target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeChildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list1 = null;
  }
}
