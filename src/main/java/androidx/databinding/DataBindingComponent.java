package androidx.databinding;

/**
 * Written by the data binding compiler in a Gradle build (the runtime refers to it but does not
 * ship it). The app has no binding adapters, so it stays empty.
 */
public interface DataBindingComponent {
}
