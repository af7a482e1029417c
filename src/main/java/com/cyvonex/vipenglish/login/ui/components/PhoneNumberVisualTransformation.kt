/*
 * Shows a phone number formatted as it is typed, by feeding the raw text character by character
 * through a libphonenumber as-you-type formatter chosen by calling code. With code 86, characters
 * past the eleventh are instead appended in groups of four. Only the display changes, and every
 * cursor offset maps to the end of the string.
 */
package com.cyvonex.vipenglish.login.ui.components

import android.util.Log

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

import com.google.i18n.phonenumbers.PhoneNumberUtil

import unnamed.RegionCodes

class PhoneNumberVisualTransformation(val countryCode: Int) : VisualTransformation {
    companion object {
        const val TAG = "PhoneNumberVisualTransformation"

        const val DEBUG = false
    }

    private fun log(msg: String) {
        if (DEBUG) {
            Log.d(TAG, msg)
        }
    }

    private val phoneNumberUtil = PhoneNumberUtil.getInstance()
    /**
     * First region listed for the code, or null if RegionCodes has none.
     */
    private val regionCode: String? = RegionCodes.byCountryCode()[countryCode]?.get(0)
    private val formatter = phoneNumberUtil.getAsYouTypeFormatter(regionCode)

    /**
     * Equality and hash use only countryCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhoneNumberVisualTransformation) return false

        if (countryCode != other.countryCode) return false

        return true
    }

    override fun hashCode(): Int {
        return countryCode
    }

    override fun filter(text: AnnotatedString): TransformedText {
        log("text:${text} length:${text.length} countryCode:${countryCode}")

        var result = text.text
        // Clearing the shared formatter makes each call format the full text afresh.
        formatter.clear()


        // 中国号码第 11 位之后不再交给格式化器，每 4 位插入一个空格
        text.text.toCharArray().forEachIndexed { index, ch ->
            if (countryCode == 86 && index >= 11) {
                // For example, with 13 characters and code 86, index 11 appends a space and the
                // character, and index 12 appends just the character.
                if ((index - 11) % 4 == 0) {
                    result += " ${ch}"
                } else {
                    result += ch
                }
            } else {
                // inputDigit returns all the formatted text so far, so result is replaced rather
                // than appended to.
                result = formatter.inputDigit(ch);
            }
        }

        log("formatResult ${result}")

        return TransformedText(
            AnnotatedString(result),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int): Int {
                    val newOffset = result.length
                    log("originalToTransformed offset:${offset} newOffset:${newOffset}")

                    return newOffset
                }

                override fun transformedToOriginal(offset: Int): Int {
                    val newOffset = text.length
                    log("transformedToOriginal offset:${offset} newOffset:${newOffset}")

                    return newOffset
                }
            })
    }

}
