package com.garlevio.android.voicestorm.submit.cache;

import com.garlevio.dsapi.v1.type.DsApiCategorySubCounts;

/** The subscriber counts of the categories picked for a manager post, last loaded. */
public class CategoryCountCache {
    private static CategoryCountCache instance;
    private DsApiCategorySubCounts counts;

    public static synchronized CategoryCountCache getInstance() {
        if (instance == null) {
            instance = new CategoryCountCache();
        }
        return instance;
    }

    public void setCounts(DsApiCategorySubCounts counts) {
        this.counts = counts;
    }
}
