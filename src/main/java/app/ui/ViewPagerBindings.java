/*
 * A data binding adapter for any combination of four ViewPager attributes. It builds a single
 * OnPageChangeListener that forwards each event only to the listeners that are non-null. It then
 * swaps that listener for the one bound before, which is tracked on the view, so rebinding never
 * stacks duplicate listeners on the pager.
 */
package app.ui;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.enterprise.iamvz.R;

public class ViewPagerBindings {

    @BindingAdapter(requireAll = false, value = {
            "onPageScrollStateChanged",
            "onPageSelected",
            "onPageScrolled",
            "currentItemAttrChanged"})
    public static void setPageListener(final ViewPager pager, final PageScrollStateListener scrollStateListener, final PageSelectedListener pageSelectedListener, final PageScrolledListener pageScrolledListener, final InverseBindingListener changeListener) {
        ViewPager.OnPageChangeListener pageListener = null;
        // When all four are null, pageListener stays null, so the old listener is removed and none
        // is added.
        if (scrollStateListener != null || pageScrolledListener != null || pageSelectedListener != null || changeListener != null) {
            pageListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (pageSelectedListener != null) {
                        pageSelectedListener.onPageSelected(position);
                    }
                    // Notifying the inverse listener on selection lets two-way binding of
                    // currentItem read the new position.
                    if (changeListener != null) {
                        changeListener.onChange();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (pageScrolledListener != null) {
                        pageScrolledListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (scrollStateListener != null) {
                        scrollStateListener.onPageScrollStateChanged(state);
                    }
                }
            };
        }
        // Stores the new listener, possibly null, under the view's R.id.onPageChangeListener tag
        // and returns the one stored there before, which is null on the first bind.
        ViewPager.OnPageChangeListener oldListener = ListenerUtil.trackListener(pager, pageListener, R.id.onPageChangeListener);
        if (oldListener != null) {
            pager.removeOnPageChangeListener(oldListener);
        }
        if (pageListener != null) {
            pager.addOnPageChangeListener(pageListener);
        }
    }

    public interface PageScrollStateListener {
        void onPageScrollStateChanged(final int state);
    }

    public interface PageSelectedListener {
        void onPageSelected(final int state);
    }

    public interface PageScrolledListener {
        void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels);
    }
}
