/*
 * Shows an award as a badge image with an icon inside a ConstraintLayout, and refreshes whenever
 * granted, userAwardResponse or awardEarned is assigned. Each setter stores its value and then
 * calls updateIcon. updateIcon picks one of three looks: a remote image loaded by Glide into the
 * badge, a tinted local icon over a badge filtered with the award color, or a question mark over a
 * badge in the unawarded color. Every constructor inflates the binding, so any setter can be used
 * right after construction.
 */
package com.garlevio.android.voicestorm.customviews

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import app.binding.AwardIconViewBinding
import app.util.Utilities
import imaging.ShieldTransformation
import com.bumptech.glide.Glide
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiNotificationAwardEarned
import com.garlevio.dsapi.v1.type.DsApiUserAward
import com.garlevio.enterprise.iamvz.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.util.Locale

class AwardIconView : ConstraintLayout {

    private lateinit var binding: AwardIconViewBinding

    /**
     * Setting this alone passes no image, color or icon, so updateIcon always takes the
     * question-mark branch, even when the value is true.
     */
    var granted = false
        set(value) {
            field = value
            updateIcon(value, null, null, null)
        }

    /**
     * The award's own granted flag decides whether its image or icon is shown.
     */
    var userAwardResponse = DsApiUserAward()
        set(value) {
            field = value
            bindUserAward(value)
        }

    /**
     * An earned-award notification is always treated as granted.
     */
    var awardEarned = DsApiNotificationAwardEarned()
        set(value) {
            field = value
            bindAwardEarned(value)
        }

    /**
     * Keys are matched as exact strings, so letter case and the leading # must agree; for example,
     * the lowercase form of a listed key finds no entry.
     */
    var awardIconTintMap = mapOf<String, Int>(
        "#9296FF" to R.color.blue_tint,
        "#F48F87" to R.color.red_tint,
        "#A3EDAA" to R.color.green_tint,
        "#F9D361" to R.color.yellow_tint,
        "#FCB791" to R.color.orange_tint,
        "#C1A8F9" to R.color.purple_tint,
        "#DEE475" to R.color.lime_tint,
        "#7AE7ED" to R.color.cyan_tint
    )

    constructor(context: Context) : super(context) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateBinding(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateBinding(context)
    }

    /**
     * Looks up the tint for a hex color string; null or any string missing from awardIconTintMap
     * falls back to black.
     */
    private fun resolveTintColor(tintColor: String?): Int {
        return ContextCompat.getColor(context, awardIconTintMap[tintColor] ?: R.color.black)
    }

    private fun inflateBinding(context: Context) {
        // Attaches the inflated layout to this view, so its children become this layout's
        // children.
        binding = AwardIconViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun bindAwardEarned(awardEarned: DsApiNotificationAwardEarned) {
        updateIcon(true, awardEarned.imageUrl, awardEarned.color, awardEarned.icon)
    }

    private fun bindUserAward(awardEarned: DsApiUserAward) {
        updateIcon(awardEarned.granted, awardEarned.imageUrl, awardEarned.color, awardEarned.icon)
    }

    private fun updateIcon(
        isAwardGranted: Boolean,
        awardImageUrl: String?,
        awardColor: String?,
        awardIcon: DsApiEnums.AwardIconEnum?
    ) {
        val color: Int
        var awardIconDrawable: Drawable

        // These clears run first because the view may be rebound. Without them, the remote-image
        // path, which returns early, would keep the previous color filter and icon.
        binding.awardBadge.clearColorFilter()
        binding.awardIcon.setImageDrawable(null)
        // A remote image takes precedence over color and icon whenever the award is granted and
        // has a URL.
        if (isAwardGranted && awardImageUrl != null) {
            val imageRequest = Glide.with(context).load(awardImageUrl)
            // Animation is turned off on API 25 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                imageRequest.dontAnimate()
            }
            // Memory and disk caches are both skipped, so every bind fetches the image again, and
            // a failed load shows the question mark. The shield drawable is handed to
            // ShieldTransformation.
            imageRequest.apply(
                RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_question)
            )
                .transform(ShieldTransformation(ContextCompat.getDrawable(context, R.drawable.ic_shield)))
            imageRequest.into(binding.awardBadge)

            // Skips the local-icon path, so awardIcon stays empty from the clear above.
            return
        }

        // Both color and icon are required; if either is null, a granted award still shows the
        // unawarded state.
        if (isAwardGranted && awardColor != null && awardIcon != null) {
            // awardColor must be a string that Color.parseColor accepts, or this throws.
            color = Color.parseColor(awardColor)
            // Builds a drawable name from the enum constant; for example, a constant named Abc
            // becomes ic_abc. The !! below throws if that name yields no drawable.
            val awardIconDrawableId =
                Utilities.getResourceId(context, "ic_${awardIcon.name.lowercase(Locale.getDefault())}", "drawable")
            awardIconDrawable =
                ContextCompat.getDrawable(context, awardIconDrawableId)!!.mutate()
            // The badge is filtered with the parsed color itself, while the icon gets a tint
            // resource picked from awardIconTintMap.
            val tintColor = resolveTintColor(awardColor)
            val wrappedDrawable = DrawableCompat.wrap(awardIconDrawable)
            DrawableCompat.setTint(wrappedDrawable, tintColor)
        } else {
            // Set to undone state and question mark
            color = ContextCompat.getColor(context, R.color.bg_unaward_icon)
            awardIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_question)!!
        }

        // SRC_IN keeps the badge's shape and replaces its colors with the chosen one.
        binding.awardBadge.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        // The prepared drawable goes through Glide, so the icon uses the same no-cache,
        // question-mark-on-error options as the remote path.
        val imageRequest = Glide.with(context)
            .load(awardIconDrawable)
            .apply(
                RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_question)
            )
        imageRequest.into(binding.awardIcon)
    }

}
