/*
 * Turns edits to a TextView into a stream of ix2 events, each emitted from beforeTextChanged and
 * carrying the text as it was before the change. The first value comes from a() and uses the
 * current text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.Observer;

public final class TextViewTextChangeObservable extends r61<ix2> {
    public final TextView view;

    public TextViewTextChangeObservable(TextView view) {
        this.view = view;
    }

    @Override
    public void c(Observer<? super ix2> observer) {
        // One object serves both as the disposable handed to the observer and as the TextWatcher.
        TextChangeListener listener = new TextChangeListener(view, observer);
        // onSubscribe comes first, so the observer holds the disposable before any event can
        // arrive.
        observer.onSubscribe(listener);
        view.addTextChangedListener(listener);
    }

    @Override
    public ix2 a() {
        // The first value: the current text, with start, count and after all 0.
        return ix2.c(view, view.getText(), 0, 0, 0);
    }

    public static final class TextChangeListener extends ff1 implements TextWatcher {
        public final TextView view;
        public final Observer<? super ix2> observer;

        public TextChangeListener(TextView view, Observer<? super ix2> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void beforeTextChanged(CharSequence before, int start, int count, int after) {
            // Events stop once the listener is disposed, even before the watcher is removed.
            if (!isDisposed()) {
                observer.onNext(ix2.c(view, before, start, count, after));
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onDispose() {
            // Disposing detaches the watcher, so the view stops calling it.
            view.removeTextChangedListener(this);
        }
    }
}
