package com.garlevio.android.voicestorm.feed

import android.util.Log
import app.ui.PostRepository
import com.garlevio.dsapi.v1.type.DsApiCategories
import com.garlevio.dsapi.v1.type.DsApiCategory
import com.garlevio.enterprise.iamvz.R

class FeedFragment {
    /**
     * Stores the landing categories and then marks landing as loaded, so anything checking the
     * flag finds the categories already set.
     */
    internal object LandingCategoryFallbackHandler : ((DsApiCategories) -> Unit) {
        override operator fun invoke(categories: DsApiCategories) {
            applyCategory(categories)
        }

        fun applyCategory(categories: DsApiCategories) {
            // Uses only the first and fifth components; the three in between are ignored.
            val (categoryList, _, _, _, landingPageDefaultCategory) = categories
            PostRepository.setLandingCategory(categoryList, landingPageDefaultCategory)
            PostRepository.setLandingLoaded(true)
        }
    }

    /**
     * Adds a freshly loaded landing category to the fragment's list, saves it under
     * savedCategoryId and refreshes the fragment.
     */
    internal class LandingPageCallback(private val categories: MutableList<DsApiCategory>?, private val currentFragment: FeedFragment, private val savedCategoryId: Long) : ((DsApiCategory) -> Unit) {
        override operator fun invoke(category: DsApiCategory) {
            onLandingPageLoaded(category)
        }

        private fun onLandingPageLoaded(category: DsApiCategory) {
            Log.d("FeedFragment", "landing page API successful")
            categories?.add(category)
            // A null list gives false here, so it does not count as empty.
            currentFragment.categoriesEmpty = categories?.isEmpty() == true
            PostRepository.saveCategory(category, savedCategoryId)
            if (currentFragment.categoriesEmpty) {
                currentFragment.adapter?.setEmptyState(currentFragment.getString(R.string.empty_subscriptions_label), true)
            } else {
                currentFragment.populateCategorySpinner()
            }
            // Rebuilds the options menu so it reflects the new category state.
            currentFragment.requireActivity().invalidateOptionsMenu()
        }

    }

    internal object LandingCategoryHandler : (DsApiCategories) -> Unit {
        override operator fun invoke(categories: DsApiCategories) {
            applyCategory(categories)
        }

        internal fun applyCategory(categories: DsApiCategories) {
            val (categoryList, _, _, _, landingPageDefaultCategory) = categories
            PostRepository.setLandingCategory(categoryList, landingPageDefaultCategory)
            PostRepository.setLandingLoaded(true)
        }

    }
}
