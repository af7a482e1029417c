/*
 * Subclasses FileProvider unchanged, giving this module its own provider class.
 */
package com.cyvonex.app.upgrade.provider;

import androidx.core.content.FileProvider;

public class UpgradeProvider extends FileProvider {
}
