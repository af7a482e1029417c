/*
 * Draws a circular check image that swaps between an "on" and an "off" drawable according to
 * `selected`, in a 20 dp and a 16 dp variant. Neither function holds selection state. The caller
 * owns `selected` and must flip it inside `onClick`, or the image never changes. When `onClick` is
 * null the image is drawn with no click handling and no ripple, and `enabled` has no effect. When
 * it is set, a `selectable` modifier reports the selected state, with an unbounded ripple of
 * radius 10 dp that can spread past the image edges.
 */
package com.cyvonex.vipenglish.compose.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.cyvonex.vipenglish.composeui.R

/**
 * 包含圆圈的单选组件
 */
@Composable
fun BigCircleRadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // `selectable` comes before `requiredSize`, and the caller's modifier comes after it. Any size
    // the caller passes is therefore limited by the fixed 20 dp and cannot enlarge the image.
    Image(
        modifier = Modifier
            .then(
                if (onClick != null)
                    Modifier.selectable(
                        selected = selected,
                        interactionSource = interactionSource,
                        indication = ripple(
                            bounded = false,
                            radius = 10.dp
                        ),
                        enabled = enabled,
                        role = Role.Image,
                        onClick = onClick,
                    )
                else Modifier
            )
            .requiredSize(20.dp)
            .then(modifier),
        painter = painterResource(
            id = if (selected) R.drawable.common_ui_checkbox_on else R.drawable.common_ui_checkbox_off
        ),
        contentDescription = null,
    )
}

/**
 * Same contract as the 20 dp variant, using login-style drawables and a fixed 16 dp size.
 */
@Composable
fun SmallCircleRadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // The 6 dp end padding is applied outside the selectable area, so it adds spacing after the
    // image without widening the touch target. The caller's modifier again ends up inside the
    // fixed 16 dp.
    Image(
        modifier = Modifier
            .padding(end = 6.dp)
            .requiredSize(16.dp)
            .then(
                if (onClick != null)
                    Modifier.selectable(
                        selected = selected,
                        interactionSource = interactionSource,
                        indication = ripple(
                            bounded = false,
                            radius = 10.dp
                        ),
                        enabled = enabled,
                        role = Role.Image,
                        onClick = onClick,
                    )
                else Modifier
            )
            .then(modifier),
        painter = painterResource(
            id = if (selected) R.drawable.login_checkbox_on_onelogin else R.drawable.login_checkbox_off_onelogin
        ),
        contentDescription = null,
    )
}
