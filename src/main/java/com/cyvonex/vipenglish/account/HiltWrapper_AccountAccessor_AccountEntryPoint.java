package com.cyvonex.vipenglish.account;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Installs {@link AccountAccessor.AccountEntryPoint} in the singleton component (the wrapper Hilt
 * generates for a nested entry point).
 */
@OriginatingElement(
    topLevelClass = AccountAccessor.class
)
@InstallIn(SingletonComponent.class)
@EntryPoint
public interface HiltWrapper_AccountAccessor_AccountEntryPoint extends AccountAccessor.AccountEntryPoint {
}
