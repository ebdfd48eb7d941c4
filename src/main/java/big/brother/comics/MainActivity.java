/*
 * Home screen with three bottom tabs, each tied to one fragment in a non-swipeable pager, plus ad
 * display on entry. init builds the tabs, then the pages, and finally links the tab segment to the
 * pager, so tab index n selects page n. After that it shows a full-screen video ad when the ad
 * config asks for it and a banner in bannerView, unless ads are disabled.
 */
package big.brother.comics;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import big.brother.comics.ad.AdActivity;
import big.brother.comics.ad.AdConfig;
import big.brother.comics.ad.AdManager;
import big.brother.comics.base.BaseFragment;
import big.brother.comics.mine.MineFragment;
import big.brother.comics.ui.HomeFrament;
import big.brother.comics.ui.TypeFragment;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AdActivity {




    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(com.welrira.mediaplug.R.id.bannerView)
    FrameLayout bannerView;




    /**
     * Held by the activity so the fragments stay referenced; PageAdapter reads this same list.
     */
    private ArrayList<BaseFragment> mPages;
    private Map<String, Boolean> dialogMap = new HashMap<>();



    @Override
    protected void init() {
        // Applies the fade animation pair as the activity opens.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initTabs();
        initPages();
        showDialogAd();

    }

    /**
     * With adDisable set nothing is shown; otherwise the banner always loads, and the full video
     * ad is requested only when vacation equals 2.
     */
    private void showDialogAd() {
        if (AdConfig.adDisable) return;
        if (AdConfig.vacation == 2  ) {
            AdManager
                    .getInstance()
                    .setActivity(this)
                    .loadFullVideoAd(false);
        }
        showSecondPage_OneBanner(bannerView);
    }





    private void initTabs() {
        // One builder is reused for all three tabs; the shared style set here carries over, and
        // each tab resets its own drawables and text before build.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        tabBuilder.setSelectedIconScale(1f)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 9), QMUIDisplayHelper.sp2px(this, 9)).
                setDynamicChangeIconColor(false);

        QMUITab tab = tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("人气漫画")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);
        QMUITab tab2 = tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("漫画壁纸")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        QMUITab tab5 = tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel))
                .setText("我的")
                .setDynamicChangeIconColor(false)
                .skinChangeWithTintColor(false)
                .build(this);

        // Insertion order defines tab indices 0 to 2, which must match the page order in
        // initPages.
        tabSegment.addTab(tab);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab5);

        tabSegment.notifyDataChanged();

    }




    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new HomeFrament());
        mPages.add(new TypeFragment());
        mPages.add(new MineFragment());

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // Disabling swipe leaves the tabs as the only way to change pages.
        viewPager.setSwipeable(false);
        // Passing false keeps the tabs built in initTabs rather than generating them from adapter
        // titles, which PageAdapter does not supply.
        tabSegment.setupWithViewPager(viewPager, false);
    }


    /**
     * Serves the prebuilt fragments by position; the count is the list size, three here.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(@NonNull FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }


        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }
}
