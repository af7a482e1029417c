/*
 * Shows one option of a single-question list as an OptionItem tile and hands the whole option back
 * on click.
 */
package com.cyvonex.vipenglish.user.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyvonex.vipenglish.user.data.model.QuestionOptionEntity

/**
 * One English level of the level pick; index is its place in the list (the first has no gap
 * above it).
 */
@Composable
fun RankCard(
    index: Int,
    option: QuestionOptionEntity,
    onOptionClick: (QuestionOptionEntity) -> Unit,
    isOptionSelected: (optionId: Int) -> Boolean
) {
    // Read so that this card recomposes after OptionItem bumps the counter on a tap.
    selectionChanges.intValue
    // Each card gets 7 dp of padding on both sides, and the top padding keeps it apart from the
    // card above.
    OptionItem(
        option = option,
        selected = isOptionSelected(option.id),
        modifier = Modifier.padding(start = 7.dp, end = 7.dp, top = if (index == 0) 0.dp else 12.dp),
        onClick = { onOptionClick(option) }
    )
}
