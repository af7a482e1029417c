package com.cyvonex.vipenglish.compose.ui.theme

import unnamed.AppColors

/** Text colour of link-style text buttons (the questionnaire's skip). */
val LinkTextButton = AppColors.linkColor()
