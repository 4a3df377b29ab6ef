/*
 * Lists every active profile with five spinners that read and write that profile's client
 * notification choices. The profile list is loaded once, when the adapter is built. Each
 * ViewHolder binds a profile by first setting the spinner positions from it, then attaching
 * listeners that pass later selections to the profile's setters. Four spinners share one option
 * array from resources; the fifth offers COUNT_ITEMS generated entries.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.display.DisplayProfile;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

    /**
     * Fetched once per adapter; getItemCount and onBindViewHolder both index into this same list.
     */
    private final List<Profile> profiles = DbManager.getInstance().getDb().getRepositoryProfiles().getListActiveProfiles();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_communication, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setProfile(profiles.get(position));
    }

    @Override
    public int getItemCount() {
        return this.profiles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Number of entries in the fifth spinner, so its positions run from 0 to 24.
         */
        private static final int COUNT_ITEMS = 25;

        /**
         * Per holder and keyed by spinner view id: absent or false until that spinner's first
         * selection callback, which is skipped, and true afterwards, so later selections reach the
         * setter.
         */
        private final Map<Integer, Boolean> isUserClickSpinner = new HashMap<>();

        private TextView textViewTitle;
        private Spinner spinnerZero;
        private Spinner spinnerFirst;
        private Spinner spinnerSecond;
        private Spinner spinnerThird;
        private Spinner spinnerFourth;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            setup(itemView);
        }

        private void setup(View itemView) {
            textViewTitle = itemView.findViewById(R.id.textViewTitle);

            // One ArrayAdapter is shared by the first four spinners, so they all offer the same
            // options in the same order and their positions index the same array.
            ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_list_item_1,
                    itemView.getContext().getResources().getStringArray(R.array.setting_comunnication));
            spinnerZero = itemView.findViewById(R.id.spinnerZero);
            spinnerZero.setAdapter(itemsAdapter);
            spinnerFirst = itemView.findViewById(R.id.spinnerFirst);
            spinnerFirst.setAdapter(itemsAdapter);
            spinnerSecond = itemView.findViewById(R.id.spinnerSecond);
            spinnerSecond.setAdapter(itemsAdapter);
            spinnerThird = itemView.findViewById(R.id.spinnerThird);
            spinnerThird.setAdapter(itemsAdapter);

            spinnerFourth = itemView.findViewById(R.id.spinnerFourth);
            spinnerFourth.setAdapter(getAdapterSpinnerFourth(itemView.getContext()));
        }

        /**
         * Назначение имени профиля.
         *
         * @param profile профиль для которого назначается имя.
         */
        private void settextNameProfile(Profile profile) {
            DisplayProfile displayProfile = profile.getDisplay();
            textViewTitle.setText(displayProfile.name());
        }

        private SpinnerAdapter getAdapterSpinnerFourth(Context context) {
            String[] items = new String[COUNT_ITEMS];
            for (int i = 0; i < COUNT_ITEMS; i++) {
                // Entry 0 is the "now" text. Entry i is the notification string with every letter
                // h replaced by i; for example, i = 3 turns each h into 3.
                if (i == 0) {
                    items[i] = context.getString(R.string.now);
                } else {
                    items[i] = context.getString(R.string.setting_communication_sms_notification_1)
                            .replace("h", i + "");
                }
            }

            return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        }

        /**
         * Назначение позиции со спинернов.
         *
         * @param profile профиль чьи настройки установлены.
         */
        private void setPositionSpinner(Profile profile) {
            // Each getter's value is used directly as the index into its spinner's options.
            spinnerZero.setSelection(profile.getSelectedNotificationStartCourse());
            spinnerFirst.setSelection(profile.getPositionRecordSession());
            spinnerSecond.setSelection(profile.getSelectPositionRescheduleSession());
            spinnerThird.setSelection(profile.getSelectPositionNotificationDeleteSession());
            spinnerFourth.setSelection(profile.getSelectedTimeSessionReminderNotification());
        }

        /**
         * Назначение устанавливаемой значение в соответствии с полученной позицией со спинера.
         *
         * @param spinner Спинер.
         * @param setter  устанавливаемое значение целое.
         */
        private void setListenSpinner(Spinner spinner, Consumer<Integer> setter) {

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Android reports the initial selection once after layout. That first call per
                    // spinner is ignored so that binding does not write back to the profile; only
                    // later calls invoke the setter.
                    if (isUserClickSpinner.getOrDefault(spinner.getId(), false)) {
                        setter.accept(position);
                    }
                    // Set after the check, so only the first callback is dropped and every one
                    // after it is passed on.
                    isUserClickSpinner.put(spinner.getId(), true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        public void setProfile(Profile profile) {

            setPositionSpinner(profile);

            // Each setter receives the raw position index, the same kind of value the matching
            // getter supplied to setSelection.
            setListenSpinner(spinnerZero, profile::setSelectedNotificationStartCourse);
            setListenSpinner(spinnerFirst, profile::setPositionRecordSession);
            setListenSpinner(spinnerSecond, profile::setSelectPositionRescheduleSession);
            setListenSpinner(spinnerThird, profile::setSelectPositionNotificationDeleteSession);
            setListenSpinner(spinnerFourth, profile::setSelectedTimeSessionReminderNotification);

            settextNameProfile(profile);
        }
    }
}
