// Stand-in for AppCompat's menu builder; framework menus are never one, so its icon flag goes unused.
package androidx.appcompat.view.menu;

public class f_2 {
    /** Whether optional icons show in the overflow. */
    public boolean s;
}
