/*
 * Share content kinds, each with an integer code used when parsing.
 */
package com.cyvonex.vipenglish.share.model

enum class ShareType(val value: Int) {
    Link(0), Img(1), Audio(2), Video(3), MiniProgram(4);

    companion object {
        /**
         * "3" gives Video, while "abc" or an unknown code such as "9" gives Link.
         */
        fun parseType(typeCode: String): ShareType {
            val type = try {
                Integer.parseInt(typeCode)
            } catch (e: Exception) {
                Link.value
            }
            return values().firstOrNull { it.value == type } ?: Link
        }
    }
}
