/*
 * Wallpaper screen with a rotating banner, a horizontal image strip, a five-page category pager
 * and a feed ad. Every way of picking an image stores it in clickModel and then calls showVideoAd:
 * the banner, the strip, and the pages through click. fragmentAdClose then opens a full-screen
 * preview of that image's GIF URL, with close and download buttons, and clears clickModel. The
 * banner and the strip require the storage permission first and ask for it through a dialog.
 * Category buttons select pages by position because swiping is turned off.
 */
package big.brother.comics.ui;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;
import big.brother.comics.ad.AdFragment;
import big.brother.comics.adapter.ChoiceAdapter;
import big.brother.comics.adapter.ImageHorAdapter;
import big.brother.comics.adapter.ImageTitleAdapter;
import big.brother.comics.base.BaseFragment;
import big.brother.comics.model.ImageModel;
import big.brother.comics.util.MyPermissionsUtils;
import big.brother.comics.util.SQLdm;
import big.brother.comics.util.TypeClickListener;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeFragment extends AdFragment implements TypeClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;


    private ImageHorAdapter imageHorAdapter;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.banner)
    Banner banner;
    private List<ImageModel> data;
    private ChoiceAdapter choiceAdapter;
    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.pager)
    QMUIViewPager pager;
    private ArrayList<BaseFragment> mPages;
    private ImageModel clickModel;


    /**
     * Button labels are in the same order as the pages built in initPages, so a button's position
     * is also its page index.
     */
    private String[] titles={"少女壁纸", "可爱壁纸", "少年壁纸", "高达壁纸" ,"唯美壁纸"};

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void init() {
        showFeedAd(flFeed);


        // Unlike loadData, this query runs on the main thread during init. subList(10, 20) gives
        // ten banner items and needs at least 20 rows for this category.
        banner.setAdapter(new ImageTitleAdapter(SQLdm.queryDataBy("动漫").subList(10,20)));
        // 4000 ms between automatic slides.
        banner.setLoopTime(4000);
        banner.setBannerGalleryEffect(20,25);

        banner.setOnBannerListener((item, position) -> {
            clickModel=(ImageModel)item;
            if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                showVideoAd();
            } else {
                new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容")
                        .addAction("否", (dialog, index) -> dialog.dismiss())
                        .addAction("是", (dialog, index) -> {
                            MyPermissionsUtils.requestPermissionsTurn(mActivity, () -> {
                                showVideoAd();
                            }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                            dialog.dismiss();
                        })
                        .show();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        imageHorAdapter = new ImageHorAdapter();
        rv.setAdapter(imageHorAdapter);
        // Uses the same permission flow as the banner listener, applied to the tapped strip item.
        imageHorAdapter.setOnItemClickListener((adapter, view, position) ->{
            clickModel= imageHorAdapter.getItem(position);
            if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                showVideoAd();
            } else {
                new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("使用该功能需要以下权限：")
                        .setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容")
                        .addAction("否", (dialog, index) -> dialog.dismiss())
                        .addAction("是", (dialog, index) -> {
                            MyPermissionsUtils.requestPermissionsTurn(mActivity, () -> {
                                showVideoAd();
                            }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                            dialog.dismiss();
                        })
                        .show();
            }
        });


        initPages();
        choiceAdapter = new ChoiceAdapter(Arrays.asList(titles));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        btnList.setAdapter(choiceAdapter);

        choiceAdapter.setOnItemClickListener((adapter, view, position) ->{
            // Highlights the tapped button and moves the pager without animation, both using the
            // same index.
            choiceAdapter.updateCheckPosition(position);
            pager.setCurrentItem(position,false);
        });

        loadData();

    }

    private void initPages() {
        mPages = new ArrayList<>();
        // Each page receives this fragment as its listener, so image taps inside a page arrive at
        // click.
        mPages.add(TypeChildFragment.getInstance("少女",this));
        mPages.add(TypeChildFragment.getInstance("可爱",this));
        mPages.add(TypeChildFragment.getInstance("少年",this));
        mPages.add(TypeChildFragment.getInstance("高达",this));
        mPages.add(TypeChildFragment.getInstance("唯美",this));


        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), mPages);

        pager.setAdapter(pagerAdapter);
        // With swiping off, the category buttons are the only shown way to change page.
        pager.setSwipeable(false);

    }


    @Override
    public void click(ImageModel model) {
        // TypeChildFragment calls this only after its own permission check, so no check is made
        // here.
        clickModel=model;
        showVideoAd();
    }

    @Override
    protected void fragmentAdClose() {
        // Posted to btnList so the preview starts on the main thread after the current callback.
        // clickModel is nulled afterwards, so a later close without a new selection opens nothing.
        btnList.post(() ->{
            if (clickModel!=null) {
                ImagePreview.getInstance()
                        .setContext(requireContext())
                        .setImage(clickModel.getGifUrl())
                        .setShowCloseButton(true)
                        .setShowDownButton(true)
                        .start();
            }
            clickModel=null;
        });
    }

    private void loadData(){
        flFeed.post(()->{
            new Thread(()->{
                data = SQLdm.queryDataBy("动漫");
                mActivity.runOnUiThread(()->{
                    // Shows rows 30 through 59 of the category, which is 30 images. subList throws
                    // IndexOutOfBoundsException if there are fewer than 60 rows.
                    imageHorAdapter.setNewInstance(data.subList(30,60));
                });
            }).start();
        });
    }


    /**
     * Serves pages from the given list by index. The list is held, not copied, and getCount
     * follows its size.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;

        public PagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            fragmentList = fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
