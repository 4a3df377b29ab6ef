/*
 * Shows one day of the schedule as a list of sessions and free slots, with controls to move
 * between days, filter by profile and free time, and open a session. A SelectedDate view model
 * holds the day; observeDate copies every change into the ViewModelListSessionSchedule, which
 * reloads the list, and observeListModelssFromDb then refreshes and announces the count and sum
 * line. Two adapter modes exist: in text mode the day controls are enabled and
 * FilterListSessionTextAdapter applies, while in checkbox mode they are disabled,
 * FilterListSessionsCheckAdapter applies, and the group action menu acts on the checked sessions.
 * A session whose insert time is null or blank is treated as a free slot throughout.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import android.Manifest;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModels;
import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModelsText;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.display.DisplaySession;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.FragmentListModels;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.DeletedListActionMenuItem;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.GroupDuplacationMenuItem;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.GroupRescheduleActionMenuItem;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.MakePaymentsActionMenuItem;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.SendSmsReminder;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.permissions.Permission;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleWorkingDays;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels2.profile.ViewModelListProfilesForSpinnerActive;
import ru.lorvelin.clientBaseNeo.viewModels2.session.ViewModelListSessionSchedule;

public class FragmentListSessions extends FragmentListModels<Session> {
    /**
     * Formats the day in the spoken count announcement as the full weekday name followed by
     * day.month, e.g. "Monday 05.03" in an English locale.
     */
    private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEEE dd.MM");
    Button buttonNextDay;
    private CheckBox checkBoxFreeTime;
    private Spinner spinnerProfiles;
    /**
     * Holds the day being shown; it must be created before createViewModelListModels runs, because
     * that method reads its current value.
     */
    private SelectedDate selectedDate;
    private TextView textViewDate;
    private ViewModelListProfilesForSpinnerActive listProfilesSpinner;
    private Button buttonBackDay;

    /**
     * The same object as getListModels(), cast once in onCreate so the date can be set and the
     * count and price sum read.
     */
    private ViewModelListSessionSchedule sessionSchedule;
    private TextView textViewListSessionCount;
    private Permission permissionSendSMS;
    private ActivityLauncherHelper2 helperCardSession;
    private ActivityLauncherHelper2 helperSaveSession;

    @Override
    public View.AccessibilityDelegate getTextDelegat(Session item) {
        // Free slots get no accessibility delegate; only real sessions use the base class one.
        if (item.getTimeInsert() == null || item.getTimeInsert().trim().isEmpty())
            return null;
        return super.getTextDelegat(item);
    }

    @Override
    public void onBindItemCheckBox(CheckBox checkBox, Session session) {
        super.onBindItemCheckBox(checkBox, session);

        // The checkbox label joins time, client, service names and price with ", ", e.g. "10:00,
        // Ivanov, Haircut, 500".
        String text = getTextCheckBoxd(session);
        checkBox.setText(text);
    }

    @Override
    public void onBindItemTextView(TextView textView, Session session) {
        super.onBindItemTextView(textView, session);
        textView.setOnClickListener(view -> onItemClickView(session, view));

        // Can only turn the view off: a view that is already disabled is never re-enabled here.
        if (textView.isEnabled())
            textView.setEnabled(getEnabled(session));
    }

    @Override
    public boolean onLongClickTextViewItem(Session session) {
        // Free slots cannot start multi-selection; for real sessions the free-time box is cleared
        // first, so its listener re-applies the text filter before the base class runs.
        if (session.getTimeInsert() == null || session.getTimeInsert().trim().isEmpty()) return false;
        checkBoxFreeTime.setChecked(false);
        return super.onLongClickTextViewItem(session);
    }

    private void backDay() {
        selectedDate.backDay();
        soundResponse();
    }

    /**
     * Turns press-and-hold into stepping through working days: the target offset grows while the
     * finger is down and only becomes the selected date on release or when the finger slides away.
     */
    private void buttonSetOnTouchListener(final Button button) {
        final Handler handler = new Handler();

        // One-element arrays act as mutable holders, because the anonymous classes below can only
        // capture effectively final locals.
        final Runnable[] repeatRunnable = new Runnable[1];
        final boolean[] isButtonPressed = {false};

        final float[] startX = new float[1];
        final float[] startY = new float[1];

        // Определение порога движения
        final int touchSlop = ViewConfiguration.get(button.getContext()).getScaledTouchSlop();

        button.setOnTouchListener(new View.OnTouchListener() {
            // Offset in days built up by the repeating task; each button gets its own listener
            // instance and so its own counter.
            private int count;

            // Applies the built-up offset to the current date, vibrates, and resets the offset to
            // 0 for the next press.
            private void setDay() {
                selectedDate.setDate(selectedDate.getDateMutableLiveData().getValue().plusDays(count));
                Sound.vibrateDevice(getContext().getApplicationContext());
                count = 0;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startX[0] = event.getX();
                        startY[0] = event.getY();

                        isButtonPressed[0] = true;
                        // Each tick moves the offset one day in the button's direction and keeps
                        // moving until the day falls on a configured working day. For example,
                        // from Friday with Monday to Friday working, nextDay tries +1 Saturday and
                        // +2 Sunday, then stops at +3 Monday, which is announced.
                        repeatRunnable[0] = new Runnable() {
                            @Override
                            public void run() {
                                if (isButtonPressed[0]) {
                                    SettingScheduleWorkingDays setting = getPreferences().getSetting(SettingScheduleWorkingDays.class);
                                    LocalDate date = selectedDate.getDateMutableLiveData().getValue();
                                    do {
                                        if (v.getId() == R.id.buttonNextDay) count++;
                                        else count--;
                                    } while (!setting.getWorkingDays().contains(date.plusDays(count).getDayOfWeek()));

                                    // The announced day is only a preview; selectedDate is
                                    // untouched until setDay runs.
                                    textViewDate.announceForAccessibility(date.plusDays(count)
                                            .format(DateTimeFormatter.ofPattern("dd MMMM")));
                                    Sound.getInstance().page();
                                    // Repeats once a second while the finger stays down.
                                    handler.postDelayed(this, 1000);
                                }
                            }
                        };
                        // The first step only comes after half a second, so a short press adds no
                        // offset.
                        handler.postDelayed(repeatRunnable[0], 500); // Задержка перед первым запуском
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // A slide beyond the system touch slop stops the repeat and commits
                        // whatever offset has built up so far.
                        if (isButtonPressed[0]) {
                            float moveX = event.getX();
                            float moveY = event.getY();
                            float deltaX = Math.abs(moveX - startX[0]);
                            float deltaY = Math.abs(moveY - startY[0]);

                            // Если палец сдвинулся больше, чем на touchSlop, отменяем long press
                            if (deltaX > touchSlop || deltaY > touchSlop) {
                                isButtonPressed[0] = false;
                                setDay();
                                handler.removeCallbacks(repeatRunnable[0]);
                            }
                        }
                        // Returning true consumes every move event, so the view's own touch
                        // handling does not see it.
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        boolean wasPressed = isButtonPressed[0];
                        isButtonPressed[0] = false;
                        handler.removeCallbacks(repeatRunnable[0]);

                        // Only a real release commits the offset, and a short press runs the
                        // click listener; ACTION_CANCEL just stops the repeating task and drops
                        // the offset.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (wasPressed && count == 0) v.performClick();
                            else setDay();
                        }
                        count = 0;
                        return true;

                }
                return false;
            }


        });


    }

    /**
     * The profile id is null when the spinner is not bound yet or has no profile at the selected
     * position.
     */
    private Filter<Session> getFilterCheckAdapter() {
        Model profile = spinnerProfiles == null ? null : listProfilesSpinner.getProfileByPosition(spinnerProfiles.getSelectedItemPosition());
        String idProfile = profile == null ? null : profile.getId();
        return new FilterListSessionsCheckAdapter(idProfile);
    }

    private FilterListSessionTextAdapter getFilterTextAdapter() {
        // Free-time filtering is off until the checkbox exists and is checked.
        boolean freeEnabled = checkBoxFreeTime != null && checkBoxFreeTime.isChecked();
        Model profile = spinnerProfiles == null ? null : listProfilesSpinner.getProfileByPosition(spinnerProfiles.getSelectedItemPosition());
        String idProfile = profile == null ? null : profile.getId();
        return new FilterListSessionTextAdapter(freeEnabled, idProfile);
    }

    public static FragmentListSessions getInstance() {
        return new FragmentListSessions();
    }

    private String getTextCheckBoxd(Session session) {
        DisplaySession ds = session.getDisplay();

        return new StringJoiner(", ")
                .add(ds.time())
                .add(ds.client())
                .add(ds.namesServices())
                .add(ds.prise()).toString();
    }

    private void initButtons(View v) {
        buttonBackDay = v.findViewById(R.id.buttonBackDay);
        buttonBackDay.setOnClickListener(this::onBackDayClick);

        buttonNextDay = v.findViewById(R.id.buttonNextDay);
        buttonNextDay.setOnClickListener(this::onNextDayClick);

        // Both buttons share the long-press logic; the handler reads the view id to know which way
        // to step.
        buttonSetOnTouchListener(buttonNextDay);
        buttonSetOnTouchListener(buttonBackDay);
    }

    private void initHelpers() {
        helperCardSession = new ActivityLauncherHelper2(this, CardSessionActivity.class, null, null);
        helperSaveSession = new ActivityLauncherHelper2(this, SaveSessionActivity.class, null, null);
    }

    private void initTextViewListSessionCount(View v) {
        textViewListSessionCount = v.findViewById(R.id.textViewListSessionCount);
    }

    private void initTextViewSelectDay(View v) {
        textViewDate = v.findViewById(R.id.textViewDate);
        textViewDate.setOnClickListener(this::onSelectDateClick);
        textViewDate.setOnLongClickListener(this::onSelectDayNowLongClick);

        // Adds a custom accessibility action, labelled with the date_now string, that jumps to
        // today just as a long press on the date does.
        textViewDate.setAccessibilityDelegate(new Delegat(new int[]{R.id.action_multi_select}, new String[]{getString(R.string.date_now)},
                new Supplier[]{() -> selectDayNow()}));
    }

    private void onFreeTimeCheckChanged(CompoundButton compoundButton, boolean b) {
        setFilter(getFilterTextAdapter());
    }

    void onBackDayClick(View v) {
        backDay();
    }

    void onNextDayClick(View v) {
        nextDay();
    }

    void onSelectDateClick(View v) {
        onClickTextViwDate();
    }

    private boolean onSelectDayNowLongClick(View v) {
        return selectDayNow();
    }

    public void onItemClickView(Session session, View view) {
        onClickItem(session);
    }

    private void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months run from 0 to 11 and LocalDate months from 1 to 12, so March arrives
        // as 2 and is passed on as 3.
        selectedDate.onDateSetListener(year, month + 1, dayOfMonth);
    }

    public void onProfilesUpdated(Spinner s, List<String> list) {
        ArrayAdapter<String> adapter = new ArrayAdapter(requireActivity(),
                android.R.layout.simple_list_item_1, list);
        s.setAdapter(adapter);
        // With a single entry there is nothing to choose, so the spinner is hidden.
        s.setVisibility(list.size() == 1 ? View.GONE : View.VISIBLE);
    }

    private void nextDay() {
        selectedDate.nextDay();
        soundResponse();
    }

    private void observeDate(LocalDate d) {
        // Null values are ignored, so the list is never asked to load a day that does not exist.
        if (d == null) return;
        textViewDate.setText(d.format(CalendarCB.FORMATER_SCHEDULE_DAY));
        sessionSchedule.setDate(d);
    }

    private void onClickTextViwDate() {
        LocalDate localDate = selectedDate.getDateMutableLiveData().getValue();
        if (localDate == null) return;
        // Month.ordinal() is zero-based, which is the month form DatePickerDialog expects;
        // onDateSet converts it back.
        DatePickerDialog d = new DatePickerDialog(getActivity(),
                this::onDateSet,
                localDate.getYear(),
                localDate.getMonth().ordinal(),
                localDate.getDayOfMonth());
        d.show();
    }

    boolean selectDayNow() {
        selectedDate.now();
        Sound.vibrateDevice(getContext());
        // True marks the long click as handled, so no ordinary click follows it.
        return true;
    }

    private void setupSpinnerProfiles(Spinner s) {
        listProfilesSpinner.getNamesProfiles().observe(getViewLifecycleOwner(), list -> onProfilesUpdated(s, list));

        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Any profile change rebuilds the text-mode filter with the newly selected profile
                // id.
                setFilter(getFilterTextAdapter());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    private void soundResponse() {
        Sound.getInstance().page();
    }

    private void textViewListSessionCountAnnounceForAccessibility() {
        // The announcement is made only once the list has loaded, and it speaks the day in front
        // of the count text, e.g. "Monday 05.03 5 sessions, 2500".
        if (getListModels().isLoaded()) {
            String days = selectedDate.getDateMutableLiveData().getValue().format(formatter);
            String text = days + " " + textViewListSessionCount.getText();
            textViewListSessionCount.announceForAccessibility(text);
        }
    }

    private void textViewListSessionCountSetText() {
        // Builds "count, word, sum", e.g. 5 sessions priced 2500 in total become "5 <sessions_1
        // text>, " followed by Statistics.priceToString(2500).
        String text = sessionSchedule.getCountSessions() + " " + getString(R.string.sessions_1) + ", " +
                Statistics.priceToString(sessionSchedule.getSumPrices());
        textViewListSessionCount.setText(text);
    }

    public CheckBox createCheckBoxFreeTime(View view) {
        CheckBox cb = view.findViewById(R.id.checkBoxListRecordsFreeTime);
        cb.setOnCheckedChangeListener(this::onFreeTimeCheckChanged);
        return cb;
    }

    public SelectedDate createSelectedDate(ViewModelProvider provider) {
        return provider.get(SelectedDate.class);
    }

    @Override
    public ViewModelListModelsAsync<Session> createViewModelListModels() {
        ViewModelListSessionSchedule vm = new ViewModelProvider(this).get(ViewModelListSessionSchedule.class);
        // Seeds the schedule view model with the currently selected day; later changes arrive
        // through observeDate.
        vm.setDateNotLoad(selectedDate.getDateMutableLiveData().getValue());
        return vm;
    }

    /**
     * Rules in order: null is disabled; a free slot is always enabled; a session without a client
     * is disabled; otherwise the session is enabled only if its profile exists, is not archival
     * and has access.
     */
    public boolean getEnabled(Session s) {
        if (s == null)
            return false;
        if (s.getTimeInsert() == null || s.getTimeInsert().trim().isEmpty())
            return true;
        if (s.getClient() == null)
            return false;

        Profile p = s.getProfile();
        if (p != null && !p.isArchival() && p.isAccess())
            return true;
        else
            return false;
    }

    @Override
    public List<ActionMenuItem> getListActionsMenuItems() {
        // The delete action gets its own copy of the selection, while the payment, SMS, duplicate
        // and reschedule actions share the live list.
        final List<Session> checkedItems = getListModelsSelected().getValue();
        List<ActionMenuItem> actions = new ArrayList<>(super.getListActionsMenuItems());

        // Replaces the first action supplied by the base class; set(0) needs that list to hold at
        // least one item.
        actions.set(0, new DeletedListActionMenuItem(requireActivity(), new ArrayList<>(checkedItems)));
        actions.add(new MakePaymentsActionMenuItem(requireActivity(), checkedItems));
        actions.add(new SendSmsReminder(permissionSendSMS, checkedItems));
        actions.add(new GroupDuplacationMenuItem(requireActivity(), checkedItems));
        actions.add(new GroupRescheduleActionMenuItem(requireActivity(), checkedItems));

        return actions;
    }

    @Override
    public int getResourceMenuToolbar() {
        return R.menu.menu_list_sessions;
    }

    @Override
    public void observeAdapter(AdapterListModels<Session, ?> s) {
        super.observeAdapter(s);
        // Compares exact class names, so only AdapterListModelsText itself counts as text mode,
        // and a subclass of it would be handled as checkbox mode.
        boolean isTextMode = s.getClass().getName().equals(AdapterListModelsText.class.getName());
        if (isTextMode) {
            setFilter(getFilterTextAdapter());
        } else
            setFilter(getFilterCheckAdapter());
        // The day, profile and free-time controls only work in text mode.
        setEnabledView(isTextMode);
    }

    @Override
    public void observeListModelssFromDb(List<Session> list) {
        super.observeListModelssFromDb(list);
        // The list can arrive before onViewCreated has bound the count view, so updating is
        // skipped until it exists.
        if (textViewListSessionCount != null) {
            textViewListSessionCountSetText();
            // Posting defers the announcement until the new text is set and the view has processed
            // it.
            textViewListSessionCount.post(this::textViewListSessionCountAnnounceForAccessibility);
        }
    }

    public void onClickItem(Session s) {
        Deliverer d = new Deliverer();

        // A null insert time marks a free slot; it gets the spinner's profile if one is selected
        // and opens the save screen, while a real session opens its card.
        if (s.getTimeInsert() == null) {
            Model p = listProfilesSpinner.getProfileByPosition(spinnerProfiles.getSelectedItemPosition());
            if (p != null)
                s.setIdProfile(p.getId());
            d.setModel(s);
            helperSaveSession.launch(d);
            // Clearing the box triggers onFreeTimeCheckChanged, so the list returns to its normal
            // filter.
            checkBoxFreeTime.setChecked(false);
        } else {
            d.setModel(s);
            helperCardSession.launch(d);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ViewModelProvider p = new ViewModelProvider(this);
        selectedDate = createSelectedDate(p);
        // selectedDate must exist before super.onCreate, because createViewModelListModels reads
        // it.
        super.onCreate(savedInstanceState);
        // The cast holds because createViewModelListModels returns a ViewModelListSessionSchedule.
        sessionSchedule = (ViewModelListSessionSchedule) getListModels();
        // The SMS permission is handed to the SendSmsReminder menu action.
        permissionSendSMS = new Permission(this, new String[]{Manifest.permission.SEND_SMS}, null);
        listProfilesSpinner = p.get(ViewModelListProfilesForSpinnerActive.class);
        listProfilesSpinner.setCheckItemAll(true);
        listProfilesSpinner.load();
        initHelpers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_sessions, container, false);
        return v;
    }

    /**
     * @return заголовок фрагмента.
     */
    @Override
    public int title() {
        return R.string.schedule;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        checkBoxFreeTime = createCheckBoxFreeTime(v);
        spinnerProfiles = v.findViewById(R.id.spinner);
        setupSpinnerProfiles(spinnerProfiles);

        initTextViewSelectDay(v);
        // The date view is bound before the buttons and before the date observer, because both the
        // touch handler and observeDate write to it.
        initButtons(v);

        // Observing with the view lifecycle also delivers the current day once the view starts,
        // which sets the label and the schedule date.
        selectedDate.getDateMutableLiveData().observe(getViewLifecycleOwner(), this::observeDate);


        initTextViewListSessionCount(v);
    }

    /**
     * buttonBackDay is set in the same place as buttonNextDay, so one null check covers both.
     */
    public void setEnabledView(boolean b) {
        if (checkBoxFreeTime != null) checkBoxFreeTime.setEnabled(b);
        if (spinnerProfiles != null) spinnerProfiles.setEnabled(b);
        if (textViewDate != null) textViewDate.setEnabled(b);
        if (buttonNextDay != null) {
            buttonNextDay.setEnabled(b);
            buttonBackDay.setEnabled(b);
        }
    }
}
