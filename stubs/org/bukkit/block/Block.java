// Stand-in for the early Bukkit API's Block: a place in a world and its type id.
package org.bukkit.block;

public class Block {
	private final int x;
	private final int y;
	private final int z;
	private int typeId;

	public Block(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
