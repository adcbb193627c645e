package android.arch.lifecycle;

// Stand-in for android.arch.lifecycle:livedata-core 1.1.1 (not served here): what support 28.0.0 calls.
public interface Observer<T> {
    void onChanged(T t);
}
