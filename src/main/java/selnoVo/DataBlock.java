/*
 * Holds a byte array together with a one-byte tag, both set at construction.
 */
package selnoVo;

public final class DataBlock {
	byte[] data;
	byte tag;

	public DataBlock(byte[] data, byte tag) {
		this.data = data;
		this.tag = tag;
	}
}
