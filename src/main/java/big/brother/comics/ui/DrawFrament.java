/*
 * Drawing screen with a horizontal strip and a three-column grid of picture items. Choosing an
 * item in either list records its picture and requests a video ad. fragmentAdClose then runs on
 * the main thread and opens DrawActivity with the recorded picture when one is set. It clears
 * clickPos and picture afterwards, so a later close with no new click does nothing.
 */
package big.brother.comics.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;
import big.brother.comics.ad.AdFragment;
import big.brother.comics.adapter.DiyAdapter2;
import big.brother.comics.adapter.DrawAdapter;
import big.brother.comics.model.IconModel;
import big.brother.comics.space.GridSpaceItemDecoration;
import big.brother.comics.ui.second.DrawActivity;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welrira.mediaplug.PickerMediaParameter;

public class DrawFrament extends AdFragment {


    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.list3)
    RecyclerView list3;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    private DiyAdapter2 adapter1;
    private DiyAdapter2 adapter2;
    private DrawAdapter drawAdapter;

    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;
    /**
     * Nothing in this class sets this to anything but -1, so only the branch that passes picture is
     * reachable.
     */
    private int clickPos=-1;
    private String picture="";


    @Override
    protected void init() {
        // The title text size is 25dp converted to pixels.
        topBar.setTitle("绘画").setTextSize(QMUIDisplayHelper.dp2px(mContext,25));

        list1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        adapter1 = new DiyAdapter2(IconModel.getDatas());
        list1.setAdapter(adapter1);

        adapter1.setOnItemClickListener((adapter, view, position) -> {
            // Both lists write to the same picture field, so the most recent tap in either list is
            // the one passed on.
            picture=adapter1.getItem(position);
            showVideoAd();
        });


        list3.setLayoutManager(new GridLayoutManager(mContext, 3));
        // 10dp in pixels is used for both spacing arguments of the grid decoration.
        int share = QMUIDisplayHelper.dp2px(mContext, 10);
        list3.addItemDecoration(new GridSpaceItemDecoration(3,share, share));

        drawAdapter = new DrawAdapter(IconModel.getDatas3());
        list3.setAdapter(drawAdapter);

        drawAdapter.setOnItemClickListener((adapter, view, position) -> {
            picture=drawAdapter.getItem(position);
            showVideoAd();
        });

    }

    @Override
    protected void fragmentAdClose() {
        topBar.post(() ->{
            if (clickPos!=-1){
                startActivity(new Intent(mContext, DrawActivity.class));
            } else if (!TextUtils.isEmpty(picture)){
                DrawActivity.Companion.show(mContext,picture);
            }

            clickPos=-1;
            // Resetting to empty stops a repeated close from reopening the last picture.
            picture="";
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_draw;
    }


}
