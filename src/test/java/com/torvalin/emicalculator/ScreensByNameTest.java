/*
 * Opens screens that no control leads to by pushing them onto MainActivity by layout name, then
 * checks how each one behaves. Before each test the session language is stored and the app is
 * started. open() pushes a screen and returns its fragment by tag. The tests cover the home
 * screen's tab and page syncing and its back navigation, an image detail pager built from a
 * parcelled list, and the browser screen's layout.
 */
package com.torvalin.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.core.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.PrevPageParcelable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

/** The screens nothing links to, opened through the activity's navigation by name. */
@RunWith(RobolectricTestRunner.class)
public class ScreensByNameTest {
    private MainActivity activity;

    /**
     * The language is stored before start() so that it is already in the session when the activity
     * is created, giving each test the same starting state.
     */
    @Before
    public void startOnSidePanel() throws Exception {
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "EN", false);
        activity = AppHost.start();
    }

    /**
     * Returns null when the push did not add a fragment under the tag equal to name; the callers'
     * instanceof checks then fail.
     */
    private Fragment open(String name, Bundle bundle) {
        activity.push(name, activity.getFragmentFromLayout(name), bundle, null, true, false, "push");
        AppHost.idle(500);
        return activity.getSupportFragmentManager().findFragmentByTag(name);
    }

    @Test
    public void homeTabsFollowPagesAndBackLeaves() {
        assertTrue(open("home", null) instanceof Home);
        TabLayout tabs = (TabLayout) AppHost.view(activity, "TabLayout");
        ViewPager2 pager = (ViewPager2) AppHost.view(activity, "viewPager2");
        assertNotNull(AppHost.view(activity, "MAIN_VIEW_sipcalculatorapp1"));
        // The drag covers 60% of the width, past the halfway point, so the pager settles on the
        // next page: a 480 px wide pager is dragged by -288 px.
        pager.beginFakeDrag(); // a swipe to the left
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        AppHost.idle(1000);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertNotNull(AppHost.view(activity, "MAIN_VIEW_saved"));
        // This checks the opposite direction: selecting a tab must move the pager.
        tabs.getTabAt(2).select();
        AppHost.idle(500);
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(AppHost.view(activity, "MAIN_VIEW_other"));
        // Back must leave the home screen completely, so its tabs go and the drawer screen shows
        // again.
        activity.onBackPressed();
        AppHost.idle(500);
        assertNull(AppHost.view(activity, "TabLayout"));
        assertNotNull(AppHost.view(activity, "cit_drawer"));
    }

    @Test
    public void imageDetailShowsOnePagePerItemFromTheSelectedOne() {
        ArrayList<Object> items = new ArrayList<>();
        items.add(item("tile_fd", "Fixed deposit"));
        // This item has no caption, which checks a page whose caption stays empty.
        items.add(item("tile_rd", null));
        items.add(item("tile_ppf", "PPF"));
        LinkedHashMap<String, Object> first = new LinkedHashMap<>();
        first.put("data", items);
        // With this set to "1", the test expects the pager to open on the second item.
        first.put("##imageview_captionview_id_position##", "1");
        first.put("##hbCaptionViewResourceId##", String.valueOf(R.id.LABEL3));
        // Points at "img", the key item() uses for each drawable's name.
        first.put("hbDetailImageData", "img");
        ArrayList<Object> list = new ArrayList<>();
        list.add(first);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cit_img_detail_data", new PrevPageParcelable(list));
        assertTrue(open("imageview_detailview", bundle) instanceof ImageviewDetailview);

        HBViewPager pager = (HBViewPager) AppHost.view(activity, "pager_hb_imageview_detail");
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The pager's children are not in page order, so a sorted set makes the comparison
        // independent of that order; every page must be among the children.
        TreeSet<String> pages = new TreeSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            // The drawable's source resource id is turned back into its entry name so it can be
            // compared with the item's "img" value.
            int image = shadowOf(((ImageView) page.getChildAt(0)).getDrawable()).getCreatedFromResId();
            TextView caption = page.findViewById(R.id.LABEL3);
            pages.add(activity.getResources().getResourceEntryName(image) + ":" + (caption == null ? "" : caption.getText()));
        }
        // tile_rd shows an empty caption because its item has no LABEL3 entry.
        assertEquals("[tile_fd:Fixed deposit, tile_ppf:PPF, tile_rd:]", pages.toString());
    }

    @Test
    public void browserScreenShowsItsLayout() {
        assertTrue(open("cit_ext_browser_screen", null) instanceof CitExtBrowserScreen);
        assertTrue(AppHost.texts(activity).contains(activity.getString(R.string.browser)));
    }

    /**
     * A null caption leaves out the LABEL3 key entirely instead of storing null.
     */
    private static Map<String, Object> item(String image, String caption) {
        LinkedHashMap<String, Object> item = new LinkedHashMap<>();
        item.put("img", image);
        if (caption != null) {
            item.put("LABEL3", caption);
        }
        return item;
    }
}
