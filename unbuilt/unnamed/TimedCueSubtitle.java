/*
 * Subtitle built from timed cues, each shown from its start time up to but not including its end
 * time. The constructor records each cue's start and end in timeRanges and a sorted copy in
 * eventTimes. getCues scans timeRanges, and the event-time methods search eventTimes.
 */
package unnamed;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TimedCueSubtitle implements Subtitle {

    public final List<TimedCue> cues;
    public final long[] timeRanges;
    public final long[] eventTimes;

    public TimedCueSubtitle(List<TimedCue> cues) {
        this.cues = Collections.unmodifiableList(new ArrayList<>(cues));
        this.timeRanges = new long[cues.size() * 2];
        for (int i = 0; i < cues.size(); i++) {
            TimedCue cue = cues.get(i);
            // Cue i uses slots 2i and 2i+1. For example, cues 1000–3000 and 2000–4000 give
            // timeRanges [1000, 3000, 2000, 4000] and eventTimes [1000, 2000, 3000, 4000].
            int pos = i * 2;
            this.timeRanges[pos] = cue.startTime;
            this.timeRanges[pos + 1] = cue.endTime;
        }
        this.eventTimes = Arrays.copyOf(this.timeRanges, this.timeRanges.length);
        Arrays.sort(eventTimes);
    }

    public static int compareByStart(TimedCue cue1, TimedCue cue2) {
        return Long.compare(cue1.startTime, cue2.startTime);
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        List<Cue> cuesForListener = new ArrayList<>();
        List<TimedCue> unpositionedCues = new ArrayList<>();
        for (int i = 0; i < cues.size(); i++) {
            if (timeRanges[i * 2] <= timeUs && timeUs < timeRanges[i * 2 + 1]) {
                TimedCue currentCue = cues.get(i);
                Cue cue = currentCue.cue;
                // Cues whose e equals DIMEN_UNSET are held back and appended after the others.
                if (cue.e == Cue.DIMEN_UNSET) {
                    unpositionedCues.add(currentCue);
                } else {
                    cuesForListener.add(cue);
                }
            }
        }
        Collections.sort(unpositionedCues, (first, second) -> compareByStart(first, second));
        for (int i = 0; i < unpositionedCues.size(); i++) {
            cuesForListener.add(
                    unpositionedCues.get(i).cue.b().t(-1 - i, Cue.LINE_TYPE_NUMBER).a());
        }
        return cuesForListener;
    }

    @Override
    public long getEventTime(int index) {
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < eventTimes.length);
        return eventTimes[index];
    }

    @Override
    public int getEventTimeCount() {
        return eventTimes.length;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Finds the first event time strictly after timeUs. With the times above, 2000 gives index
        // 2, while 4000 runs off the end and gives INDEX_UNSET.
        int index = Util.binarySearchCeil(eventTimes, timeUs, false, false);
        return index < eventTimes.length ? index : C.INDEX_UNSET;
    }
}
