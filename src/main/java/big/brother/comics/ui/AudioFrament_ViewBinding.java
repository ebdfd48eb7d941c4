/*
 * Connects AudioFrament's two view fields to the views with matching ids in an inflated layout,
 * failing if a view is absent or of another type. unbind nulls both fields, and a second unbind
 * throws because the target is already gone.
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

public class AudioFrament_ViewBinding implements Unbinder {
  private AudioFrament target;

  @UiThread
  public AudioFrament_ViewBinding(AudioFrament target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.flFeed = null;
  }
}
