/*
 * Lets rows of the fragment list be dragged up and down. Each drag step moves a title inside the
 * Adapter's list and announces the moved row's label for accessibility. Swiping is disabled. When
 * a drag ends, the whole list is bound again so the position numbers match the new order.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase.mainFragments;

import android.widget.CheckBox;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback
{

	private final Adapter adapter;

	public SimpleItemTouchHelperCallback(Adapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	private void announceForAccessibility(RecyclerView.ViewHolder viewHolder)
	{
		// Only the Adapter's own holders carry a checkbox whose label can be read out.
		if(viewHolder instanceof Adapter.ViewHolder)
		{
			CheckBox checkBox = ((Adapter.ViewHolder) viewHolder).checkBox;
			if(checkBox != null)
			{
				checkBox.announceForAccessibility(checkBox.getText());
			}
		}
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
	{
		// Vertical drag only. The swipe flags are 0, so onSwiped is never reached.
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder target)
	{
		int fromPosition = from.getBindingAdapterPosition();
		int toPosition = target.getBindingAdapterPosition();

		if(fromPosition == toPosition)
			return false;

		// Removing and then inserting shifts the rows in between; for example, moving 0 to 2 turns
		// A, B, C into B, C, A.
		var item = adapter.getItems().remove(fromPosition);
		adapter.getItems().add(toPosition, item);

		adapter.notifyItemMoved(fromPosition, toPosition);
		announceForAccessibility(from);

		return true;
	}


	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
	{

	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
	{
		if(actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null)
		{
			announceForAccessibility(viewHolder);
		}
		else if(actionState == ItemTouchHelper.ACTION_STATE_IDLE)
		{
			// notifyItemMoved does not bind rows again, so the labels still carry their old
			// numbers at this point. Refreshing at idle binds every row again.
			saveOrder();
		}
	}

	private void saveOrder()
	{
		adapter.notifyDataSetChanged();
	}
}
