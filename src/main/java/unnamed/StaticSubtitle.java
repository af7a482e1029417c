/*
 * Serves subtitle cues from two parallel arrays, where cues[i] is shown from eventTimes[i] until
 * the next event time. eventTimes must be sorted ascending for the binary searches to work.
 */
package unnamed;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;

public final class StaticSubtitle implements Subtitle {
	public final Cue[] cues;
	public final long[] eventTimes;
	public StaticSubtitle(Cue[] cues, long[] eventTimes) {
		this.cues = cues;
		this.eventTimes = eventTimes;
	}
	@Override
	public int getNextEventTimeIndex(long timeUs) {
		// Finds the first index whose time is strictly greater than timeUs. With times {0,5,9} and
		// timeUs 5, the result is 2; past the last time the index equals the length, which maps to
		// -1.
		int index = Util.binarySearchCeil(eventTimes, timeUs, false, false);
		return index < eventTimes.length ? index : -1;
	}
	@Override
	public int getEventTimeCount() {
		return eventTimes.length;
	}
	@Override
	public long getEventTime(int index) {
		Preconditions.checkArgument(index >= 0);
		Preconditions.checkArgument(index < eventTimes.length);
		return eventTimes[index];
	}
	@Override
	public List<Cue> getCues(long timeUs) {
		// Finds the last index whose time is at most timeUs, or -1 before the first event. A
		// Cue.EMPTY slot marks a gap with no text.
		int index = Util.binarySearchFloor(eventTimes, timeUs, true, false);
		if (index != -1 && cues[index] != Cue.EMPTY) {
			return Collections.singletonList(cues[index]);
		} else {
			return Collections.emptyList();
		}
	}
}
