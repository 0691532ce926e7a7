package w5;

/**
 * Always hands out the same shared instance, whatever name is asked for.
 */
public class a_2 implements hj.a_2 {

    /**
     * The argument is never used; every instance behaves the same.
     */
    public a_2(int ignored) {
    }

    @Override
    public hj.b_2 a(String name) {
        return jj.b_2.a;
    }
}
