/*
 * Shows one DataModel in full. showDetail puts it into the launching Intent under "model", and
 * init reads it back, sets the top bar title and back button, then fills the text views and loads
 * the cover image.
 */
package big.brother.comics.common;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import big.brother.comics.R;
import big.brother.comics.ad.AdActivity;
import big.brother.comics.model.DataModel;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class DetailActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_locationName)
    TextView tv_locationName;
    @BindView(R.id.tv_rating)
    TextView tv_rating;
    @BindView(R.id.tv_directors)
    TextView tv_directors;
    @BindView(R.id.tv_actors)
    TextView tv_actors;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.img)
    ImageView img;

    /**
     * The model travels as a Serializable extra, so DataModel must be serializable.
     */
    public static void showDetail(Context context, DataModel dataModel) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("model", dataModel);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_detail_show;
    }

    @Override
    protected void init() {
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // Relies on the "model" extra set by showDetail.
        DataModel dataModel = (DataModel) getIntent().getSerializableExtra("model");
        topBar.setTitle(dataModel.getTitle());
        initView(dataModel);
    }

    private void initView(DataModel dataModel) {
        tv_title.setText(dataModel.getTitle());
        tv_locationName.setText("类型：" + dataModel.getType());
        // Renqi is shown as is, with no label, unlike type and author.
        tv_rating.setText(dataModel.getRenqi());
        tv_directors.setText("作者：" + dataModel.getAuthor());
        tv_actors.setText(dataModel.getMiaoshu());
        String s = dataModel.getContent();
        // Removes the literal two-character text "/n" (slash then n), not a newline; for example
        // "a/nb" becomes "ab".
        if (s.contains("/n")) {
            s = s.replace("/n", "");
        }

        tv_content.setText("剧情介绍：" + s);
        // ic_launcher shows until the image loads.
        Glide.with(activity).load(dataModel.getImg()).placeholder(R.mipmap.ic_launcher).into(img);
    }
}
