/*
 * Exposes one preview lambda, PrivacyBar with selected set to false, which is read through
 * getUncheckedPreview.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.runtime.Composable

object ComposableSingletonsPrivacyBarKt {
    @JvmField
    var uncheckedPreview: @Composable () -> Unit = {
        PrivacyBar(selected = false)
    }

    fun getUncheckedPreview(): @Composable () -> Unit {
        return uncheckedPreview
    }
}
