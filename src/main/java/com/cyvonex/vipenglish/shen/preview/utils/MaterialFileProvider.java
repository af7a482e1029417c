/*
 * Subclasses FileProvider without adding anything, so all content-URI file sharing comes from
 * FileProvider.
 */
package com.cyvonex.vipenglish.shen.preview.utils;

import androidx.core.content.FileProvider;

public class MaterialFileProvider extends FileProvider {

}
