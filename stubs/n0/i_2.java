// Stand-in for the mobile ads SDK's load error i_2; its toString is what the code logs.
package n0;

public class i_2 {
    public final String message;

    public i_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LoadAdError: " + message;
    }
}
