package data;

import com.garlevio.dsapi.v1.type.DsApiCustomPageSection;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiPost;

import java.util.ArrayList;
import java.util.List;

/**
 * One module of a custom page, built by CustomPageViewModel from a page section: the section itself,
 * and what was fetched for it (the lines of a URL module, the posts of a post list, the cards of a
 * script, a carousel's posts).
 */
public class CustomPageItemData {
    private DsApiCustomPageSection section;
    private DsApiEnums.CustomPageSectionTypeEnum type;
    private long displayOrder;
    private long categoryId;
    private String scriptId;
    private boolean last;
    /** The URL module's lines (strings) or the post list's posts. */
    private List<Object> items = new ArrayList<>();
    private List<ScriptCardData> scriptCards;
    private CarouselData carousel;

    public void setSection(DsApiCustomPageSection section) {
        this.section = section;
        if (section != null) {
            displayOrder = section.displayOrder;
            if (type == null) type = section.type;
        }
    }

    public DsApiCustomPageSection getSection() {
        return section;
    }

    /** The section the module shows (its content, media, documents ...). */
    public DsApiCustomPageSection getModuleData() {
        return section;
    }

    public void setType(DsApiEnums.CustomPageSectionTypeEnum type) {
        this.type = type;
    }

    public DsApiEnums.CustomPageSectionTypeEnum getType() {
        return type;
    }

    public void setDisplayOrder(long displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setScriptId(String scriptId) {
        this.scriptId = scriptId;
    }

    /** The script a script-card module runs: its cards' actions run it again. */
    public String getTag() {
        return scriptId;
    }

    /** The page's last module gets no bottom margin. */
    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean hasBottomMargin() {
        return !last;
    }

    public void setItems(List<String> lines) {
        items = new ArrayList<>(lines == null ? new ArrayList<>() : lines);
    }

    public void setPosts(List<DsApiPost> posts) {
        items = new ArrayList<>(posts == null ? new ArrayList<>() : posts);
        if (type == null) type = DsApiEnums.CustomPageSectionTypeEnum.PostList;
    }

    public List<Object> getItems() {
        return items;
    }

    /** A URL module's lines. */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        for (Object item : items) if (item instanceof String) urls.add((String) item);
        return urls;
    }

    /** A post list's first post, or null. */
    public DsApiPost getTopPost() {
        return !items.isEmpty() && items.get(0) instanceof DsApiPost ? (DsApiPost) items.get(0) : null;
    }

    public void setScriptCards(List<ScriptCardData> scriptCards) {
        this.scriptCards = scriptCards;
    }

    public List<ScriptCardData> getScriptCards() {
        return scriptCards;
    }

    public void setCarousel(CarouselData carousel) {
        this.carousel = carousel;
        if (type == null) type = DsApiEnums.CustomPageSectionTypeEnum.Carousel;
    }

    public CarouselData getCarouselData() {
        return carousel;
    }
}
