/*
 * Holds an Animation element's position, size and motion: speed comes out 1 or 2, and dir is the
 * index's parity.
 */
package selnoVo;

final class TimedSprite {
    final Animation owner;

    int x, y;
    int dir;
    int speed;
    int size;
	public TimedSprite(Animation owner, int x, int y, int index) {
		this.owner = owner;
		this.size = index;
		this.x = x;
		this.y = y;
		speed = (int) ((System.currentTimeMillis() % (index + 1)) % 2) + 1;
		dir = index % 2;
	}
}
