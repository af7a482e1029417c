/*
 * Models the questionnaire JSON as nullable Kotlin classes. @Keep stops code shrinking from
 * removing or renaming them. The question layer is mapped to the non-null entities the screens
 * draw: asQuestions turns each QuestionDTO into a QuestionEntity and calls asOptions for its
 * options.
 */
package com.cyvonex.vipenglish.user.data.model.dto

import androidx.annotation.Keep
import com.cyvonex.vipenglish.user.data.model.QuestionEntity
import com.cyvonex.vipenglish.user.data.model.QuestionOptionEntity

/**
 * Body of the questionnaire (grade) answer: whether the level is already known, the assessment
 * page, and the questionnaire with its groups.
 */
@Keep
data class QuestionResponseDTO(
    val hasGrade: Boolean?,
    val assessmentUrl: String?,
    val questionnaireDTO: QuestionnaireDTO?
)

/**
 * Wrapper around the list of questionnaires, which may be null when absent.
 */
@Keep
data class QuestionnaireDTO(
    val children: List<QuestionGroupDTO>?
)

/**
 * One questionnaire: its title (content) and subtitle (remark), its questions (children) and, for a
 * one-question questionnaire such as the level pick, its options.
 */
@Keep
data class QuestionGroupDTO(
    val id: Int,
    val content: String?,
    val remark: String?,
    val children: List<QuestionDTO>?,
    val options: List<OptionDTO>?
)

/**
 * type and columns are non-null Ints and are passed unchanged to the entity.
 */
@Keep
data class QuestionDTO(
    val id: Int,
    val content: String?,
    val type: Int,
    val columns: Int,
    val options: List<OptionDTO>?
)

@Keep
data class OptionDTO(
    val id: Int,
    val content: String?
)

fun List<QuestionDTO>.asQuestions(): List<QuestionEntity> = map {
    /**
     * Null content becomes an empty string and null options become an empty list, so a question
     * without an option array maps to one with zero options.
     */
    QuestionEntity(it.id, it.content ?: "", it.type, it.columns, it.options?.asOptions() ?: emptyList())
}

fun List<OptionDTO>.asOptions(): List<QuestionOptionEntity> = map {
    // An option with null content keeps its id and gets empty text.
    QuestionOptionEntity(it.id, it.content ?: "")
}
