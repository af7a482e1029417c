/*
 * Hosts the region picker and returns the chosen code to the caller. On an item click it puts the
 * code under PARAMS_REGION_CODE, sets RESULT_OK and finishes. Closing finishes without setting a
 * result, so the caller sees RESULT_CANCELED.
 */
package com.cyvonex.vipenglish.login.region

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.cyvonex.vipenglish.compose.ui.theme.VIPEnglishTheme
import com.cyvonex.vipenglish.login.ui.SignInActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RegionListActivity : Hilt_RegionListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the system bars, so the Compose screen has to handle insets
        // itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Falls back to the sign-in default when the launching intent carries no selected code.
        val selectCode = intent.getIntExtra(PARAMS_SELECT_CODE, SignInActivity.DEFAULT_REGION_CODE)
        setContent {
            VIPEnglishTheme {
                RegionScreen(selectCode, onRegionItemClick = {
                    val result = Intent()
                    result.putExtra(PARAMS_REGION_CODE, it)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }, onCloseClick = { finish() })
            }
        }
    }

    companion object {
        const val PARAMS_SELECT_CODE = "selectCode"
        const val PARAMS_REGION_CODE = "regionCode"
    }
}
