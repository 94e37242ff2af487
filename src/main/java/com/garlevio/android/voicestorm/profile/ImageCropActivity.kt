/*
 * Hosts the image cropping screen. On first creation it adds an ImageCropFragment to the
 * container, using the launching intent's extras as its arguments. It closes itself when the up
 * button, shown as a cross, is pressed.
 */
package com.garlevio.android.voicestorm.profile

import android.os.Bundle
import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred
import com.garlevio.android.voicestorm.activity.HelperActivity
import com.garlevio.enterprise.iamvz.R

@StabilityInferred(parameters = 0)
class ImageCropActivity : HelperActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationIconWithDescription(R.drawable.ic_cross, R.string.close_image_description)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = ImageCropFragment()
            fragment.arguments = intent.extras   // pass args into fragment

            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, ImageCropFragment.getTag())
                .commit()
        }
    }

    override fun getTitleResId(): Int = R.string.title_activity_image_crop

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
