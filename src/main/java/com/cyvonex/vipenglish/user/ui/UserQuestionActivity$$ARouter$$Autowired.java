/*
 * Fills UserQuestionActivity's routed parameters from the intent that launched it. ARouter calls
 * inject with the activity as the target.
 */
package com.cyvonex.vipenglish.user.ui;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The injector arouter-compiler writes for UserQuestionActivity's @Autowired fields (no annotation
 * processing here): each field takes its extra when the intent has one.
 */
public class UserQuestionActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        // target must be a UserQuestionActivity, or the cast throws ClassCastException.
        UserQuestionActivity substitute = (UserQuestionActivity) target;
        // The key strings must match the names the sender put into the intent.
        substitute.isActivity = substitute.getIntent().getBooleanExtra("isActivity", substitute.isActivity);
        substitute.stepIndex = substitute.getIntent().getIntExtra("stepIndex", substitute.stepIndex);
    }
}
