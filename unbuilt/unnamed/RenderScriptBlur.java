/*
 * Blurs bitmaps with RenderScript's built-in Gaussian blur behind the BlurImpl interface. prepare
 * creates the RenderScript context and blur script once, then on every call sets the radius and
 * makes input and output allocations typed from the buffer bitmap. blur copies a bitmap in, runs
 * the script and copies the result out, and release destroys everything. prepare must succeed
 * before blur is called.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import net.center.blurview.impl.BlurImpl;

@TargetApi(17)
public class RenderScriptBlur implements BlurImpl {

	public RenderScript renderScript;
	public ScriptIntrinsicBlur blurScript;

	public Allocation inputAllocation;
	public Allocation outputAllocation;

	public static Boolean debuggable;

	public static boolean isDebuggable(Context context) {
		// Worked out once from the application flags and cached in the static field.
		if (debuggable == null && context != null) {
			debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
		return debuggable.equals(true);
	}

	@Override
	public boolean prepare(Context context, Bitmap buffer, float radius) {
		if (renderScript == null) {
			try {
				renderScript = RenderScript.create(context);
				blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
			} catch (RSRuntimeException e) {
				// In a debuggable build the RenderScript failure propagates; otherwise everything
				// is released and false reports the failure.
				if (isDebuggable(context)) {
					throw e;
				} 
				release();
				return false;
			}
		}
 
		// ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values throw.
		blurScript.setRadius(radius);

		inputAllocation = Allocation.createFromBitmap(renderScript, buffer, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		// The output allocation copies the input's type, so both match the buffer's size and pixel
		// config.
		outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

		return true;
	}

	@Override
	public void blur(Bitmap input, Bitmap output) {
		// input and output must match the buffer given to prepare in size and config, since the
		// allocations are typed from it.
		inputAllocation.copyFrom(input);
		blurScript.setInput(inputAllocation);
		blurScript.forEach(outputAllocation);

		outputAllocation.copyTo(output);
	}

	@Override
	public void release() {
		if (inputAllocation != null) {
			inputAllocation.destroy();
			inputAllocation = null;
		}

		if (outputAllocation != null) {
			outputAllocation.destroy();
			outputAllocation = null;
		}

		if (blurScript != null) {
			blurScript.destroy();
			blurScript = null;
		}

		if (renderScript != null) {
			renderScript.destroy();
			renderScript = null;
		}
	}
}
