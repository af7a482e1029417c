/*
 * Closed set of next-screen decisions that the splash view model emits to SplashActivity.
 */
package com.cyvonex.vipenglish.splash

sealed interface SplashEvent {

    object GuideEvent : SplashEvent

    object MarketEvent : SplashEvent

    object HomeEvent : SplashEvent

    object LoginEvent : SplashEvent
}
