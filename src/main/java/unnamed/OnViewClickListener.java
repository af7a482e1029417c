/*
 * Passes every View.OnClickListener click unchanged to the subclass's click method.
 */
package unnamed;

import android.view.View;

/**
 * Click listener whose subclasses handle the click in click(View).
 */
public abstract class OnViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        click(v);
    }

    public abstract void click(View view);
}
