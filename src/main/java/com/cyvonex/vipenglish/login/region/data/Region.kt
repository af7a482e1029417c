package com.cyvonex.vipenglish.login.region.data

import androidx.annotation.Keep

/**
 * A country or region and its calling code (86 for China), as the UC server lists them.
 */
@Keep
data class Region(
    val countryCnName: String,
    val countryCode: Int
)
