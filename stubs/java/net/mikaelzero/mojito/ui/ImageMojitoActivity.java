// Stand-in for Mojito's viewer activity: the images full screen on black, one per page, from the builder's position; a tap closes it, a long press goes to the listener.
package net.mikaelzero.mojito.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.mikaelzero.mojito.Mojito;
import net.mikaelzero.mojito.MojitoBuilder;
import net.mikaelzero.mojito.MojitoView;
import net.mikaelzero.mojito.interfaces.OnMojitoListener;

public class ImageMojitoActivity extends FragmentActivity {

    public static MojitoBuilder builder;

    public ViewPager viewPager;
    private MojitoBuilder config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = builder;
        builder = null;
        if (config == null) {
            finish();
            return;
        }
        // This stub never calls onDrag or onLongImageMove, unlike Mojito, whose pages report
        // dragging to the listener.
        OnMojitoListener listener = config.listener;
        viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                MojitoView page = new MojitoView(ImageMojitoActivity.this, new MojitoView.OnGesture() {
                    @Override
                    public void onTap(float x, float y) {
                        if (listener != null) {
                            listener.onClick(viewPager, x, y, position);
                        }
                        // A tap closes the viewer at once in this stub; Mojito animates the image
                        // out first.
                        finish();
                    }

                    @Override
                    public void onLongPress(float x, float y) {
                        if (listener != null) {
                            listener.onLongClick(ImageMojitoActivity.this, viewPager, x, y, position);
                        }
                    }
                });
                ImageView image = Mojito.viewFactory().createImageView(ImageMojitoActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Mojito.imageLoader().load(config.urls.get(position), image);
                container.addView(page);
                if (listener != null) {
                    listener.onShowFinish(page, true);
                }
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onViewPageSelected(position);
                }
            }
        });
        viewPager.setCurrentItem(config.position, false);
        setContentView(viewPager);
        if (listener != null) {
            listener.onStartAnim(config.position);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (config != null && config.listener != null) {
            config.listener.onMojitoViewFinish(viewPager.getCurrentItem());
        }
    }
}
