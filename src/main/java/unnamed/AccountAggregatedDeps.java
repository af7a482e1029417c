/*
 * Hilt aggregation metadata that installs the account entry point into the singleton component.
 */
package unnamed;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "com.cyvonex.vipenglish.account.HiltWrapper_AccountAccessor_AccountEntryPoint")
public class AccountAggregatedDeps {}
