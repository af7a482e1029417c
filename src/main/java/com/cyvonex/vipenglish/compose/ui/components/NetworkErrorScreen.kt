/*
 * Shows a static, full-screen no-network placeholder: an illustration stacked above a message,
 * both centred. It takes no parameters and offers no retry action, so the caller decides when to
 * compose or remove it.
 */
package com.cyvonex.vipenglish.compose.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.composeui.R

@Composable
fun NetworkErrorScreen() {
    // The Box fills its parent so the column lands mid-screen whatever size the parent is.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // The contentDescription is a fixed English string, while the message below comes from
            // string resources and follows the locale.
            Image(painter = painterResource(id = R.drawable.login_network_error_placehold), contentDescription = "Error")
            Spacer(modifier = Modifier.height(10.dp))
            Text(text = stringResource(id = R.string.common_ui_no_network), fontSize = 16.sp)
        }
    }
}
