/*
 * Integer user tags: USER_TAG_OLD is 0, USER_TAG_NEW is 1.
 */
package com.cyvonex.vipenglish.login.data.model.resp

object LoginTagConstant {
    const val USER_TAG_OLD = 0

    const val USER_TAG_NEW = 1
}
