package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Map;

/**
 * A pager with one page per data item. A page shows the app drawable that the item names
 * (its value under the image key) and, when a caption view id is set and the item has a value
 * under that id's name, the value as a caption.
 * Attributes: app:keyToDataSource (the image key), app:hbData (a data file that replaces the data).
 */
public class HBViewPager extends ViewPager {

    private final HBControlCommonDetails commonHbControlDetails;
    private final String keyToDataSource;
    private String hbDetailData;
    private int hbCaptionViewResourceId;
    private int selectedPosition;
    /**
     * Never null: setData replaces null with an empty list, so getCount and instantiateItem can
     * use it directly.
     */
    private ArrayList<Object> items = new ArrayList<>();

    public HBViewPager(Context context) {
        this(context, null);
    }

    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The app: attributes of a layout live in the res-auto namespace, so they are read from
        // there.
        AttributeHandler handler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
        commonHbControlDetails = handler.getCommonDetails();
        keyToDataSource = handler.getString("keyToDataSource");
        // The adapter is set once here; the setters below only notify it.
        setAdapter(new ItemAdapter());
    }

    public HBControlCommonDetails getCommonHbControlDetails() {
        return commonHbControlDetails;
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    /** The page shown when data is set. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The id of the caption view; its entry name is the item key holding the caption. */
    public void setHbCaptionViewResourceId(int resId) {
        hbCaptionViewResourceId = resId;
        // getItemPosition returns POSITION_NONE, so notifying rebuilds every page and shows
        // captions for the new id.
        getAdapter().notifyDataSetChanged();
    }

    /** The item key that names the image, in place of keyToDataSource. */
    public void setHbDetailData(String key) {
        hbDetailData = key;
        getAdapter().notifyDataSetChanged();
    }

    /** Shows one page per item, starting at the selected position. */
    public void setData(ArrayList<Object> data) {
        items = data != null ? data : new ArrayList<>();
        getAdapter().notifyDataSetChanged();
        // Clamps the start page into range. With 5 items and position 9 it shows page 4. With no
        // items min gives -1, and max turns that into 0.
        setCurrentItem(Math.max(0, Math.min(selectedPosition, items.size() - 1)), false);
    }

    /** The item's value under key, or the item itself when it is not a map. */
    private static Object valueOf(Object item, String key) {
        // A map without the key, or a null key, gives null. A non-map item, such as a plain name
        // string, is its own image name.
        return item instanceof Map ? (key == null ? null : ((Map<?, ?>) item).get(key)) : item;
    }

    private String captionKey() {
        try {
            // 0 means no caption view. An id with no entry throws Resources.NotFoundException, a
            // RuntimeException, and then no caption is shown.
            return hbCaptionViewResourceId == 0 ? null : getResources().getResourceEntryName(hbCaptionViewResourceId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private View buildPage(Object item) {
        Context context = getContext();
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A non-empty hbDetailData takes precedence over keyToDataSource.
        Object name = valueOf(item, hbDetailData != null && !hbDetailData.isEmpty() ? hbDetailData : keyToDataSource);
        if (name != null) {
            // Drops a trailing extension, so "photo.png" becomes "photo", because drawable
            // resources are looked up without it.
            String drawable = String.valueOf(name).replaceFirst("\\.[A-Za-z]+$", "");
            int resId = getResources().getIdentifier(drawable, "drawable", context.getPackageName());
            // getIdentifier returns 0 for an unknown name; the page then shows no image instead of
            // failing.
            if (resId != 0) {
                image.setImageResource(resId);
            }
        }
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String captionKey = captionKey();
        // Only map items can carry a caption; a plain item never gets one.
        Object caption = item instanceof Map && captionKey != null ? ((Map<?, ?>) item).get(captionKey) : null;
        if (caption != null) {
            TextView text = new TextView(context);
            // The caption view is given the caption view id so it can be found by that id inside
            // its page.
            text.setId(hbCaptionViewResourceId);
            text.setText(String.valueOf(caption));
            page.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return page;
    }

    private class ItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // match.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = buildPage(items.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /** Pages are rebuilt whenever the data or keys change. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
