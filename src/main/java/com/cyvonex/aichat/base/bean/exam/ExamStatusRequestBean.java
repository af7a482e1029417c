/*
 * Single-field body listing the exam ids whose scoring state is wanted.
 */
package com.cyvonex.aichat.base.bean.exam;

import java.util.ArrayList;

/**
 * Asks the scoring state of the exam questions answered.
 */
public class ExamStatusRequestBean {
    public ArrayList<Integer> examIdList;
}
