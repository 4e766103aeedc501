// Stand-in for the mobile ads SDK's ad request e_2, built from its builder a_2.
package n0;

public class e_2 {

    public static class a_2 {
    }

    public e_2(a_2 builder) {
    }
}
