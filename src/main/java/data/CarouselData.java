package data;

import androidx.annotation.StringRes;

import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.List;

/** A carousel module of a custom page: its kind, posts, title and label texts and category. */
public class CarouselData {
    public List<DsApiPost> posts;
    public DsApiEnums.CarouselTypeEnum type;
    public DsApiEnums.TrendingTypeEnum trendingType;
    private @StringRes int titleResId;
    private @StringRes int labelResId;
    private long categoryId;

    public void setTitle(@StringRes int titleResId) {
        this.titleResId = titleResId;
    }

    public @StringRes int getTitleResId() {
        return titleResId;
    }

    public void setLabel(@StringRes int labelResId) {
        this.labelResId = labelResId;
    }

    /** The carousel's heading text: its label. */
    public @StringRes int getTitle() {
        return labelResId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public long getCategoryId() {
        return categoryId;
    }
}
