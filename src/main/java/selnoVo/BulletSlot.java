/*
 * Holds an animation with a mutable x, y position and a state that starts at -1.
 */
package selnoVo;

final class BulletSlot
{
    int x;
    int y;
    int state;
    final Animation animation;

    public BulletSlot( Animation animation, int x, int y )
    {
        this.animation = animation;
        this.x = x;
        this.y = y;
        this.state = -1;
    }
}
