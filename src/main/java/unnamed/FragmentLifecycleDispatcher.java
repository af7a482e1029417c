/*
 * Keeps a static, process-wide list of fragment lifecycle listeners and forwards pause and resume
 * events to each in registration order. Registration ignores null and listeners already present,
 * compared by identity. Removal deletes every identical entry.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.cyvonex.vipenglish.shen.interfaces.FragmentLifecycleChangeListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentLifecycleDispatcher{

    public static List<FragmentLifecycleChangeListener> listeners = new ArrayList<>();

    public static void addListener(FragmentLifecycleChangeListener listener){
        if(listener==null){
            return;
        }
        for(FragmentLifecycleChangeListener l:listeners){
            if(l==listener){
                return;
            }
        }
        listeners.add(listener);
    }

    public static void removeListener(FragmentLifecycleChangeListener listener){
        if(listener == null){
            return;
        }
        // The index advances only when nothing was removed, because removal shifts the next
        // element into slot i. With [a, x, x], removing x checks index 1 twice and leaves [a].
        for(int i=0;i<listeners.size();){
            if(listeners.get(i)==listener){
                listeners.remove(i);
                continue;
            }
            i++;
        }
    }

    /**
     * Listeners must not add or remove listeners during dispatch, because the for-each iterator
     * over the ArrayList would then throw ConcurrentModificationException.
     */
    public static void dispatchPause(Fragment f){
        for (FragmentLifecycleChangeListener listener:listeners) {
            listener.onPause(f);
        }
    }

    public static void dispatchResume(Fragment f){
        for (FragmentLifecycleChangeListener listener:listeners) {
            listener.onResume(f);
        }
    }

}
