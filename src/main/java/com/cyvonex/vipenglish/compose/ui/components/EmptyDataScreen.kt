/*
 * Shows an empty-state placeholder: an image above a 16 sp text line, centred in all the space the
 * parent gives. `desc` falls back to a string resource read during composition, so callers only
 * pass it when they need different wording.
 */
package com.cyvonex.vipenglish.compose.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.composeui.R

/**
 * 数据空的显示页面
 */
@Composable
fun EmptyDataScreen(
    modifier: Modifier = Modifier,
    desc: String = stringResource(id = R.string.common_ui_no_data)
) {
    // `fillMaxSize` is appended after the caller's modifier, so it fills whatever area remains
    // once the caller's own padding or size limits apply. The content is then centred in that
    // area.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Unlike the radio images, this image carries a fixed description for accessibility
            // services.
            Image(
                painter = painterResource(id = R.drawable.commonui_empty_state_placehold),
                contentDescription = "Empty"
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(text = desc, fontSize = 16.sp)
        }

    }
}
