/*
 * Default copy-disabled provider; it always answers false.
 */
package com.garlevio.dscore.ui.components

internal object FalseSupplier: () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
