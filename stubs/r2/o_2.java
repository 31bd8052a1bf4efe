// Replacement for the Google Fit application of a data source: its package name.
package r2;

public final class o_2 {
    private final String packageName;

    public o_2(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof o_2 && java.util.Objects.equals(((o_2) obj).packageName, this.packageName);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(this.packageName);
    }

    @Override
    public String toString() {
        return this.packageName;
    }
}
