/*
 * Shows the saved message templates as a list in a dialog and opens an edit dialog for a new
 * template or for a tapped one. The view model reads the list from the SettingTemplateList in
 * Preferences when it is built, and again after each delete or save, and pushes it into its
 * LiveData. The dialog observes that LiveData for the life of its view and turns each template
 * into an adapter row whose click opens DialogAddMessageTemplate with that template.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter3;
import ru.lorvelin.clientBaseNeo.communacations.MessageTemplate;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.messageTemplates.SettingTemplateList;

public class DialogListMessageTemplates extends DialogBasic{

    /**
     * Created in the constructor rather than in onViewCreated, so the same adapter is attached to
     * the RecyclerView again whenever the view is rebuilt.
     */
    private final Adapter3 adapter;

    public DialogListMessageTemplates() {
        adapter = new Adapter3();
    }

    public static DialogListMessageTemplates getInstance() {
        return new DialogListMessageTemplates();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_list_message_templates, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.buttonAdd).setOnClickListener(this::openNewTemplateDialog);
        ((RecyclerView)view.findViewById(R.id.list)).setAdapter(adapter);
        // The view model is scoped to the activity, not to this dialog, so the same instance
        // outlives the dialog and is shared with any fragment of that activity that asks for this
        // class.
        final ViewModelListMessageTemplates viewModelListMessageTemplates = new ViewModelProvider(requireActivity()).get(ViewModelListMessageTemplates.class);
        // Observing with the view lifecycle owner stops updates once the view is destroyed, and
        // LiveData delivers its current value at once if it already holds one.
        getListMessageTemplates(viewModelListMessageTemplates).observe(getViewLifecycleOwner(), this::observeListMessageTemplates);
    }

    private static MutableLiveData<List<MessageTemplate>> getListMessageTemplates(ViewModelListMessageTemplates viewModelListMessageTemplates) {
        return viewModelListMessageTemplates.listMessageTemplates;
    }

    public void openNewTemplateDialog(View view) {
        // A freshly built MessageTemplate opens the add dialog with no existing template, and the
        // null tag adds the dialog to the fragment manager without a tag.
        DialogAddMessageTemplate.getInstance(new MessageTemplate()).show(requireActivity().getSupportFragmentManager(), null);
    }

    public void openTemplateDialog(MessageTemplate messageTemplate) {
        DialogAddMessageTemplate.getInstance(messageTemplate).show(requireActivity().getSupportFragmentManager(), null);
    }

    private void observeListMessageTemplates(List<MessageTemplate> listMessageTemplates) {
        // Each published list replaces the rows; a null list leaves none.
        adapter.clear();
        if(listMessageTemplates != null)
        for (MessageTemplate messageTemplate : listMessageTemplates){
            // Each lambda captures its own template, so tapping a row opens exactly that template;
            // the last two constructor arguments are passed as null.
            Adapter3.Item item = new Adapter3.Item(messageTemplate.getTitle(), () -> openTemplateDialog(messageTemplate), null, null);
            adapter.add(item);
        }
    }

    /**
     * Preferences and the SettingTemplateList are fetched once in the constructor, so every method
     * here reads and changes that same setting object. Each change is written back before the list
     * is published again.
     */
    public static class ViewModelListMessageTemplates extends ViewModel{

        private final MutableLiveData<List<MessageTemplate>> listMessageTemplates;
        private final Preferences preferences;
        private final SettingTemplateList settingTemplateList;

        public ViewModelListMessageTemplates() {
            listMessageTemplates = new MutableLiveData<>();
            preferences = Preferences.getPreferences();
            settingTemplateList = preferences.getSetting(SettingTemplateList.class);
            setListMessageTemplates();
        }

        private void setListMessageTemplates() {
            // Called after every change, so observers receive the list as read again from the
            // setting object.
            listMessageTemplates.setValue(settingTemplateList.getMessageTemplates());
        }

        public void delete(MessageTemplate messageTemplate) {
            // The template is removed, the whole setting is persisted through saveSoundAndVibrate,
            // and only then is the list republished, so observers see the stored state.
            settingTemplateList.delete(messageTemplate);
            preferences.saveSoundAndVibrate(settingTemplateList);
            setListMessageTemplates();
        }

        public boolean isDefault(MessageTemplate messageTemplate) {
            // The answer comes entirely from SettingTemplateList.
            return settingTemplateList.isDefault(messageTemplate);
        }

        public void save(MessageTemplate messageTemplate) {
            // Follows the same order as delete: add, persist the whole setting, then republish the
            // list.
            settingTemplateList.add(messageTemplate);
            preferences.saveSoundAndVibrate(settingTemplateList);
            setListMessageTemplates();
        }
    }
}
