/*
 * Supplies a grid-style view with one square image for each entry in mThumbIds. Recycled views are
 * reused, and only the picture is changed for each position.
 */
package de.gallemex.and_to_and_remote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class imageAdapter extends BaseAdapter {
    private final Context mContext;

    // Keep all Images in array
    public static Integer[] mThumbIds = {
        R.drawable.button_blank,R.drawable.button_clear,
        R.drawable.button_close1,R.drawable.button_down_light,
        R.drawable.button_down_sharp,R.drawable.button_gear1,
        R.drawable.button_gear2,R.drawable.button_left_light,
        R.drawable.button_left_sharp,R.drawable.button_menu1,
        R.drawable.button_ok,R.drawable.button_pause1,R.drawable.button_power1,
        R.drawable.button_power2,R.drawable.button_right_light,
        R.drawable.button_right_sharp,R.drawable.button_ring1,R.drawable.button_screen1,
        R.drawable.button_switch1,R.drawable.button_up_light,R.drawable.button_up_sharp
    };
    
    /**
     * Holds the small variants in the same order as mThumbIds, so one index names the same button
     * in both; getView here draws only from mThumbIds.
     */
    public static Integer[] mThumbIdsmall = {
        R.drawable.button_blank_small,R.drawable.button_clear_small,
        R.drawable.button_close1_small,R.drawable.button_down_light_small,
        R.drawable.button_down_sharp_small,R.drawable.button_gear1_small,
        R.drawable.button_gear2_small,R.drawable.button_left_light_small,
        R.drawable.button_left_sharp_small,R.drawable.button_menu1_small,
        R.drawable.button_ok_small,R.drawable.button_pause1_small,R.drawable.button_power1_small,
        R.drawable.button_power2_small,R.drawable.button_right_light_small,
        R.drawable.button_right_sharp_small,R.drawable.button_ring1_small,R.drawable.button_screen1_small,
        R.drawable.button_switch1_small,R.drawable.button_up_light_small,R.drawable.button_up_sharp_small
    };

    public imageAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        // Twenty-one entries, giving one view for each drawable.
        return mThumbIds.length;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are given; callers identify an entry by its position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only new views get size and styling: 250 by 250 pixels, center crop and 8 pixel padding;
        // a recycled view already has them.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(250, 250));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(8, 8, 8, 8);
        } else {
            imageView = (ImageView) convertView;
        }

        // Set on every call so a recycled view never keeps the image of its previous position.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
