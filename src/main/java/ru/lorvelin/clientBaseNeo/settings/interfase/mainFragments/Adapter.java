/*
 * Backs the list of main fragments in the settings dialog. Each row is a checkbox labelled with a
 * fragment title and numbered by its position, and its check state says whether that fragment is
 * shown as a tab. Titles come from MannagerMainFragments as string resources, so both the ordered
 * list and the visibility map are keyed by display text, not by id. SimpleItemTouchHelperCallback
 * reorders the list in place and checkbox clicks change the map. DialogSettingMainFragments reads
 * both through getItems and getSelect when it saves.
 */
package ru.lorvelin.clientBaseNeo.settings.interfase.mainFragments;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MannagerMainFragments;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;

public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

	/**
	 * Titles in their current display order. The drag callback removes from and inserts into this
	 * same list, so its order is the one that gets saved.
	 */
	private final List<String> fragments;
	private final Resources resources;

	public Adapter(Resources resources)
	{
		this.resources = resources;
		fragments =  MannagerMainFragments.getInstance().getMainFragments().stream()
				.map(resources::getString).collect(Collectors.toList());
		// The map field is declared below the constructor, but its initializer runs before this
		// body, so it is already an empty HashMap here.
		setMap();
	}

	private final Map<String, Boolean> map = new HashMap<>(); // Is visibility fragment

	private void setMap()
	{
		// A title is marked visible only if it also appears among the active tab titles. Two
		// titles with the same text would share one entry.
		map.clear();
		List<String> active_fragments = MannagerMainFragments.getInstance().getTabs().stream().map(resources::getString).toList();

		fragments.forEach(e ->
		{
			map.put(e, active_fragments.contains(e));
		});
	}

	public List<String> getItems() {return fragments;}

	public Map<String, Boolean> getSelect() {return map;}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		CheckBox checkBox;

		private ViewHolder(View view)
		{
			super(view);
			checkBox = view.findViewById(R.id.item_view_holder);
			checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> list(buttonView,isChecked));
		}

		private void list(CompoundButton buttonView, boolean isChecked)
		{
			// The row's current adapter position picks the title, not the position it was bound
			// at, so a row that was dragged still updates its own entry.
			String title = fragments.get(getBindingAdapterPosition());
			map.put(title, isChecked);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_box, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		String title = fragments.get(position);
		// The sessions list row is disabled, so the user can't uncheck and hide it.
		viewHolder.checkBox.setEnabled(!(title.equals(resources.getString(FragmentListSessions.getInstance().title()))));
		// Titles missing from the map default to checked. setChecked also fires the listener set
		// in the holder's constructor, which writes the same value back into the map.
		viewHolder.checkBox.setChecked(map.getOrDefault(title,true));
		viewHolder.checkBox.setText(title);
		// Prefixes the 1-based position, so position 0 shows as "1 " plus the title. The numbers
		// only change when rows are bound again.
		viewHolder.checkBox.setText((position+1)+" "+viewHolder.checkBox.getText());
	}

	@Override
	public int getItemCount() {
		return fragments.size();
	}
}
