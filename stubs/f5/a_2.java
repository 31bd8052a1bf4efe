// Stand-in for a Crashlytics breadcrumb handler; the stand-in sends it no breadcrumbs.
package f5;

public interface a_2 {
}
