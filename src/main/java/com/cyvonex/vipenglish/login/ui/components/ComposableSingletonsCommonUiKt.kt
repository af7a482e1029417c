/*
 * Keeps preview composables in mutable public fields. Each getter returns the lambda stored in its
 * field at that moment, so reassigning a field changes what callers receive.
 */
package com.cyvonex.vipenglish.login.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableSingletonsCommonUiKt {
    /**
     * Stacks TopLayout in a top-start Column with two fixed sample title strings.
     */
    @JvmField
    var titledSectionPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TopLayout(topTitle = "小标题", title = "大标题")
        }
    }

    /**
     * The onClear lambda is empty, so the button can be drawn but a click has no effect.
     */
    @JvmField
    var actionPreview: @Composable () -> Unit = {
        TextFieldClearButton(onClear = {})
    }

    fun getTitledSectionPreview(): @Composable () -> Unit {
        return titledSectionPreview
    }

    fun getActionPreview(): @Composable () -> Unit {
        return actionPreview
    }
}
