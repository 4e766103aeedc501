// Stand-in for the mobile ads SDK's load callback b_2: h is called with the loaded ad, e with the
// load error.
package x0;

import n0.i_2;

public abstract class b_2 {
    public void h(Object ad) {
    }

    public void e(i_2 error) {
    }
}
