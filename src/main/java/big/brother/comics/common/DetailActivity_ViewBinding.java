/*
 * Connects DetailActivity's annotated view fields to views found by ID, and unbind clears them
 * again. The one-argument constructor searches the activity's whole window decor view; the
 * two-argument one searches any given root.
 */
package big.brother.comics.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import big.brother.comics.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DetailActivity_ViewBinding implements Unbinder {
    private DetailActivity target;

    public DetailActivity_ViewBinding(DetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing under source or the view is not of the given
        // class; the quoted field name goes into that error message.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_locationName = Utils.findRequiredViewAsType(source, R.id.tv_locationName, "field 'tv_locationName'", TextView.class);
        target.tv_rating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tv_rating'", TextView.class);
        target.tv_directors = Utils.findRequiredViewAsType(source, R.id.tv_directors, "field 'tv_directors'", TextView.class);
        target.tv_actors = Utils.findRequiredViewAsType(source, R.id.tv_actors, "field 'tv_actors'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        // A second unbind call throws instead of passing quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding cannot be reused; then every field the constructor set is
        // nulled.
        this.target = null;

        target.topBar = null;
        target.tv_title = null;
        target.tv_locationName = null;
        target.tv_rating = null;
        target.tv_directors = null;
        target.tv_actors = null;
        target.tv_content = null;
        target.img = null;
    }
}
