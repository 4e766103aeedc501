// Stand-in for the mobile ads SDK's reward listener l_2: c is called when the reward is earned.
package n0;

public interface l_2 {
    void c();
}
