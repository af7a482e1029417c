package com.cyvonex.vipenglish.shen.model

import androidx.annotation.Keep

/**
 * 任务数量模型
 */
@Keep
data class TaskInfoModel(
    val total: Int?,
    val unFinishCount: Int?,
    val text: String?,
    val jumpUrl: String?
)
