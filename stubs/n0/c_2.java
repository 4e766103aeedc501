// Stand-in for the mobile ads SDK's banner listener c_2.
package n0;

public abstract class c_2 {
}
