package com.cyvonex.vipenglish.user.data.model

import androidx.annotation.Keep

/**
 * 问卷实体
 */
@Keep
data class QuestionEntity(
        val id: Int,
        val content: String,
        val type: Int, //类别 1单 2多 3填空 4判断 5排序
        val columns: Int, // 1单列 2并排
        val options: List<QuestionOptionEntity>
)
