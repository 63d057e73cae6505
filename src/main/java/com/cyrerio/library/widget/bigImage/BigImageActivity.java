/*
 * Reads the picture list from the intent, builds its views in code (a black frame holding a
 * ViewPager and a bottom-centred counter text) and starts at the requested index. The private
 * adapter makes one ImageView per page, loads the picture into it with Glide and finishes the
 * activity on a tap. The page listener keeps the counter in step with the page shown.
 */
package com.cyrerio.library.widget.bigImage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A full-screen viewer of pictures (urls or file paths) on a black ground: swipe between them, tap one to close.
 * The intent carries the pictures under {@link #imageList} (a list or an array of strings) and the index to show
 * first under {@link #clickPosition}.
 */
public class BigImageActivity extends AppCompatActivity {
    /** Extra: the index of the picture shown first (int). */
    public static final String clickPosition = "position";
    /** Extra: the pictures, an ArrayList&lt;String&gt; or a String[]. */
    public static final String imageList = "images";

    /**
     * Filled once by readImages before the pager exists; the adapter and the counter both read it.
     */
    private final List<String> images = new ArrayList<>();
    private TextView indicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readImages(getIntent().getSerializableExtra(imageList));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new ImagePagerAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        // 24 dp in pixels, used as the counter's bottom margin.
        int margin = Math.round(24 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin;
        root.addView(indicator, indicatorParams);
        setContentView(root);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int start = getIntent().getIntExtra(clickPosition, 0);
        // Clamps the index into the list: with 5 pictures, 9 becomes 4 and -2 becomes 0; with
        // none, min gives -1 and max lifts it back to 0.
        start = Math.max(0, Math.min(start, images.size() - 1));
        pager.setCurrentItem(start, false);
        // Set directly because the listener does not report a page the pager already stands on, as
        // with index 0.
        showIndicator(start);
    }

    private void readImages(Serializable extra) {
        // An array is taken whole; a list is copied item by item, skipping nulls and turning the
        // rest into strings; a missing extra or one of any other type leaves the list empty and
        // the viewer blank.
        if (extra instanceof String[]) {
            images.addAll(Arrays.asList((String[]) extra));
        } else if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item != null) {
                    images.add(item.toString());
                }
            }
        }
    }

    private void showIndicator(int position) {
        // Pages count from one: position 2 of 5 shows "3/5".
        indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the key and the
            // view are the same object.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(v -> finish());
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Glide.with(image) ties the load to the view, so each page starts its load when the
            // pager creates it.
            Glide.with(image).load(images.get(position)).into(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page's view; a page that comes back later gets a new ImageView and a new
            // load.
            container.removeView((View) object);
        }
    }
}
