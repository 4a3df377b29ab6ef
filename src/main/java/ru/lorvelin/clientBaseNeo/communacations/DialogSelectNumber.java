/*
 * Dialog for picking one phone number from several clients: a spinner lists the clients by display
 * name, and a list below shows the phones of the selected one. Clients arrive in the fragment
 * arguments as a Deliverer list. Tapping a phone passes it to selectNumber, which each subclass
 * implements, and then closes the dialog.
 */
package ru.lorvelin.clientBaseNeo.communacations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.AdapterTextView;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;

public abstract class DialogSelectNumber extends DialogBasic {

    /**
     * Rows are bound by setItem, so each click handler captures that row's own Phone.
     */
    private final AdapterTextView<Phone> adapterTextView = new AdapterTextView<>(this::setItem);
    private ArrayAdapter<String> adapter;
    /**
     * Spinner positions index into this list, because the spinner adapter is built from it in the
     * same order.
     */
    List<Client> clients;

    public abstract void selectNumber(Phone phone);

    //--------------------------------СТАТИЧЕСКИЕ--------------------------------------------

    private static String clientDisplayName(Client client) {
        return client.getDisplay().appearanceNameArchivelStatus();
    }

//--------------------------------ПРИВАТНЫЕ--------------------------------------------

    public void setItem(TextView textView, Phone model) {
        String display = model.getDisplay().listModels();
        textView.setText(display);
        textView.setOnClickListener(v -> {
            selectNumber(model);
            dismiss();
        });
    }

//--------------------------------ПЕРЕОПРЕДЕЛЕНИЕ--------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Deliverer bundle = new Deliverer().setBundle(getArguments());
        clients = bundle.getListModels(Client.class);
        // With no clients there is nothing to choose, so the dialog dismisses itself before
        // building the adapters.
        if (clients == null || clients.isEmpty()) {
            dismiss();
            return;
        }
        adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1,
                clients.stream().map(DialogSelectNumber::clientDisplayName).toArray(String[]::new));
        // The first client's phones are shown up front, matching the spinner's initial position 0.
        adapterTextView.setItems(clients.get(0).getListPhones());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.spinner_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) { // Как только диалоговое окно готово, загружаем в него данные из адаптеров
        super.onViewCreated(view, savedInstanceState);
        Spinner spinner = view.findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setAdapter(adapterTextView);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Swaps the phone list whenever another client is chosen.
                adapterTextView.setItems(clients.get(position).getListPhones());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

}
