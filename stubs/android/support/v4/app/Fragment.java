// Stand-in for the old Android support library's Fragment, which the router AAR (ARouter) tests
// its fragment routes against and no registry serves; a Gradle build maps it to androidx with
// Jetifier. The app's fragments are androidx ones, which the router hands back as they are.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
