/*
 * A test Application that stands in for a Hilt-generated component. In onCreate it stores itself
 * in AppContextHolder, builds the account and cookie repositories over one AccountLocalDataSource,
 * and keeps them in a component that implements AccountAccessor.AccountEntryPoint. Code that looks
 * up that entry point from the application receives these instances. Before onCreate has run,
 * generatedComponent() returns null.
 */
package com.cyvonex.vipenglish.web;

import android.app.Application;

import com.cyvonex.vipenglish.account.AccountAccessor;
import com.cyvonex.vipenglish.account.data.AccountCookieRepository;
import com.cyvonex.vipenglish.account.data.AccountRepository;
import com.cyvonex.vipenglish.account.data.DefaultAccountCookieRepository;
import com.cyvonex.vipenglish.account.data.DefaultAccountRepository;
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import unnamed.AppContextHolder;

/**
 * The app's Application (BaseApplication with its Hilt graph) is not in the build yet: this one
 * gives AccountAccessor its account store (DataStore) the way the graph does.
 */
public class WebTestApp extends Application implements GeneratedComponentManager<Object> {
    private Object component;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setApplication(this);
        // One data source fills both constructor slots of DefaultAccountRepository, so both sides
        // share one store.
        AccountLocalDataSource store = new AccountLocalDataSource(this);
        AccountRepository accounts = new DefaultAccountRepository(store, store);
        AccountCookieRepository cookies = new DefaultAccountCookieRepository();
        component = new Component(accounts, cookies);
    }

    @Override
    public Object generatedComponent() {
        return component;
    }

    /**
     * The component only hands back the two instances made in onCreate, so every lookup sees the
     * same repositories.
     */
    private static class Component implements GeneratedComponent, AccountAccessor.AccountEntryPoint {
        private final AccountRepository accounts;
        private final AccountCookieRepository cookies;

        Component(AccountRepository accounts, AccountCookieRepository cookies) {
            this.accounts = accounts;
            this.cookies = cookies;
        }

        @Override
        public AccountRepository accountRepository() {
            return accounts;
        }

        @Override
        public AccountCookieRepository accountCookieRepository() {
            return cookies;
        }
    }
}
