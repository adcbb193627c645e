/*
 * Keeps one view model per key and clears any it replaces.
 */
package android.arch.lifecycle;

import java.util.HashMap;

// Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (not served here): what support 28.0.0 calls.
public class ViewModelStore {
    private final HashMap<String, ViewModel> models = new HashMap<>();

    final void put(String key, ViewModel model) {
        ViewModel old = models.put(key, model);
        if (old != null) old.onCleared();
    }

    final ViewModel get(String key) {
        return models.get(key);
    }

    public final void clear() {
        for (ViewModel model : models.values()) model.onCleared();
        models.clear();
    }
}
