/*
 * A mutable point record with a fixed kind, a changeable position, a frame counter starting at
 * zero, and visible and active flags starting false.
 */
package skin.ads;

public final class PointState {
    public final int kind;
    public float posX, posY;
    public int frames;
    public boolean visible,active;

    public PointState(float posX, float posY, int kind) {
        this.posX = posX;
        this.posY = posY;
        this.kind = kind;
        this.frames = 0;
        this.visible = false;
        this.active = false;
    }
}
