/*
 * Routing provider registered at "/app/aipractice" that keeps the context passed to init and, when
 * method is called with an exam id, opens a MarkDialog for that exam. init must run before method,
 * or the stored context is null and nothing is shown.
 */
package com.cyvonex.aichat.base.init;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Parameter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.cyvonex.vipenglish.aichat.R;

import unnamed.MarkDialog;

@Route( path = "/app/aipractice")
public class AiExamScoreRouter implements IProvider {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @SuppressLint("CheckResult")
    public void method(@Parameter(name= "examId") long examId) {
        // The dialog is only built for an Activity context; any other context makes the call do
        // nothing.
        if (context instanceof Activity) {
            MarkDialog scoreDialog = new MarkDialog(context, R.style.CommonDialogTheme);
            scoreDialog.show();

            // The exam id is handed to the dialog only after show has been called.
            scoreDialog.open(examId);
        }
    }
}
