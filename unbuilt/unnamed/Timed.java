/*
 * Holds a value with a time and its TimeUnit; equality and hashing cover all three.
 */
package unnamed;

import io.reactivex.annotations.NonNull;

import java.util.concurrent.TimeUnit;

public final class Timed<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;

    public Timed(@NonNull T value, long time, @NonNull TimeUnit unit) {
        this.value = value;
        this.time = time;
        // Only unit is null-checked; value may be null, which equals and hashCode handle.
        this.unit = NullChecks.requireNonNull(unit, "unit is null");
    }

    public long getTime() {
        return time;
    }

    public long convertTime(@NonNull TimeUnit unit) {
        // Example: time 1500 in MILLISECONDS converted to SECONDS gives 1, because
        // TimeUnit.convert truncates.
        return unit.convert(time, this.unit);
    }

    @NonNull
    public TimeUnit getUnit() {
        return unit;
    }

    @NonNull
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Timed) {
            Timed<?> v = (Timed<?>) o;
            return NullChecks.equals(value, v.value)
                    && time == v.time
                    && NullChecks.equals(unit, v.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null value contributes 0 to the hash.
        int h = value != null ? value.hashCode() : 0;
        long t = time;
        h = h * 31 + (int)(t ^ (t >>> 31));
        return h * 31 + unit.hashCode();
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
