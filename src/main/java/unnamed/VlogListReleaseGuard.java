/*
 * Player manager that blocks release and releaseSurface for the vlog list tag until
 * IjkVlogPlayer.canRelease is set; any other tag releases normally, and each call is logged.
 */
package unnamed;

import com.cyvonex.vipenglish.media.player.IjkVlogPlayer;

public class VlogListReleaseGuard extends MediaPlayerManager {
	public final String tag;

	public VlogListReleaseGuard(String tag) {
		this.tag = tag;
	}

	@Override
	public void release() {
		Logger3.debug("VlogPlayerActivity","============release:"+IjkVlogPlayer.canRelease);
		if (IjkVlogPlayer.canRelease||!"TAG_VLOG_LIST".equals(tag)) {
			super.release();
		}
	}

	@Override
	public void releaseSurface() {
		Logger3.debug("VlogPlayerActivity","============releaseSurface:"+IjkVlogPlayer.canRelease);
		if (IjkVlogPlayer.canRelease||!"TAG_VLOG_LIST".equals(tag)) {
			super.releaseSurface();
		}
	}
}
