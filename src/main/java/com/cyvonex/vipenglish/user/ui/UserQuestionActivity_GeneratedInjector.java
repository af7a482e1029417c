/*
 * Hilt entry point in the activity component. Hilt_UserQuestionActivity.inject casts its generated
 * component to this interface and calls the method below, guarded so it runs once per activity.
 */
package com.cyvonex.vipenglish.user.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(
    topLevelClass = UserQuestionActivity.class
)
@GeneratedEntryPoint
public abstract interface UserQuestionActivity_GeneratedInjector
{
  public abstract void injectUserQuestionActivity(UserQuestionActivity userQuestionActivity);
}
