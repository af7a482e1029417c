/*
 * Creates, shows and returns an undimmed, untitled loading dialog for an Activity so the caller
 * can dismiss it later. Any non-Activity context throws a RuntimeException. A finishing Activity
 * gets null, which callers must handle.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.XMLParseInstrumentation;
import com.cyvonex.app.uicomponents.R;

@Instrumented
public class LoadingDialogs
{

  public static Dialog showLoadingDialog(Context context)
  {
    return LoadingDialogs.showLoadingDialogWithCancel(context, false);
  }

  public static Dialog showLoadingDialogWithCancel(final Context context, boolean cancelable)
  {
    if (!(context instanceof Activity))
    {
      throw new RuntimeException("the context: " + context.toString() + " mast be a activity");
    }

    if (((Activity) context).isFinishing())
    {
      return null;
    }

    final Dialog loadingDialog = new Dialog(context);

    loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // requestWindowFeature has to run before setContentView, or Android rejects it.
    loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    LayoutInflater inflater = LayoutInflater.from(context);
    View dialogView = XMLParseInstrumentation.inflate(inflater, R.layout.lib_ui_components_layout_loading, null);
    dialogView.setVisibility(View.VISIBLE);

    loadingDialog.setContentView(dialogView);
    // Outside touches never cancel. The back key cancels only when cancelable is true, and
    // showLoadingDialog passes false.
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.setCancelable(cancelable);
    loadingDialog.show();

    return loadingDialog;
  }

}
