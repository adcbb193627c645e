package android.arch.lifecycle;

// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served here): what support 28.0.0 calls.
public abstract class ViewModel {
    protected void onCleared() {
    }
}
