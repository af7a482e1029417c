/*
 * Names the two questionnaire pages by their route strings: information answers first, level
 * ranking second.
 */
package unnamed

/**
 * Pages of the new-user questionnaire: the information questions, then the English level pick.
 */
enum class UserQuestionRoute(val route: String) {
    Answer("user_question_answer"),
    Rank("user_question_rank")
}
