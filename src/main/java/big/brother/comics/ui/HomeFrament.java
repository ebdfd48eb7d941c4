/*
 * Home screen with a five-column row of function entries, a three-column article grid and a feed
 * ad. A tap on either list records its choice and calls showVideoAd. fragmentAdClose then opens
 * either the article detail or the function's TypesActivity, and clears both selections. Articles
 * are read from the database on a worker thread, and a fixed slice is handed to the adapter on the
 * UI thread.
 */
package big.brother.comics.ui;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;
import big.brother.comics.ad.AdFragment;
import big.brother.comics.adapter.ArticleAdapter;
import big.brother.comics.adapter.FunAdapter;
import big.brother.comics.common.DetailActivity;
import big.brother.comics.model.DataModel;
import big.brother.comics.model.FunModel;
import big.brother.comics.space.GridSpaceItemDecoration;
import big.brother.comics.ui.second.TypesActivity;
import big.brother.comics.util.SQLdm;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class HomeFrament extends AdFragment {


    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.funList)
    RecyclerView funList;
    @BindView(R.id.rv)
    RecyclerView rv;

    private FunAdapter funAdapter;
    private ArticleAdapter articleAdapter;

    /**
     * Position of the tapped function entry, or -1 when none is pending.
     */
    private int pos=-1;

    private DataModel model;
    private List<DataModel> models;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }


    @Override
    protected void init() {
        showFeedAd(fl);

        funList.setLayoutManager(new GridLayoutManager(mContext, 5));
        funAdapter = new FunAdapter(FunModel.getFun());
        funList.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener((adapter, view, position) -> {
            pos=position;
            showVideoAd();
        });

        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        int share = QMUIDisplayHelper.dp2px(mContext, 20);
        // The spacing arguments are 10dp and 20dp converted to pixels, in that order.
        rv.addItemDecoration(new GridSpaceItemDecoration(3,QMUIDisplayHelper.dp2px(mContext, 10),share));

        articleAdapter = new ArticleAdapter();
        rv.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            model= articleAdapter.getItem(position);
            showVideoAd();
        });
        loadData();
    }

    @Override
    protected void fragmentAdClose() {
        fl.post(() ->{
            // Because model is checked first, an article selection wins when both selections are
            // set.
            if (model!=null){
                DetailActivity.showDetail(mContext,model);
            } else if (pos!=-1){
                TypesActivity.start(mContext,pos);
            }
            model=null;
            pos=-1;
        });
    }


    private void loadData(){
        fl.post(()->{
            new Thread(()->{
                models = SQLdm.queryData();
                mActivity.runOnUiThread(()->{
                    // subList(20, 35) yields items 20 through 34, which is 15 articles. It throws
                    // IndexOutOfBoundsException when fewer than 35 rows come back.
                    articleAdapter.setNewInstance(models.subList(20, 35));
                });
            }).start();
        });
    }


}
