// Stand-in for the Play services API connection: its connection and failure callback types.
package f2;

public final class d_2 {
    private d_2() {
    }

    // Told when the connection is made or suspended.
    public interface a_2 {
    }

    // Told when the connection fails.
    public interface b_2 {
    }
}
