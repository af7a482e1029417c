/*
 * Draws one question as a title above tappable option tiles and forces a redraw after each tap.
 * The caller owns the selection: isOptionSelected is asked about every tile on each composition,
 * and onOptionClick changes the selection. The tile then bumps selectionChanges, which
 * QuestionCard and RankCard read so that Compose recomposes them. OptionItem is the tile both of
 * them share.
 */
package com.cyvonex.vipenglish.user.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvonex.vipenglish.user.data.model.QuestionEntity
import com.cyvonex.vipenglish.user.data.model.QuestionOptionEntity

/** Question type of a multiple-choice question (1 is single choice). */
private const val TYPE_MULTIPLE = 2

/**
 * Bumped after every pick. The selection lives in the view model, outside Compose's state, so each
 * option reads this to be drawn again after any pick (a single choice unselects its neighbours).
 */
internal val selectionChanges = mutableIntStateOf(0)

/**
 * One question with its options, one per line or two side by side (columns = 2). A click reports
 * whether the question is multiple choice, the question id and the option id.
 */
@Composable
fun QuestionCard(
    question: QuestionEntity,
    onOptionClick: (isMultiSelect: Boolean, questionId: Int, optionId: Int) -> Unit,
    isOptionSelected: (questionId: Int, optionId: Int) -> Boolean
) {
    // The read subscribes this composable to the counter. Without it, a tap would change the
    // caller's selection but the tiles would keep showing the old one.
    selectionChanges.intValue
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(text = question.content, color = Color(0xFF1E2A3A), fontSize = 16.sp, fontWeight = FontWeight.Medium)
        // chunked cuts the options into rows. With columns 2 and five options, the rows hold 2, 2
        // and 1. Any other columns value, 3 included, gives one option per row.
        question.options.chunked(if (question.columns == 2) 2 else 1).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each tile has weight 1f, so the tiles in a row share its width equally, and a
                // lone option in the last row takes the whole width.
                row.forEach { option ->
                    OptionItem(
                        option = option,
                        selected = isOptionSelected(question.id, option.id),
                        modifier = Modifier.weight(1f),
                        onClick = { onOptionClick(question.type == TYPE_MULTIPLE, question.id, option.id) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one tile. A click runs the caller's onClick before bumping selectionChanges, so the redraw
 * sees the updated selection.
 */
@Composable
internal fun OptionItem(
    option: QuestionOptionEntity,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Background and border share one shape, so the outline follows the rounded corners.
    val shape = RoundedCornerShape(7.dp)
    // The modifiers apply in order: the caller's modifier first, then the fill and colours, then
    // selectable, which makes the whole tile clickable and reports it as selected. Padding comes
    // last, so the text is inset while the colours fill the tile.
    Text(
        text = option.content,
        color = if (selected) Color.White else Color(0xFF1E2A3A),
        fontSize = 15.sp,
        modifier = modifier
            .fillMaxWidth()
            .background(if (selected) Color(0xFF17B7F7) else Color(0xFFF5F7FA), shape)
            .border(1.dp, if (selected) Color(0xFF17B7F7) else Color(0xFFE6EBF0), shape)
            .selectable(selected = selected, onClick = { onClick(); selectionChanges.intValue++ })
            .padding(horizontal = 16.dp, vertical = 12.dp)
    )
}
