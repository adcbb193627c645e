package mobi.upod.timedurationpicker;

// Stand-in for mobi.upod's time-duration-picker (not served here): the one helper that this app calls.
public class TimeDurationUtil {
    // hours, minutes and seconds as one duration in milliseconds
    public static long durationOf(int hours, int minutes, int seconds) {
        return ((hours * 60L + minutes) * 60L + seconds) * 1000L;
    }
}
