/*
 * Stands in for Hilt's generated application component for the account classes. Hilt's entry point
 * lookup casts the object from generatedComponent() to the entry point interface, which Component
 * implements. Component holds the account repository and cookie repository that the accessor reads
 * through that entry point. The component is static and built once, so every test app in the
 * process shares one set of repositories, matching the process-wide AccountAccessor.
 */
package com.cyvonex.vipenglish.account;

import android.app.Application;

import com.cyvonex.vipenglish.account.data.AccountCookieRepository;
import com.cyvonex.vipenglish.account.data.AccountRepository;
import com.cyvonex.vipenglish.account.data.DefaultAccountCookieRepository;
import com.cyvonex.vipenglish.account.data.DefaultAccountRepository;
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Test application holding the account part of the app's singleton graph, wired as the app's
 * HiltApplicationComponents wires it (one graph per process, like the app's).
 */
public class AccountTestApp extends Application implements GeneratedComponentManager<Object> {

    /**
     * Static on purpose: Robolectric makes a new application for each test, but this field keeps
     * the first graph, so its repositories outlive any one app.
     */
    static Component component;

    @Override
    public Object generatedComponent() {
        // The class lock makes the null check and the build one step, so two callers cannot each
        // build a component.
        synchronized (AccountTestApp.class) {
            if (component == null) {
                component = new Component(this);
            }
            return component;
        }
    }

    static final class Component implements GeneratedComponent, HiltWrapper_AccountAccessor_AccountEntryPoint {
        final AccountRepository repository;
        /**
         * Shared by every caller of accountCookieRepository(), so cookies written by one test use
         * the same repository later tests read.
         */
        final AccountCookieRepository cookies = new DefaultAccountCookieRepository();

        Component(Application app) {
            // The user API source (AccountRemoteDataSource) needs the melderio responses, which are
            // not in the build yet; no test here reaches it.
            AccountLocalDataSource local = new AccountLocalDataSource(app);
            repository = new DefaultAccountRepository(local, local);
        }

        @Override
        public AccountRepository accountRepository() {
            return repository;
        }

        @Override
        public AccountCookieRepository accountCookieRepository() {
            return cookies;
        }
    }
}
