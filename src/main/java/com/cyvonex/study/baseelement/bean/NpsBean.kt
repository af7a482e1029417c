/*
 * Data holder that pairs an NPS key with its route string.
 */
package com.cyvonex.study.baseelement.bean

data class NpsBean(var npsKey: String, var npsRoute: String)
