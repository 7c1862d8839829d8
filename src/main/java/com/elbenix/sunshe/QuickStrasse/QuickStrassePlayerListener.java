/*
 * Moves players along a track of type 20 blocks. When the block under a player's starting position
 * is type 20 and exactly two of its sides are type 35, findNextBlock picks the next type 20 block
 * in the direction the player faces, and onPlayerMove teleports the player on top of it. Join and
 * quit events keep the plugin's name table up to date. The slot that table gives is an index into
 * blockKeys, which stores the last block each player was sent to so that the same block is not
 * picked again at once. hasTwoWoolSides or isCorner fills blockKeys the first time either runs,
 * and onPlayerMove calls hasTwoWoolSides before findNextBlock.
 */
package com.elbenix.sunshe.QuickStrasse;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerMoveEvent;

public class QuickStrassePlayerListener extends PlayerListener {
	/**
	 * Static, so every listener instance uses the plugin passed to the most recent constructor
	 * call.
	 */
	public static QuickStrasse plugin;
	/**
	 * Holds the coordinate key from blockKey of the last glass block each player was moved onto.
	 * It is indexed by the player's slot from getSlot.
	 */
	String[] blockKeys = new String[201];
	boolean initialized = false;
	
	public QuickStrassePlayerListener(QuickStrasse plugin) {
		QuickStrassePlayerListener.plugin = plugin;
	}
	
	@Override
	public void onPlayerJoin(PlayerEvent event) {
		final Player player = event.getPlayer();
		plugin.addPlayer(player.getName()); 
	}
	
	@Override
	public void onPlayerQuit(PlayerEvent event) {
		final Player player = event.getPlayer();
		plugin.removePlayer(player.getName());
	}

	@Override
	public void onPlayerMove(PlayerMoveEvent event) {
		// Every lookup uses event.getFrom(), the position before the move, so the block one below
		// it is the block the player was standing on.
		Player player = event.getPlayer();
		// block below the player is glass
		if (event.getFrom().getWorld().getBlockAt(event.getFrom().getBlockX(), 
												  event.getFrom().getBlockY() - 1, 
												  event.getFrom().getBlockZ()
				).getTypeId() == 20)		
		{
			if (hasTwoWoolSides(event.getFrom().getWorld().getBlockAt(event.getFrom().getBlockX(), 
														 event.getFrom().getBlockY() - 1, 
														 event.getFrom().getBlockZ()
														 ), player)) 
			{
				
				Block nextBlock = findNextBlock(event.getFrom().getWorld().getBlockAt(event.getFrom().getBlockX(), 
																		   event.getFrom().getBlockY() - 1, 
																		   event.getFrom().getBlockZ()
																		   ), player);

				// The +0.5 offsets put the player in the centre of the block. nextBlock is already
				// one above the type 20 block, so the player lands standing on it. Yaw and pitch
				// are copied so the view does not jump.
				Location destination = new Location(player.getWorld(), 
													nextBlock.getX() + 0.5, nextBlock.getY(), nextBlock.getZ() + 0.5
				);
				
				destination.setYaw(player.getLocation().getYaw());
				destination.setPitch(player.getLocation().getPitch());
				Block glassBlock = event.getFrom().getWorld().getBlockAt(event.getFrom().getBlockX(), 
	  				  event.getFrom().getBlockY() - 1, 
	  				  event.getFrom().getBlockZ()
	  );
				// When findNextBlock finds no direction, it returns the block under the player
				// unchanged. Equal keys then mean no teleport.
				if (!blockKey(glassBlock).equalsIgnoreCase(blockKey(nextBlock))) 	
					player.teleportTo(destination);
			} else {
				// A player on a type 20 block without exactly two type 35 sides gets the same key
				// that initBlockKeys writes, so the block recorded last can be chosen again.
				blockKeys[getSlot(player)] = plugin.Sun(48);
			}
		}
	}
	
	// true when exactly two of the four side neighbours are wool
	public boolean hasTwoWoolSides(Block b, Player p) {
		// Only the four side neighbours at the same height count. Example: type 35 at z+1 and z-1
		// gives a count of 2 and true; a third one at x+1 gives 3 and false. The lookups use the
		// player's world, not the block's.
		int count = 0;
		World w = p.getWorld();
		int x = b.getX();
		int y = b.getY();
		int z = b.getZ();	
		
		if (w.getBlockAt(x, y, z + 1).getTypeId() == 35)
			count++;
		if (w.getBlockAt(x, y, z - 1).getTypeId() == 35)
			count++;
 		if (w.getBlockAt(x + 1, y, z).getTypeId() == 35)
			count++;
		if (w.getBlockAt(x - 1, y, z).getTypeId() == 35)
			count++;
			
		// Fills blockKeys on first use, so findNextBlock never reads a null lastKey.
		if (!initialized) { this.initBlockKeys(); }
		
		if (count == 2)
			return true;
		return false;
	}
	
	// true when exactly one pair of adjacent (corner-forming) neighbours is glass
	public boolean isCorner(Block b, Player p) {
		// Each check tests one pair of neighbours at right angles to each other. Example: type 20
		// only at z+1 and x+1 matches one pair, so true. A straight line at z+1 and z-1 matches no
		// pair. z+1, x+1 and x-1 together match two pairs, so false.
		int count = 0;
		World w = p.getWorld();
		int x = b.getX();
		int y = b.getY();
		int z = b.getZ();	
		
		// +Z and +X
		if (w.getBlockAt(x, y, z + 1).getTypeId() == 20 && w.getBlockAt(x + 1, y, z).getTypeId() == 20)
			count++;
		
		// +Z and -X
		if (w.getBlockAt(x, y, z + 1).getTypeId() == 20)
			if (w.getBlockAt(x - 1, y, z).getTypeId() == 20)
				count++;
		
		// -Z and +X
		if (w.getBlockAt(x, y, z - 1).getTypeId() == 20 && w.getBlockAt(x + 1, y, z).getTypeId() == 20)
			count++;
		
		// -Z and -X
		if (w.getBlockAt(x, y, z - 1).getTypeId() == 20 && w.getBlockAt(x - 1, y, z).getTypeId() == 20)
			count++;
	
		if (!initialized) { this.initBlockKeys(); }
		
		if (count == 1)
			return true;
		return false;
	}
	/**
	 * Returns the block above the next glass block along the player's heading and records that
	 * glass block's key. At a corner (see isCorner) it teleports and turns the player 90 degrees
	 * first. When nothing matches, it returns b.
	 */
	public Block findNextBlock(Block b, Player p) {
		// The key is read before any branch can overwrite it, so every comparison below is against
		// the key stored by the previous call.
		String lastKey = blockKeys[getSlot(p)];
		World w = p.getWorld();
	
		int x = b.getX();
		int y = b.getY();
		int z = b.getZ();
		
		// normalise the yaw into 0..360
		int turns = (int) (p.getLocation().getYaw() / 360.0F);
		int angle = (int) p.getLocation().getYaw();
		if (turns != 0) 
			angle -= turns * 360;
		
		if (angle < 0) {
			angle = 360 - Math.abs(angle);
		}
		
		// The ranges are strict, so an angle of exactly 45, 135, 225 or 315 matches no branch and
		// findNextBlock returns b.
		if (angle > 315 || angle < 45) {  // heading towards +Z
			// The block ahead is used only when it is type 20 and differs from the recorded block;
			// otherwise the code checks for a corner at this block.
			if (w.getBlockAt(x, y, z + 1).getTypeId() == 20 && !lastKey.equalsIgnoreCase(blockKey(w.getBlockAt(x, y, z+1)))) {
				blockKeys[getSlot(p)] = blockKey(w.getBlockAt(x, y, z+1));
				return w.getBlockAt(x, y + 1, z+1);
			} else {
				// At a corner the player is first teleported to the side block's own coordinates,
				// without the 0.5 centring, and turned by 90 degrees. The block returned above it
				// then makes onPlayerMove teleport the player a second time.
				if (isCorner(b, p)) 
				{
					if (w.getBlockAt(x+1, y, z).getTypeId() == 20) {
						Location destination = new Location(p.getWorld(), x + 1, y, z);
						destination.setYaw(p.getLocation().getYaw() - 90);
						destination.setPitch(p.getLocation().getPitch());
						p.teleportTo(destination);
						blockKeys[getSlot(p)] = blockKey(w.getBlockAt(x + 1, y, z));					
						return w.getBlockAt(x + 1, y + 1, z);
					}
					if (w.getBlockAt(x-1, y, z).getTypeId() == 20) {
						Location destination = 
							new Location(p.getWorld(), 
								x-1, y, z);
						destination.setYaw(p.getLocation().getYaw() + 90);
						destination.setPitch(p.getLocation().getPitch());
						p.teleportTo(destination);
						blockKeys[getSlot(p)] = blockKey(w.getBlockAt(x-1, y, z));
						return w.getBlockAt(x-1, y + 1, z);
					}
				}
			}
		}
		
		// This mirrors the +Z case, but the signs are swapped: a turn toward +X adds 90 degrees
		// here and a turn toward -X subtracts 90.
		if (angle > 135 && angle < 225) {  // heading towards -Z
			if (w.getBlockAt(x, y, z - 1).getTypeId() == 20 && !lastKey.equalsIgnoreCase(blockKey(w.getBlockAt(x, y, z-1)))) {
				blockKeys[getSlot(p)] = blockKey(w.getBlockAt(x, y, z-1));
				return w.getBlockAt(x, y+1, z-1);
			} else {
				if (isCorner(b, p)) 
				{
					if (w.getBlockAt(x+1, y, z).getTypeId() == 20) {
						Location destination = 
							new Location(p.getWorld(), 
								x + 1, y, z);
						destination.setYaw(p.getLocation().getYaw() + 90);
						destination.setPitch(p.getLocation().getPitch());
						p.teleportTo(destination);
						blockKeys[getSlot(p)] = blockKey(
								w.getBlockAt(x + 1, y, z));
						return w.getBlockAt(x + 1, y+1, z);
					}
					if (w.getBlockAt(x-1, y, z).getTypeId() == 20) {
						Location destination = 
							new Location(p.getWorld(), 
								x-1, y, z);
						destination.setYaw(p.getLocation().getYaw() - 90);
						destination.setPitch(p.getLocation().getPitch());
						p.teleportTo(destination);
						blockKeys[getSlot(p)] = blockKey(
								w.getBlockAt(x-1, y, z));
						return w.getBlockAt(x-1, y + 1, z);						
					}
				}
			}
		}
		
		// The same scheme on the X axis, where the side checks look at z+1 first and then at z-1.
		if (angle > 225 && angle < 315) {  // heading towards +X
			if (w.getBlockAt(x+1, y, z).getTypeId() == 20 && !lastKey.equalsIgnoreCase(blockKey(w.getBlockAt(x+1, y, z)))) {
				blockKeys[getSlot(p)] = blockKey(w.getBlockAt(x+1, y, z));
				return w.getBlockAt(x+1, y + 1, z);
			} else {
				if (isCorner(b, p)) 
				{
					if (w.getBlockAt(x, y, z + 1).getTypeId() == 20) {
						Location destination = 
							new Location(p.getWorld(), 
								x, y, z+1);
						destination.setYaw(p.getLocation().getYaw() + 90);
						destination.setPitch(p.getLocation().getPitch());
						p.teleportTo(destination);
						blockKeys[getSlot(p)] = blockKey(
								w.getBlockAt(x, y, z+1));
						return w.getBlockAt(x, y+1, z+1);
					}
					if (w.getBlockAt(x, y, z-1).getTypeId() == 20) {
						Location destination = 
							new Location(p.getWorld(), 
								x, y, z-1);
						destination.setYaw(p.getLocation().getYaw() - 90);
						destination.setPitch(p.getLocation().getPitch());
						p.teleportTo(destination);
						blockKeys[getSlot(p)] = blockKey(
								w.getBlockAt(x, y, z-1));
						return w.getBlockAt(x, y + 1, z-1);						
					}
				}
			}
		}

		if (angle > 45 && angle < 135) {  // heading towards -X
			if (w.getBlockAt(x-1, y, z).getTypeId() == 20 && !lastKey.equalsIgnoreCase(blockKey(w.getBlockAt(x-1, y, z)))) {
				blockKeys[getSlot(p)] = blockKey(w.getBlockAt(x-1, y, z));
				return w.getBlockAt(x-1, y + 1, z);
			} else {
				if (isCorner(b, p)) 
				{
					if (w.getBlockAt(x, y, z + 1).getTypeId() == 20) {
						Location destination = 
							new Location(p.getWorld(), 
								x, y, z+1);
						destination.setYaw(p.getLocation().getYaw() - 90);
						destination.setPitch(p.getLocation().getPitch());
						p.teleportTo(destination);
						blockKeys[getSlot(p)] = blockKey(
								w.getBlockAt(x, y, z+1));
						return w.getBlockAt(x, y+1, z+1);
					}
					if (w.getBlockAt(x, y, z-1).getTypeId() == 20) {
						Location destination = 
							new Location(p.getWorld(), 
								x, y, z-1);
						destination.setYaw(p.getLocation().getYaw() + 90);
						destination.setPitch(p.getLocation().getPitch());
						p.teleportTo(destination);
						blockKeys[getSlot(p)] = blockKey(
								w.getBlockAt(x, y, z-1));
						return w.getBlockAt(x, y + 1, z-1);						
					}
				}
			}
		}

		// The angle ranges do not overlap, so at most one branch runs. When it finds neither a
		// block ahead nor a corner, control reaches this line.
		return b;
	}
	
	/**
	 * A player that the plugin's getSlot cannot find maps to slot 0.
	 */
	public int getSlot(Player p) {
		return plugin.getSlot(p.getName());
	}
	
	public String blockKey(Block b) {
		// The three coordinates are joined as decimal text with no separator; for example x=12,
		// y=64, z=-5 gives "1264-5".
		return Integer.toString(b.getX()) + Integer.toString(b.getY())
				 + Integer.toString(b.getZ());
	}
	
	public void initBlockKeys() {
		// All 201 slots get the one-character string from Sun(48), so lastKey in findNextBlock is
		// never null.
		for (int i = 0; i <= 200; i++) {
			blockKeys[i] = plugin.Sun(48);
		}
		initialized = true;
	}
}
