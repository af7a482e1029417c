/*
 * Two methods that let an indicator show the real item count and map a page index to an item
 * index.
 */
package com.cyvonex.vipenglish.commonui.widget

/**
 * Adapter of a looping pager: it has more pages than items, and tells the indicator how many real
 * items there are and which item a page shows.
 */
interface IndicatorAdapter {
    fun getRealCount(): Int

    /**
     * Takes a page index and returns the item index in 0 until getRealCount().
     */
    fun getRealPosition(position: Int): Int
}
