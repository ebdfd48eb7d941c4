/*
 * Butter Knife binding for DubActivity: the one-argument constructor uses the window's decor view
 * as the root, and the two-argument one looks up the top bar, the video view and both buttons by
 * id and assigns them to the activity's fields. unbind nulls those fields. A lookup throws when an
 * id is missing or the view has another type.
 */
package big.brother.comics.ui.second;

import android.view.View;
import android.widget.VideoView;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DubActivity_ViewBinding implements Unbinder {
  private DubActivity target;

  public DubActivity_ViewBinding(DubActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DubActivity_ViewBinding(DubActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.qibExport = Utils.findRequiredViewAsType(source, R.id.qib_export, "field 'qibExport'", QMUIAlphaImageButton.class);
    target.qibListener = Utils.findRequiredViewAsType(source, R.id.qib_listener, "field 'qibListener'", QMUIAlphaImageButton.class);
  }

  @Override
  public void unbind() {
    DubActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.videoView = null;
    target.qibExport = null;
    target.qibListener = null;
  }
}
