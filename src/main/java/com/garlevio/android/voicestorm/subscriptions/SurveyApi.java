package com.garlevio.android.voicestorm.subscriptions;

import com.garlevio.dsapi.v1.type.DsApiCategory;

import java.util.List;

/**
 * Lookups in category lists for the subscription screen.
 */
final class SurveyApi {
    static final CategoryLookup lookup = new CategoryLookup();

    private SurveyApi() {
    }

    /** Finds categories by id in a list (one level, no descent into children). */
    static final class CategoryLookup {
        /** The index of the category with this id, or -1. */
        int indexOfId(List<DsApiCategory> categories, long id) {
            if (categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i) != null && categories.get(i).id == id) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /** The category with this id, or null (also for a null list). */
        DsApiCategory findCategory(List<DsApiCategory> categories, long id) {
            int index = indexOfId(categories, id);
            return index < 0 ? null : categories.get(index);
        }
    }
}
