package big.brother.comics.model;

import big.brother.comics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid or menu tile made of a local drawable resource and a label.
 */
public class FunModel {

    /**
     * This is an Android resource id from R.mipmap, not a URL. It is only valid within this app's
     * own resources.
     */
    public int img;

    public String title;

    public FunModel(int img, String title) {
        this.img = img;
        this.title = title;
    }

    /**
     * Returns ten tiles in a fixed order, main1_fun01 to main1_fun10. Every title is empty, so any
     * label must come from the image itself.
     */
    public static List<FunModel> getFun() {
        List<FunModel> mList = new ArrayList<>();
        FunModel articleModel = new FunModel(R.mipmap.main1_fun01, "");
        FunModel articleModel1 = new FunModel(R.mipmap.main1_fun02, "");
        FunModel articleModel2 = new FunModel(R.mipmap.main1_fun03, "");
        FunModel articleModel3 = new FunModel(R.mipmap.main1_fun04, "");
        FunModel articleModel4 = new FunModel(R.mipmap.main1_fun05, "");
        FunModel articleModel5 = new FunModel(R.mipmap.main1_fun06, "");
        FunModel articleModel6 = new FunModel(R.mipmap.main1_fun07, "");
        FunModel articleModel7 = new FunModel(R.mipmap.main1_fun08, "");
        FunModel articleModel8 = new FunModel(R.mipmap.main1_fun09, "");
        FunModel articleModel9 = new FunModel(R.mipmap.main1_fun10, "");

        // The add order sets the position of each tile. Code that acts on a click by index depends
        // on this order.
        mList.add(articleModel);
        mList.add(articleModel1);
        mList.add(articleModel2);
        mList.add(articleModel3);
        mList.add(articleModel4);
        mList.add(articleModel5);
        mList.add(articleModel6);
        mList.add(articleModel7);
        mList.add(articleModel8);
        mList.add(articleModel9);
        return mList;
    }
}
