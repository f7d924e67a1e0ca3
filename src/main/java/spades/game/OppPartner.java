/*
 * Partner-seat computer player; it differs from OppSimple only in how it bids blind.
 */
package spades.game;

import cards.Hand;

public class OppPartner extends OppSimple
{

	private static final String TAG = "OppPartner";
	private static final long serialVersionUID = -2634802056264877502L;

	public OppPartner(SpadesGame g, int s, Hand h, SpadesPlayer[] p, SpadesTeam[] t)
	{
		super(g, s, h, p, t);
	}

	@Override
	public float bidBlind(int seq, float bid)
	{
		// Only as dealer (seq 4) at difficulty 2: with 0 tricks left it bids blind nil, with 6
		// left blind max(3, 5) = 5, and with 1 or 2 left it keeps the bid.
		if (seq == 4 && difficulty == 2 && !us.isNil() && game.prefOf("Blind") && behind100())
		{
			if (game.getTricksLeft() < 1)
			{
				bid = 0;
				blind = true;
			}
			else if (game.getTricksLeft() > 2)
			{
				bid = Math.max(3, game.getTricksLeft() - 1);
				blind = true;
			}
		}
		return bid;
	}

	
}
