// Stand-in for a Crashlytics breadcrumb source, which registers a breadcrumb handler.
package f5;

public interface b_2 {
    void b(a_2 handler);
}
