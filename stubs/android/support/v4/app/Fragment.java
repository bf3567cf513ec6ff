// Stand-in for the support library Fragment type that arouter-compiler 1.5.2 looks up while generating routes.
package android.support.v4.app;

public class Fragment {
}
