// Replacement for a Google Fit data source: a data type with the device, app and stream it comes from.
package r2;

import com.google.android.gms.fitness.data.DataType;

import java.util.Objects;

public final class a_2 {
    public final DataType j;
    private final int kind;
    private final Object device;
    private final o_2 application;
    private final String stream;

    public a_2(DataType type, int kind, Object device, o_2 application, String stream) {
        this.j = type;
        this.kind = kind;
        this.device = device;
        this.application = application;
        this.stream = stream;
    }

    // Two sources are the same when all their parts are.
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) obj;
        return Objects.equals(this.j, other.j) && this.kind == other.kind && Objects.equals(this.device, other.device)
                && Objects.equals(this.application, other.application) && Objects.equals(this.stream, other.stream);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.j, this.kind, this.device, this.application, this.stream);
    }

    @Override
    public String toString() {
        return this.j + ":" + this.application + ":" + this.stream;
    }
}
