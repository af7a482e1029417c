/*
 * Callback that receives a fragment's hidden state as a Boolean.
 */
package com.cyvonex.vipenglish.shen.interfaces

interface OnFragmentHiddenListener {
    fun onShenFragmentHidden(hidden: Boolean)
}
