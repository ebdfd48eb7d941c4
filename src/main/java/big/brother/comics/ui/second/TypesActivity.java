/*
 * Shows the comics of one category in a three-column grid. start passes the category as an int
 * extra. init sets up the list and then calls loadData, which maps the number to a bar title and a
 * query key, reads the matching rows through SQLdm and hands them to the adapter. Tapping a cell
 * opens the detail screen for that item.
 */
package big.brother.comics.ui.second;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.ad.AdActivity;
import big.brother.comics.adapter.ArticleAdapter;
import big.brother.comics.common.DetailActivity;
import big.brother.comics.model.DataModel;
import big.brother.comics.space.GridSpaceItemDecoration;
import big.brother.comics.util.SQLdm;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welrira.mediaplug.R;

import java.util.List;

public class TypesActivity extends AdActivity {

    private int type;
    @BindView(big.brother.comics.R.id.rv)
    RecyclerView rv;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private ArticleAdapter articleAdapter;
    private DataModel model;
    private List<DataModel> models;
    private String title;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, TypesActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return big.brother.comics.R.layout.activity_types;
    }

    @Override
    protected void init() {
        // A missing extra gives -1, which no case matches, so the bar title stays empty and title
        // stays null for the query.
        type = getIntent().getIntExtra("type", -1);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        topBar.setTitle("");
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv.addItemDecoration(
                new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(mContext, 10), QMUIDisplayHelper.dp2px(mContext, 20)));
        articleAdapter = new ArticleAdapter();
        rv.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The tapped item is kept in model and passed to DetailActivity.
            model = articleAdapter.getItem(position);
            DetailActivity.showDetail(mContext, model);
        });
        loadData();
    }

    private void loadData() {
        // The posted block runs on the main thread once the bar is attached, so the SQLdm query
        // also runs there and the inner runOnUiThread executes immediately.
        topBar.post(() -> {
            switch (type) {
                case 0:
                    topBar.setTitle("热血");
                    title = "热血";
                    break;
                // The query key need not match the shown label: type 1 shows 中二 but queries 搞笑,
                // and types 2, 3, 8 and 9 differ in the same way.
                case 1:
                    topBar.setTitle("中二");
                    title = "搞笑";
                    break;
                case 2:
                    topBar.setTitle("治愈");
                    title = "纯爱";
                    break;
                case 3:
                    topBar.setTitle("幽默");
                    title = "冒险";
                    break;
                case 4:
                    topBar.setTitle("恋爱");
                    title = "恋爱";
                    break;
                case 5:
                    topBar.setTitle("科幻");
                    title = "科幻";
                    break;
                case 6:
                    topBar.setTitle("武侠");
                    title = "武侠";
                    break;
                case 7:
                    topBar.setTitle("悬疑");
                    title = "悬疑";
                    break;
                case 8:
                    topBar.setTitle("运动");
                    title = "格斗";
                    break;
                case 9:
                    topBar.setTitle("电影");
                    title = "奇幻";
                    break;
                default:
                    break;
            }
            models = SQLdm.queryComicData(title);
            runOnUiThread(() -> {
                articleAdapter.setNewInstance(models);
            });
        });
    }
}
