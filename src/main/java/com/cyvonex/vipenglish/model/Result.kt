/*
 * Every request outcome fits one of three sealed cases, so a screen can branch with an exhaustive
 * when. Loading and Error are Result<Nothing>, so they fit any Result<R>.
 */
package com.cyvonex.vipenglish.model

/**
 * State of one request as the screens see it: Loading, then Success with its data or Error with
 * the server's (or the client's negative) code and message.
 */
sealed class Result<out R> {
    object Loading : Result<Nothing>()

    data class Success<out T>(val data: T) : Result<T>()

    data class Error(
        val exception: Throwable? = null,
        val code: Int? = null,
        val message: String? = null
    ) : Result<Nothing>() {
        /**
         * Falls back to 0, so 0 also means that no code was given.
         */
        val errorCode: Int
            get() = code ?: 0

        /**
         * Tries the explicit message first, then the exception's own message, and otherwise gives
         * an empty string, so it is never null.
         */
        val errorMsg: String
            get() = message ?: exception?.message ?: ""
    }
}
