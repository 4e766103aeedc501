// Stand-in for the mobile ads SDK's ad size f_2, given in dp: b is its width and a its height, in
// pixels for the context's screen.
package n0;

import android.content.Context;

public class f_2 {
    private final int widthDp;
    private final int heightDp;

    public f_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int b(Context context) {
        return (int) (widthDp * context.getResources().getDisplayMetrics().density);
    }

    public int a(Context context) {
        return (int) (heightDp * context.getResources().getDisplayMetrics().density);
    }
}
