package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.TreeSet;

/**
 * Queue data structure which can deal with wrapping sequence numbers.
 *
 * <p>This class is thread safe.
 */
public final class WrappingSequenceQueue {
  /**
   * Window within which two sequence numbers are ordered by plain difference or wrap-around
   * difference.
   */
  @VisibleForTesting
  public static final int MAX_DISTANCE = 1_000;
  public static final int MAX_SIZE = 5_000;

  public static final class Entry {
    public final SequencedPacket item;
    public final long deadline;

    public Entry(SequencedPacket item, long deadline) {
      this.item = item;
      this.deadline = deadline;
    }
  }

  @GuardedBy("this")
  public final TreeSet<Entry> entries;

  @GuardedBy("this")
  public int tailSeq;
  @GuardedBy("this")
  public int headSeq;
  @GuardedBy("this")
  public boolean initialized;

  public WrappingSequenceQueue() {
    // Entries are ordered by sequence number only, so two entries with the same number count as
    // equal. TreeSet.add keeps the existing one and drops the new one.
    entries = new TreeSet<>(
        (entry1, entry2) -> WrappingSequenceQueue.compareEntries(entry1, entry2));
    reset();
  }

  /**
   * Compares two wrapping sequence numbers.
   * <p>
   * The comparison is based on the distance between the two numbers. If that distance is greater
   * than MAX_DISTANCE, the distance across the wrap-around point is used instead when it is smaller
   * than MAX_DISTANCE. This allows comparing sequence numbers which wrap around to zero.
   * </p>
   *
   * @param seq1 first sequence number
   * @param seq2 second sequence number
   * @return a negative value if seq1 comes before seq2, 0 if equal, a positive value if seq1 comes
   *     after seq2
   */
  public static int compareSeq(int seq1, int seq2) {
    // Example: compareSeq(65530, 5) gives a diff of 65525, which is over 1000. The wrapped
    // distance is 5 - 65530 + 65535 = 10, and seq1 >= seq2, so the result is -10: 65530 comes
    // before 5.
    int diff = seq1 - seq2;
    if (Math.abs(diff) > MAX_DISTANCE) {
      diff = Math.min(seq1, seq2) - Math.max(seq1, seq2) + 65535;
      if (diff < MAX_DISTANCE) {
          if (seq1 >= seq2) {
              return diff * -1;
          }
          return diff;
      }
      // If both distances are at least MAX_DISTANCE, the plain difference decides.
      return seq1 - seq2;
    }
    return diff;
  }

  public static int compareEntries(Entry entry1, Entry entry2) {
    return compareSeq(entry1.item.sequenceNumber, entry2.item.sequenceNumber);
  }

  public final synchronized void addEntry(Entry newEntry) {
    // tailSeq is the most recently offered number, which is not necessarily the largest one in the
    // set.
    tailSeq = newEntry.item.sequenceNumber;
    entries.add(newEntry);
  }

  /**
   * Adds a packet with assigned sequence number to the queue.
   *
   * @param item packet to be added
   * @param deadline time when this item should become available
   * @return true if the item was successfully added, false otherwise
   *
   * @throws IllegalStateException if a queue limit of 5000 items is reached
   */
  public synchronized boolean offer(SequencedPacket item, long deadline) {
    // A full queue throws rather than returning false, and this is checked before the sequence
    // number is looked at.
    if(entries.size() >= MAX_SIZE) {
      throw new IllegalStateException("Queue size limit of " + MAX_SIZE + " reached.");
    }

    int seq = item.sequenceNumber;
    if (!initialized) {
      reset();
      // Setting head just before the first packet makes that packet pollable at once.
      headSeq = SequencedPacket.previousSequence(seq);
      initialized = true;
      Entry newEntry = new Entry(item, deadline);
      addEntry(newEntry);
      return true;
    }

    // A packet at least MAX_DISTANCE away from the expected next number is treated as a restart.
    // The whole queue is dropped.
    if (Math.abs(compareSeq(seq, SequencedPacket.nextSequence(tailSeq))) < MAX_DISTANCE) {
      // we have a difference of < MAX_DISTANCE to the current tail
      if (compareSeq(seq, headSeq) > 0) {
        // if seq is greater than headSeq the packet is ok to be inserted into the queue
        Entry newEntry = new Entry(item, deadline);
        addEntry(newEntry);
        return true;
      } else {
        // packet is considered to be from the past and will be thrown overboard
        return false;
      }
    } else {
      // packet is the new start
      headSeq = SequencedPacket.previousSequence(seq);
      entries.clear();
      Entry newEntry = new Entry(item, deadline);
      addEntry(newEntry);
      return true;
    }
  }

  /**
   * Returns the next item in the queue if it directly follows the head or its deadline has expired
   *
   * @param now current time
   * @return packet if available, null otherwise
   */
  @Nullable
  public synchronized SequencedPacket poll(long now) {
    if (entries.isEmpty()) {
      return null;
    }

    Entry firstEntry = entries.first();
    int seq = firstEntry.item.sequenceNumber;
    // A gap is waited out until the first entry's deadline. headSeq then jumps past the missing
    // numbers, and offer() refuses them if they arrive later.
    if (seq == SequencedPacket.nextSequence(headSeq) || now >= firstEntry.deadline) {
      // packet is ready to be dequeued
      entries.pollFirst();
      headSeq = seq;
      return firstEntry.item;
    } else {
      return null;
    }
  }

  /**
   * Resets the queue.
   */
  public synchronized void reset() {
    entries.clear();
    initialized = false;
    // These -1 values are placeholders. The initialized flag, not these values, decides what
    // offer() does next.
    headSeq = -1;
    tailSeq = -1;
  }
}
