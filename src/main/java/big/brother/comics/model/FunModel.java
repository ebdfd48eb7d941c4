/*
 * Pairs a drawable resource id with a title and builds a fixed list of ten entries whose images
 * are the mipmap resources main1_fun01 through main1_fun10, each with an empty title.
 */
package big.brother.comics.model;

import big.brother.comics.R;

import java.util.ArrayList;
import java.util.List;

public class FunModel {

    /**
     * Integer resource id from R.mipmap, not an address or file path; it must be resolved through
     * the app resources to get an image.
     */
    public int img;

    public String title;

    public FunModel(int img, String title) {
        this.img = img;
        this.title = title;
    }

    /**
     * Creates a new list on every call; index 0 holds main1_fun01 and index 9 holds main1_fun10,
     * so index n maps to resource number n plus one.
     */
    public static List<FunModel> getFun() {
        List<FunModel> mList = new ArrayList<>();
        FunModel funModel = new FunModel(R.mipmap.main1_fun01, "");
        FunModel funModel1 = new FunModel(R.mipmap.main1_fun02, "");
        FunModel funModel2 = new FunModel(R.mipmap.main1_fun03, "");
        FunModel funModel3 = new FunModel(R.mipmap.main1_fun04, "");
        FunModel funModel4 = new FunModel(R.mipmap.main1_fun05, "");
        FunModel funModel5 = new FunModel(R.mipmap.main1_fun06, "");
        FunModel funModel6 = new FunModel(R.mipmap.main1_fun07, "");
        FunModel funModel7 = new FunModel(R.mipmap.main1_fun08, "");
        FunModel funModel8 = new FunModel(R.mipmap.main1_fun09, "");
        FunModel funModel9 = new FunModel(R.mipmap.main1_fun10, "");

        // Add order matches declaration order, which keeps the index mapping above; the list ends
        // with ten items.
        mList.add(funModel);
        mList.add(funModel1);
        mList.add(funModel2);
        mList.add(funModel3);
        mList.add(funModel4);
        mList.add(funModel5);
        mList.add(funModel6);
        mList.add(funModel7);
        mList.add(funModel8);
        mList.add(funModel9);
        return mList;
    }
}
