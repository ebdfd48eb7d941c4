/*
 * Drives the home screen, the category screen and the detail screen under Robolectric against the
 * local backend, which the Backend rule starts before each test after resetting the ad statics.
 * Each test builds or starts an activity and waits, through loaded, until its ArticleAdapter holds
 * the expected number of comics from the backend. It then taps rows through tap and picks up the
 * newly started activity with AppDriver.next. Titles come from the top bar, and detail fields are
 * compared with the DataModel that was tapped.
 */
package big.brother.comics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import big.brother.comics.ad.AdConfig;
import big.brother.comics.ad.TTAdManagerHolder;
import big.brother.comics.adapter.ArticleAdapter;
import big.brother.comics.common.DetailActivity;
import big.brother.comics.model.DataModel;
import big.brother.comics.ui.second.TypesActivity;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The home tab's category tiles and comic cards, TypesActivity and DetailActivity. */
@RunWith(AppRunner.class)
public class ComicsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not bound, so the scroll and
     * idle come first; without them the click line would throw NullPointerException. The second
     * idle runs the work the click posts, such as starting an activity, before the caller checks
     * it.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle();
    }

    /**
     * The list fills asynchronously from the backend, so this polls for up to 5000 ms. It asserts
     * an exact count: more or fewer items fail, instead of handing back a half-filled adapter.
     */
    private static ArticleAdapter loaded(Activity activity, int expected) {
        RecyclerView list = activity.findViewById(R.id.rv);
        ArticleAdapter adapter = (ArticleAdapter) list.getAdapter();
        assertTrue(AppDriver.waitFor(() -> adapter.getData().size() == expected, 5000));
        return adapter;
    }

    private static String title(Activity activity) {
        QMUITopBarLayout topBar = activity.findViewById(R.id.topBar);
        return topBar.getTopBar().getTitleView().getText().toString();
    }

    @Test
    public void homeTileGoesThroughTheVideoAdToItsCategory() throws Exception {
        // Ads on: the stand-in serves no video, and the tap still opens the category exactly once.
        AdConfig.setVideoCodeId("945300001");
        TTAdManagerHolder.init(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = main.findViewById(R.id.funList);
        // Ten tiles, matching the ten positions the next test walks through; the 15 cards are
        // those the backend returns to the home list.
        assertEquals(10, tiles.getAdapter().getItemCount());
        loaded(main, 15);

        tap(tiles, 1);
        Activity types = AppDriver.next(main);
        // AppDriver.next has already consumed the started activity, so a null here shows the one
        // tap started only one activity, even with the ad path in between.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("中二", title(types));
        // Tile 1 shows the title 中二 but queries the tag 搞笑, so each of the 8 comics must carry 搞笑
        // in its description.
        ArticleAdapter list = loaded(types, 8);
        for (DataModel comic : list.getData()) assertTrue(comic.getMiaoshu().contains("搞笑"));
    }

    @Test
    public void everyTileQueriesItsOwnTag() throws Exception {
        // Title shown, tag queried, and how many comics of comic.db carry that tag.
        String[][] tiles = {{"热血", "热血", "4"}, {"中二", "搞笑", "8"}, {"治愈", "纯爱", "8"}, {"幽默", "冒险", "8"},
                {"恋爱", "恋爱", "8"}, {"科幻", "科幻", "4"}, {"武侠", "武侠", "8"}, {"悬疑", "悬疑", "8"},
                {"运动", "格斗", "8"}, {"电影", "奇幻", "8"}};
        // Each row holds the title shown, the tag queried and the expected count, indexed by the
        // type extra. For example, position 5 expects the title 科幻, the tag 科幻 and 4 comics.
        for (int position = 0; position < tiles.length; position++) {
            Activity types = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), TypesActivity.class)
                    .putExtra("type", position));
            assertEquals(tiles[position][0], title(types));
            ArticleAdapter list = loaded(types, Integer.parseInt(tiles[position][2]));
            for (DataModel comic : list.getData()) assertTrue(comic.getMiaoshu().contains(tiles[position][1]));
        }
    }

    @Test
    public void cardsAndCategoryCellsOpenTheirDetail() throws Exception {
        // With ads off, the card tap opens the detail directly, so AppDriver.next finds
        // DetailActivity.
        AdConfig.adDisable = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleAdapter cards = loaded(main, 15);
        DataModel card = cards.getItem(0);
        tap(main.findViewById(R.id.rv), 0);
        Activity detail = AppDriver.next(main);
        assertTrue(detail instanceof DetailActivity);
        assertEquals(card.getTitle(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Type and author are shown with fixed label prefixes, while popularity and description
        // are shown as stored.
        assertEquals("类型：" + card.getType(), ((TextView) detail.findViewById(R.id.tv_locationName)).getText().toString());
        assertEquals("作者：" + card.getAuthor(), ((TextView) detail.findViewById(R.id.tv_directors)).getText().toString());
        assertEquals(card.getRenqi(), ((TextView) detail.findViewById(R.id.tv_rating)).getText().toString());
        assertEquals(card.getMiaoshu(), ((TextView) detail.findViewById(R.id.tv_actors)).getText().toString());

        // Type 1 is the same category as tile 1, hence the 8 cells. Opened from a cell, the detail
        // shows the title in its top bar rather than in tv_title.
        Activity types = AppDriver.start(new Intent(main, TypesActivity.class).putExtra("type", 1));
        DataModel cell = loaded(types, 8).getItem(0);
        tap(types.findViewById(R.id.rv), 0);
        detail = AppDriver.next(types);
        assertEquals(cell.getTitle(), title(detail));
        // The literal "/n" marks of the stored text are dropped.
        assertTrue(cell.getContent().contains("/n"));
        String content = ((TextView) detail.findViewById(R.id.tv_content)).getText().toString();
        // The shown text is the label prefix plus the stored content with every "/n" pair removed.
        assertEquals("剧情介绍：" + cell.getContent().replace("/n", ""), content);
        assertFalse(content.contains("/n"));
    }
}
