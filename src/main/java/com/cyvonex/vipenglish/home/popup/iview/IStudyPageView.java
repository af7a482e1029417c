/*
 * Empty view interface for the study page; it declares no methods.
 */
package com.cyvonex.vipenglish.home.popup.iview;

public interface IStudyPageView {
}
