/*
 * Shows a full-screen list of regions with their dialing codes and reports the chosen code.
 * RegionScreen collects the view model's state, shows a loading, empty or error screen depending
 * on that state, then draws the close button, headings and RegionList in the same Surface, so
 * these draw after the state screen and over it. RegionList draws rows only for a Success state.
 * Each RegionItem hands its Region back on click, and RegionScreen turns it into the region's
 * countryCode for onRegionItemClick.
 */
package com.cyvonex.vipenglish.login.region

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyvonex.vipenglish.compose.ui.components.EmptyDataScreen
import com.cyvonex.vipenglish.compose.ui.components.LoadingScreen
import com.cyvonex.vipenglish.compose.ui.components.NetworkErrorScreen
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.R
import com.cyvonex.vipenglish.login.region.data.Region

@Composable
fun RegionItem(region: Region, selected: Boolean, onItemClick: (Region) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(if (selected) Color(0xFFF8F9FA) else Color.Transparent)
            .clickable { onItemClick(region) }, contentAlignment = Alignment.TopStart
    ) {
        // The name sits at the row's start and the code at its end, both centred vertically, so a
        // long name can run under the code.
        Text(
            text = region.countryCnName,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 24.dp),
            color = Color(0xFF333333),
            fontSize = 16.sp
        )
        // A plus sign is put before the numeric code, so a countryCode of 86 shows as "+86".
        Text(
            text = "+${region.countryCode}",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 24.dp),
            color = Color(0xFF333333),
            fontSize = 14.sp
        )
    }
}

@Suppress("REDUNDANT_ELSE_IN_WHEN")
@Composable
fun RegionList(
    uiState: RegionUiState, selectCode: Int, onItemClick: (Region) -> Unit
) {
    // Only Success produces rows. Loading and Error draw nothing here, because RegionScreen
    // already shows a screen for those states.
    when (uiState) {
        is RegionUiState.Success -> {
            val regions = uiState.regions
            LazyColumn {
                // This uses the count-based items overload and looks each region up by index.
                items(regions.size) { index ->
                    val region = regions[index]
                    // A row is highlighted only when its countryCode equals selectCode. With
                    // selectCode 86, the row whose code is 86 is highlighted. The default of 0
                    // highlights nothing unless some region has code 0.
                    RegionItem(region, region.countryCode == selectCode, onItemClick)
                }
            }
        }
        else -> {}
    }
}

@Suppress("REDUNDANT_ELSE_IN_WHEN")
@Composable
fun RegionScreen(
    selectCode: Int = 0,
    onRegionItemClick: RegionItemClickAction = {},
    onCloseClick: ClickAction = {},
    viewModel: RegionViewModel = viewModel()
) {
    // Collection is tied to the lifecycle, so state updates are not gathered while the screen is
    // stopped.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    Surface(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        // The state is copied into a local val so that it can be smart-cast in the branches, which
        // a delegated property does not allow.
        when (val state = uiState) {
            is RegionUiState.Loading -> { LoadingScreen() }
            is RegionUiState.Success -> {
                // A Success state with no regions shows the empty screen. RegionList then renders
                // an empty LazyColumn over it.
                if (state.regions.isEmpty()) { EmptyDataScreen() }
            }
            is RegionUiState.Error -> { NetworkErrorScreen() }
            else -> {}
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // This reserves the status bar's height so the close button is not drawn beneath it.
            Spacer(Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
            Box(modifier = Modifier.padding(start = 20.dp, top = 5.dp)) {
                // The interaction source is remembered so that it survives recomposition. With
                // indication set to null, tapping the icon shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                Image(
                    painter = painterResource(id = R.mipmap.ic_region_close),
                    contentDescription = "Close",
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onCloseClick
                    )
                )
            }
            Spacer(Modifier.height(23.dp))
            Text(text = "选择国家和地区", modifier = Modifier.padding(start = 24.dp), fontSize = 24.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(17.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
            ) { Text(text = "地区", modifier = Modifier.align(Alignment.CenterStart).padding(start = 24.dp), color = Color(0xFF333333), fontSize = 14.sp) }
            // This adapts the Region callback to the Int-based action by passing only the region's
            // countryCode upward.
            RegionList(uiState, selectCode) { onRegionItemClick(it.countryCode) }
        }
    }
}

/**
 * The preview highlights code 86 and gets its view model from the default viewModel() argument.
 */
@Preview
@Composable
fun RegionScreenPreview() { VIPEnglishTheme { RegionScreen(selectCode = 86) } }

/**
 * These aliases are private, so they can be used only inside this file.
 */
private typealias RegionItemClickAction = (Int) -> Unit
private typealias ClickAction = () -> Unit
