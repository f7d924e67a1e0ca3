package spades.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class BidAdapter extends BaseAdapter
{

	private static final String TAG = "BidAdaper";
	
	private Context context;
	
	/**
	 * Creates an adapter offering the bid choices Nil through 13.
	 * 
	 * @param c
	 *            Context used to create the bid views.
	 */
	public BidAdapter(Context c)
	{
		context = c;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		// Fourteen positions: 0 is shown as Nil, and 1 through 13 as their numbers.
		return 14;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView btn;
		if (convertView == null)
		{
			btn = new TextView(context);
			btn.setBackgroundResource(android.R.drawable.btn_default);
			btn.setGravity(Gravity.CENTER);
		}
		else
		{
			btn = (TextView) convertView;
		}
		// A recycled view is labelled and styled again for its new position.
		btn.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		if (position == 0)
		{
			btn.setText("Nil");
			// Replaces the Medium appearance set above, so Nil is drawn smaller than the digit
			// labels.
			btn.setTextAppearance(context, android.R.style.TextAppearance_Small);
		}
		else
		{
			// Appending to an empty string turns the position into its label, e.g. 7 becomes
			// "7".
			btn.setText(position + "");
		}
		// Set after setTextAppearance, which also sets typeface and colour and would otherwise
		// override these.
		btn.setTypeface(Typeface.SERIF, Typeface.BOLD);
		btn.setTextColor(Color.BLACK);
		return btn;
	}

}
