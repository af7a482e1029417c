/*
 * Abstract holder type whose static factory builds a ViewHolderImpl from the parent and item view;
 * @CheckResult flags callers that drop the result.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

public abstract class ViewHolder2 extends BaseViewHolder2 {
	
	@NonNull
	@CheckResult
	public static ViewHolder2 createViewHolder(@NonNull ViewGroup parent,
                                           @NonNull View itemView
	) {
		return new ViewHolderImpl(parent,itemView);
	}

}
