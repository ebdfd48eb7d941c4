/*
 * One page of wallpaper images for a single category, shown in a three-column grid. getInstance
 * stores the category in the arguments and attaches a click listener. init reads the category,
 * sets up the grid and starts loading matching rows from the database on a worker thread. A tapped
 * image goes to the listener once the storage permission is granted, either at once or after the
 * user agrees in a dialog and the permission request calls back.
 */
package big.brother.comics.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.R;
import big.brother.comics.ad.AdFragment;
import big.brother.comics.adapter.TypesAdapter;
import big.brother.comics.model.ImageModel;
import big.brother.comics.space.GridSpaceItemDecoration;
import big.brother.comics.util.MyPermissionsUtils;
import big.brother.comics.util.SQLdm;
import big.brother.comics.util.TypeClickListener;

import butterknife.BindView;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class TypeChildFragment extends AdFragment {

    @BindView(R.id.list1)
    RecyclerView list1;
    private TypesAdapter adapter1;
    private List<ImageModel> data;
    private String type;
    /**
     * Set only through getInstance or the setter; while it is null, taps in the grid are ignored.
     */
    private TypeClickListener typeClickListener;
    private ImageModel model;

    public void setTypeClickListener(TypeClickListener listener) {
        typeClickListener = listener;
    }

    public static TypeChildFragment getInstance(String title, TypeClickListener listener){
        TypeChildFragment fragment = new TypeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type",title);
        fragment.setArguments(bundle);
        fragment.setTypeClickListener(listener);
        return fragment;
    }

    @Override
    protected void init() {
        // getArguments() must be non-null here, which holds for instances made by getInstance.
        type=getArguments().getString("type");

        list1.setLayoutManager(new GridLayoutManager(getContext(), 3));

        int share = QMUIDisplayHelper.dp2px(getContext(), 20);
        int share2 = QMUIDisplayHelper.dp2px(getContext(), 10);
        // The spacing arguments are 20dp and 10dp converted to pixels, in that order.
        list1.addItemDecoration(new GridSpaceItemDecoration(3,share,share2));

        adapter1 = new TypesAdapter();
        list1.setAdapter(adapter1);
        adapter1.setOnItemClickListener((adapter, view, position) -> {
            // Kept in a field because the permission callback runs later and passes the field's
            // value at that time.
            model=adapter1.getItem(position);
            if (typeClickListener!=null) {
                if (XXPermissions.isGranted(mActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    typeClickListener.click(model);
                } else {
                    new QMUIDialog.MessageDialogBuilder(mContext)
                            .setTitle("使用该功能需要以下权限：")
                            .setMessage("存储权限/照片权限说明:用于在保存壁纸场景中读取和写入相册和文件内容")
                            .addAction("否", (dialog, index) -> dialog.dismiss())
                            .addAction("是", (dialog, index) -> {
                                MyPermissionsUtils.requestPermissionsTurn(mActivity, () -> {
                                    typeClickListener.click(model);
                                }, new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"});
                                dialog.dismiss();
                            })
                            .show();
                }
            }
        });
        loadData();
    }



    private void loadData(){
        list1.post(()->{
            new Thread(()->{
                // The query runs off the main thread, and the result is handed to the adapter back
                // on the UI thread through mActivity.
                data = SQLdm.queryDataBy(type);
                mActivity.runOnUiThread(()->{
                    adapter1.setNewInstance(data);
                });
            }).start();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_child_type;
    }


}
