// Stands in for android.arch.lifecycle.ViewModel (Architecture Components 1.1): the base of the
// app's view models. The ViewModelStore that keeps one calls onCleared when its owner is finished.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
