/*
 * Shows the waiting list in a RecyclerView with a live count and an add button, backed by
 * ViewModelListWaitAsync. Tapping an item opens CardQueueActivity. The add button gets a new model
 * from the view model and opens SaveQueueActivity. Both launchers are built in onCreate, which
 * runs before onViewCreated sets up the click handlers that use them.
 */
package ru.lorvelin.clientBaseNeo.models.queue.list;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.lists.fragments.FragmentListModels;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.models.queue.card.CardQueueActivity;
import ru.lorvelin.clientBaseNeo.models.queue.save.SaveQueueActivity;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListWaitAsync;

public class FragmentListListQueue extends FragmentListModels<Queue> {
  private ActivityLauncherHelper helperSave;
  private ActivityLauncherHelper helperCard;

  @Override
  public int getLayoutResource() {
    return R.layout.fragment_list_wait;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView textViewCount = view.findViewById(R.id.textViewCountQueue);
    // The count is redrawn for every list the live data delivers. The observer is tied to the view
    // lifecycle owner, which matches textViewCount because it belongs to this view.
    getViewModelListModels()
        .getListModelsMutableLiveData()
        .observe(getViewLifecycleOwner(), list -> updateCount(textViewCount, list));
    RecyclerView recyclerViewQueue = view.findViewById(R.id.recyclerListWait);
    setRecyclerView(recyclerViewQueue);
    Button buttonAddQueue = view.findViewById(R.id.buttonAddQueue);
    buttonAddQueue.setOnClickListener(view1 -> {
      openSaveQueue(view1);
    });
  }

  public void updateCount(TextView textViewCount, List<Queue> list) {
    // The label is joined straight to the size with no separator, so a list of 4 shows the label
    // followed directly by 4.
    textViewCount.setText(getString(R.string.queue) + list.size());
  }

  public void openSaveQueue(View view) {
    // A new model from the view model is passed, so the save screen gets a new entry rather than
    // an existing one.
    helperSave.startActivity(getViewModelListModels().createModel());
  }

  @Override
  public int title() {
    return R.string.list_wait_1;
  }

  @Override
  public Class<? extends ViewModelListModelsAsync<Queue>> getClassViewModelListModels() {
    return ViewModelListWaitAsync.class;
  }

  @Override
  public void onClickItem(Queue itemModel) {
    helperCard.startActivity(itemModel);
  }



  public FragmentListListQueue() {
  }

  /**
   * No arguments are set, because the fragment gets its data from its view model.
   */
  public static FragmentListListQueue newInstance() {
    FragmentListListQueue fragment = new FragmentListListQueue();

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    helperSave = new ActivityLauncherHelper(this, SaveQueueActivity.class, null);
    helperCard = new ActivityLauncherHelper(this, CardQueueActivity.class, null);
  }
}
