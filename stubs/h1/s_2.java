// Replacement for a Google Fit response: the result it wraps.
package h1;

public class s_2 {
    public Object k;
}
