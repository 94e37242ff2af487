package viewmodel;

import com.garlevio.dscore.ui.components.ImagePagerModel;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The options of one image quick-poll question: each option's image in the rendition that suits a
 * screen width, for the full-screen image pager.
 */
public class ImageQuickPollViewModel {
    private final DsApiQuestionWithOptions question;

    public ImageQuickPollViewModel(DsApiQuestionWithOptions question) {
        this.question = question;
    }

    public List<DsApiOption> getOptions() {
        return question.options != null ? question.options : new ArrayList<>();
    }

    /** One pager image per option that has an image, in option order. */
    public List<ImagePagerModel> getImageUris(int screenWidth) {
        List<ImagePagerModel> images = new ArrayList<>();
        for (DsApiOption option : getOptions()) {
            DsApiImageInfo image = selectImage(option.images, screenWidth);
            if (image != null) {
                images.add(new ImagePagerModel(image.url, option.text, image.width, image.height));
            }
        }
        return images;
    }

    /** The smallest rendition at least maxWidth wide, else the widest; null when there is none. */
    public static DsApiImageInfo selectImage(Map<String, DsApiImageInfo> renditions, int maxWidth) {
        DsApiImageInfo fitting = null;
        DsApiImageInfo widest = null;
        if (renditions != null) {
            for (DsApiImageInfo image : renditions.values()) {
                if (image == null || image.url == null) {
                    continue;
                }
                if (widest == null || image.width > widest.width) {
                    widest = image;
                }
                if (image.width >= maxWidth && (fitting == null || image.width < fitting.width)) {
                    fitting = image;
                }
            }
        }
        return fitting != null ? fitting : widest;
    }
}
