/*
 * Holds the current student id in one static field that the whole app shares.
 */
package com.cyvonex.appengine.module_controller.bean;

/**
 * Account values the AI-course engine reads; the home screen keeps the current student here.
 */
public class AEAccount {
    public static String StudentId;
}
