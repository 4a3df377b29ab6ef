/*
 * Keeps an ordered list of message templates plus a map from template id to the same objects, so
 * that lookup by id and display order stay in step. The constructor adds five built-in templates
 * from string resources. add merges by id, delete removes only non-built-in entries, and the whole
 * list is saved as JSON through getValue and setValue. isDefault recognises the five built-in ids
 * that delete refuses to remove. Every method that changes data updates the list and the map
 * together.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.messageTemplates;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.communacations.MessageTemplate;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingTemplateList implements SettingPreference {
    private final static String KEY_PREFERENCE = "template List";
    private final List<MessageTemplate> messageTemplates = new ArrayList<>();
    private final Map<String, MessageTemplate> map = new HashMap<>();
    private final Gson gson = new Gson();

    public SettingTemplateList(){
        loadListMap();
    }

    private MessageTemplate createMessage(String id, int title, int template, int representative){
        MessageTemplate messageTemplate = new MessageTemplate(id);
        // Turns resource ids into text through the context of the database from DbManager, so that
        // database must exist before this class is constructed.
        final Resources r = DbManager.getInstance().getDb().getContext().getResources();
        messageTemplate.setTitle(r.getString(title));
        messageTemplate.setTemplate(r.getString(template));
        messageTemplate.setTemplaterepResentative(r.getString(representative));
        return messageTemplate;
    }

    /**
     * Adds without checking for an existing id, and is used only by setValue after both
     * collections are cleared. If the JSON repeats an id, both entries stay in the list, while the
     * map keeps the later one.
     */
    private void storeTemplate(MessageTemplate createdTemplate) {
        messageTemplates.add(createdTemplate);
        map.put(createdTemplate.getId(), createdTemplate);
    }

    private void loadListMap(){
        add(createMessage("CourseStartNotificationMessageTemplate", AppResources.string.title_template_message_start_session,
                AppResources.string.template_tamplate_message_record_session,
                AppResources.string.representative_message_record_session));
        add(createMessage("sessionBookingMessageTemplate", AppResources.string.title_template_message_record_session,
                AppResources.string.template_tamplate_message_record_session,
                AppResources.string.representative_message_record_session));
        add(createMessage("rescheduleNotificationTemplate", AppResources.string.title_template_reschedule_notification,
                AppResources.string.text_reschedule_record_template,
                AppResources.string.text_reschedule_notification_template_representative));
        add(createMessage("RecordDeletionNotificationTemplate",
                AppResources.string.title_session_deletion_notification_template,
                AppResources.string.text_session_deletion_notification_template,
                AppResources.string.text_session_deletion_notification_template_representative));
        add(createMessage("SessionReminderTemplate",
                AppResources.string.title_session_reminder_notification_template,
                AppResources.string.text_session_reminder_notification_template,
                AppResources.string.text_session_reminder_notification_template_representative));
    }

    public void add(MessageTemplate template){
        if (template != null) {
            final MessageTemplate msg = map.getOrDefault(template.getId(), null);
            // When the id is already known, the stored instance is updated in place. Its list
            // position and any references to it stay the same, and the object passed in is not
            // kept.
            if (msg != null){
                msg.setTitle(template.getTitle());
                msg.setTemplate(template.getTemplate());
                msg.setTemplaterepResentative(template.getTemplaterepResentative());
            } else {
                messageTemplates.add(template);
                map.put(template.getId(), template);
            }
        }
    }

    public void delete(MessageTemplate template){
        // Built-in ids are never removed. Removal matches by id, so a different object with the
        // same id still deletes the stored one.
        if (template != null && !isDefault(template)) {
            final MessageTemplate msg = map.getOrDefault(template.getId(), null);
            if (msg != null){
                messageTemplates.remove(msg);
                map.remove(msg.getId());
            }
        }
    }

    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }

    public List<MessageTemplate> getMessageTemplates() {
        // Returns a read-only copy, so callers cannot change the internal list and do not see
        // later changes. A null element makes requireNonNull throw NullPointerException.
        final List<MessageTemplate> list = new ArrayList<>(messageTemplates.size());
        for (MessageTemplate template : messageTemplates) {
            list.add(Objects.requireNonNull(template));
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public String getValue() {
        return gson.toJson(messageTemplates);
    }

    public boolean isDefault(MessageTemplate template){
        if (template == null) return false;
        return "CourseStartNotificationMessageTemplate".equals(template.getId()) ||
                "sessionBookingMessageTemplate".equals(template.getId()) ||
                "rescheduleNotificationTemplate".equals(template.getId()) ||
                "RecordDeletionNotificationTemplate".equals(template.getId()) ||
                "SessionReminderTemplate".equals(template.getId());

    }

    @Override
    public void setValue(String value) {
        if (value != null && !value.isEmpty()) {
            // Parsing happens before clearing, so if Gson throws, the current templates stay.
            // Stored JSON replaces the built-in set completely, so a built-in id that is missing
            // from it is dropped.
            final List<MessageTemplate> templates = gson.fromJson(value, new TypeToken<List<MessageTemplate>>() {}.getType());
            messageTemplates.clear();
            map.clear();
            templates.forEach(this::storeTemplate);
        }
    }
}
