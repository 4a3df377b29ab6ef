/*
 * A screen that lists active profiles from ViewModeleListActiveProfileAsync, with a second view
 * model holding the archived ones. Tapping a profile opens a dialog holding an action list and an
 * access checkbox. The actions open the edit activity, archive the profile or hand it to a delete
 * dialog. A text view appears only while archived profiles exist, and it opens a dialog that
 * restores one of them. The launcher and archive view model come from onCreate, and the views are
 * wired in onViewCreated.
 */
package ru.lorvelin.clientBaseNeo.models.profile.list;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.profile.DialogDeleteProfile;
import ru.lorvelin.clientBaseNeo.lists.fragments.FragmentListModels;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.models.profile.save.SaveProfileActivity;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels.profile.ViewModelListProfileArchivalAsync;
import ru.lorvelin.clientBaseNeo.viewModels.profile.ViewModeleListActiveProfileAsync;

public class FragmentListProfiles extends FragmentListModels<Profile> {

    /**
     * Visible only while the archive list is non-empty, and also used as the source of
     * accessibility announcements after archiving or restoring.
     */
    private TextView textViewArchiveProfiles;

    /**
     * Opens SaveProfileActivity both for editing an existing profile and for adding a new one.
     */
    private ActivityLauncherHelper helperSaveProfile;
    private ViewModelListProfileArchivalAsync viewModelListProfileArchival;

    public static FragmentListProfiles getInstens() {
        return new FragmentListProfiles();
    }

    /**
     * Labels are matched back by text in selectedItemContextMenu, so they must stay distinct. For
     * example, with exactly one active profile the dialog offers only the read item.
     */
    private String[] getItemsContextMenu() {
        List<String> list = new ArrayList<>();
        list.add(getString(AppResources.string.card_client_menu_action_read_client));
        // Archiving and deleting are offered only while more than one active profile remains
        if (getViewModelListModels().getListModelsMutableLiveData().getValue().size() > 1) {
            list.add(getString(AppResources.string.archival));
            list.add(getString(AppResources.string.delete));
        }
        return list.toArray(String[]::new);
    }

    /**
     * Dispatches on the label text chosen in the dialog; an unknown label does nothing.
     */
    private void selectedItemContextMenu(String item, Profile profile) {
        if (item.equals(getString(AppResources.string.card_client_menu_action_read_client))) {
            helperSaveProfile.startActivity(profile);
        } else if (item.equals(getString(AppResources.string.archival))) {
            profile.setArchival(true);
            // Saving goes through the active-list view model. Vibration and the announcement of
            // the name plus a success text happen only when the save returns true.
            boolean save = getViewModelListModels().save(List.of(profile), null);
            if (save) {
                Sound.vibrateDevice(requireActivity().getApplicationContext());
                textViewArchiveProfiles.announceForAccessibility(profile.getName() + getString(AppResources.string.success_to_archave));
            }
        } else if (item.equals(getString(AppResources.string.delete))) {
            // No confirmation is asked here; the profile is passed to DialogDeleteProfile inside a
            // Deliverer.
            DialogDeleteProfile
                    .getInstance(new Deliverer().setModel(profile))
                    .show(requireActivity().getSupportFragmentManager(), null);
        }
    }

    private void showContextMenu(Profile profile) {
        String[] strings = getItemsContextMenu();

        View view = getLayoutInflater().inflate(AppResources.layout.dialog_context_list_profiles, null);
        ListView listView = view.findViewById(AppResources.id.listViewItems);
        CheckBox checkBox = view.findViewById(AppResources.id.checkBoxOption);

        // The checkbox starts from isAccess, which combines the stored access with the archival
        // flag.
        checkBox.setChecked(profile.isAccess());

        listView.setAdapter(new ArrayAdapter<>(requireActivity(),
                android.R.layout.simple_list_item_1, strings));

        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setView(view).create();

        // The adapter and the handler share the strings array, so position maps straight to a
        // label. The dialog closes after every action.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            selectedItemContextMenu(strings[position], profile);
            dialog.dismiss();
        });
        // Each toggle is persisted at once through setAccess, and the dialog stays open.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            profile.setAccess(isChecked);
        });
        dialog.show();
    }

    private void showDialogArchive() {
        // Uses the archive list's current value; if it is null or empty no dialog is shown.
        List<Profile> list = viewModelListProfileArchival.getListModelsMutableLiveData().getValue();
        if ((list != null && !list.isEmpty())) {
            // The names array parallels the list, so the chosen index selects the profile to
            // restore.
            String[] names = list.stream().map(Profile::getName).toArray(String[]::new);

            new AlertDialog.Builder(requireActivity())
                    .setTitle(AppResources.string.title_dialog_archive_profiles)
                    .setItems(names, (dialog, which) -> {
                        Profile profile = list.get(which);
                        // Restoring mirrors archiving: the flag is cleared and the profile is
                        // saved through the active-list view model.
                        profile.setArchival(false);
                        boolean save = getViewModelListModels().save(List.of(profile), null);
                        if (save) {
                            Sound.vibrateDevice(requireActivity().getApplicationContext());
                            textViewArchiveProfiles.announceForAccessibility(list.get(which).getName() + getString(AppResources.string.success_toWithdrawFromArchave));
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onClickItem(Profile item) {
        showContextMenu(item);
    }

    @Override
    public Class<? extends ViewModelListModelsAsync<Profile>> getClassViewModelListModels() {
        return ViewModeleListActiveProfileAsync.class;
    }

    @Override
    public int getLayoutResource() {
        return AppResources.layout.fragment_list_profiles;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists because both the add button and the read action use it.
        helperSaveProfile = new ActivityLauncherHelper(this, SaveProfileActivity.class, null);

        // Scoped to this fragment, so the archive list survives configuration changes together
        // with it.
        viewModelListProfileArchival = new ViewModelProvider(this).get(ViewModelListProfileArchivalAsync.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(AppResources.id.recyclerProfiles);
        setRecyclerView(recyclerView);

        Button buttonAddProfile = view.findViewById(AppResources.id.buttonAddProfile);
        // The new profile comes from the view model's createModel and opens in the same activity
        // used for editing.
        buttonAddProfile.setOnClickListener(v -> helperSaveProfile.startActivity(getViewModelListModels().createModel()));

        textViewArchiveProfiles = view.findViewById(AppResources.id.textViewArchiveProfiles);
        textViewArchiveProfiles.setOnClickListener(v -> showDialogArchive());

        // Tied to the view lifecycle, so the observer stops when the view is destroyed; an empty
        // archive list hides the text view with GONE.
        viewModelListProfileArchival.getListModelsMutableLiveData().observe(getViewLifecycleOwner(),
                profileList -> textViewArchiveProfiles.setVisibility(profileList.isEmpty() ? View.GONE : View.VISIBLE));
    }

    @Override
    public int title() {
        return AppResources.string.profiles;
    }
}
