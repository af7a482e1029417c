/*
 * Callback pair receiving the fragment that has just resumed or paused.
 */
package com.cyvonex.vipenglish.shen.interfaces;

import androidx.fragment.app.Fragment;

public interface FragmentLifecycleChangeListener {
    void onResume(Fragment fragment);

    void onPause(Fragment fragment);
}
