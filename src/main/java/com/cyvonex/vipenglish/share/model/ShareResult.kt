/*
 * Possible outcomes of a share attempt.
 */
package com.cyvonex.vipenglish.share.model

enum class ShareResult {
    SUCCESS, FAILED, CANCEL
}
