/*
 * Provides a transparent snackbar content view built from an inflated layout, exposing its icon,
 * text, dismiss button and inner content layout.
 */
package com.garlevio.dscore.ui.components

import com.garlevio.enterprise.iamvz.R
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.snackbar.ContentViewCallback

class DsSnackbarContainer @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ContentViewCallback {

  val iconView: ImageView
  val textView: TextView
  val dismissView: ImageButton
  val contentView: ConstraintLayout

  init {
    setBackgroundResource(android.R.color.transparent)

    // Inflates into this view so the lookups below find the children; a layout missing any of
    // these ids fails construction with a NullPointerException.
    inflate(context, R.layout.ds_snackbar_container, this)

    iconView = findViewById<ImageView>(R.id.snackbar_icon)!!
    textView = findViewById<TextView>(R.id.snackbar_text)!!
    dismissView = findViewById<ImageButton>(R.id.snackbar_dismiss)!!
    contentView = findViewById<ConstraintLayout>(R.id.snackbar_content)!!
  }

  /**
   * Both callbacks are empty, so the content adds no animation of its own when the snackbar shows
   * or hides.
   */
  override fun animateContentIn(animationDelay: Int, animationDuration: Int) {}
  override fun animateContentOut(animationDelay: Int, animationDuration: Int) {}
}
