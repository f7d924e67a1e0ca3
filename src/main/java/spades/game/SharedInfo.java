/*
 * Flags, indexed by suit, showing that one seat has revealed a void; init clears them.
 */
package spades.game;

import java.io.Serializable;

public class SharedInfo implements Serializable
{
	private static final long serialVersionUID = -6406040306765602721L;
	public boolean[] hasVoid = new boolean[4];	
	
	public void init()
	{
		hasVoid = new boolean[4];		
	}
	
}
