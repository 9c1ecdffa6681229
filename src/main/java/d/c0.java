package d;

@t(bv = {1, 0, 3}, d1 = {"d/d0", "d/e0"}, d2 = {}, k = 4, mv = {1, 4, 0})
public final class c0 extends e0 {
    // The private constructor means no instances can be made; members come only from e0.
    private c0() {
    }
}
