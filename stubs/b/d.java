// Stand-in for the mobile ads SDK's full-screen callback d: c clicked, d dismissed, f failed to
// show, g impression, i shown. Each does nothing unless overridden.
package b;

public abstract class d {
    public void c() {
    }

    public void d() {
    }

    public void f() {
    }

    public void g() {
    }

    public void i() {
    }
}
