package d;

@t(bv = {1, 0, 3}, d1 = {"d/f"}, d2 = {}, k = 4, mv = {1, 4, 0})
public final class e_2 extends f_2 {
    // The private constructor means no instances can be made; members come only from f_2.
    private e_2() {
    }
}
