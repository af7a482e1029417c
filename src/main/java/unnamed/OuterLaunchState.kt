/*
 * Held in memory only, so both values are lost on a process restart. A null uri means no outside
 * link is waiting.
 */
package unnamed

/**
 * What an outside launch (deep link) asked for: the link and whether it supports the guide. Kept
 * here while the start screens run, for the home screen to open the link afterwards.
 */
object OuterLaunchState {
    var uri: String? = null
    var isSupportGuide: Boolean = false
}
