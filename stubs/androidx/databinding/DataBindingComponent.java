// Stand-in for androidx.databinding.DataBindingComponent, which the Android Gradle plugin generates in each app that
// uses data binding (it is in no library): the app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {}
