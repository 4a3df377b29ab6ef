/*
 * Collects notification settings in public fields and in a template Notification, then build()
 * copies them onto a platform Notification.Builder created for the channel and returns the built
 * Notification. Callers set contentTitle, contentText, contentIntent, priority, extras, category
 * and the people lists. They may also edit the flags, icon, sound and similar fields of
 * notification, but must do so before calling build(). Version-specific setters go through the
 * BuilderApi helper classes, and SDK checks decide how the people lists are applied. When
 * wearableActions is not empty, build() writes car-extension bundles back into extras, so calling
 * it changes this object's state.
 */
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import collection.CompactSet;

import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationBuilder {

    public final ArrayList actions;
    public int priority;
    public final ArrayList people;
    public Bundle extras;
    public String category;
    public final ArrayList legacyPeople;
    public final ArrayList wearableActions;
    public CharSequence contentTitle;
    public CharSequence contentText;
    /**
     * Template whose when, icon, flag bits, sound, lights, vibrate and delete intent are read by
     * build().
     */
    public final Notification notification;
    public PendingIntent contentIntent;
    /**
     * Always true from the constructor, and build() passes it to
     * setAllowSystemGeneratedContextualActions on API 29 and later, while setLocalOnly always
     * receives false.
     */
    public final boolean localOnly;
    public final boolean showWhen;
    public final String channelId;
    public final Context context;

    public NotificationBuilder(Context context, String channelId) {
        this.actions = new ArrayList();
        this.legacyPeople = new ArrayList();
        this.wearableActions = new ArrayList();
        this.showWhen = true;
        this.notification = new Notification();
        this.context = context;
        this.channelId = channelId;

        // The timestamp defaults to construction time, so a builder kept around and built later
        // still shows when it was created unless when is reset.
        this.notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = -1;
        this.priority = 0;
        this.people = new ArrayList();
        this.localOnly = true;
    }

    /**
     * Caps text at 5120 characters: a 6000-character string comes back as its first 5120, while a
     * shorter string or null is returned unchanged.
     */
    public static CharSequence limitText(String text) {
        if (text == null) return (CharSequence) text;
        if (text.length() > 5120) {
            return text.subSequence(0, 5120);
        }
        return (CharSequence) text;
    }

    public final Notification build() {
        ArrayList legacyPeoplePrepared;
        new ArrayList();
        Bundle wearExtrasCopy = new Bundle();
        int apiLevel = Build.VERSION.SDK_INT;
        // The platform builder is bound to channelId, and the template's fields are copied onto it
        // below.
        Notification.Builder builder = BuilderApi26.createBuilder(this.context, this.channelId);
        Notification old = this.notification;
        builder.setWhen(old.when).setSmallIcon(old.icon, old.iconLevel).setContent(old.contentView).setTicker(old.tickerText, null).setVibrate(old.vibrate).setLights(old.ledARGB, old.ledOnMS, old.ledOffMS);
        // Individual bits of the template's flags select ongoing, alert-once and auto-cancel, and
        // another bit supplies the high-priority argument of setFullScreenIntent.
        boolean isOngoing = (old.flags & 0x2) != 0;
        builder.setOngoing(isOngoing).setOnlyAlertOnce((old.flags & 0x8) != 0).setAutoCancel((old.flags & 0x10) != 0).setDefaults(old.defaults).setContentTitle(this.contentTitle).setContentText(this.contentText).setContentInfo(null).setContentIntent(this.contentIntent).setDeleteIntent(old.deleteIntent);
        boolean hasFullScreenIntent = (old.flags & 0x80) != 0;
        builder.setFullScreenIntent(null, hasFullScreenIntent).setNumber(0).setProgress(0, 0, false);
        BuilderApi23.setLargeIcon(builder, null);
        builder.setSubText(null).setUsesChronometer(false).setPriority(this.priority);
        Iterator iterator = this.actions.iterator();
        if (iterator.hasNext()) {
            throw IteratorCasts.castFailure(iterator);
        }
        // The extras are copied into a separate bundle that also receives the car extensions
        // below, but the builder itself is given this.extras.
        if (this.extras != null) {
            wearExtrasCopy.putAll(this.extras);
        }
        builder.setShowWhen(this.showWhen);
        BuilderApi20.setLocalOnly(builder, false);
        BuilderApi20.setGroup(builder, null);
        BuilderApi20.setSortKey(builder, null);
        BuilderApi20.setGroupSummary(builder, false);
        BuilderApi21.setCategory(builder, this.category);
        BuilderApi21.setColor(builder, 0);
        BuilderApi21.setVisibility(builder, 0);
        BuilderApi21.setPublicVersion(builder, null);
        BuilderApi21.setSound(builder, old.sound, old.audioAttributes);
        // Starts from people; below API 28, legacyPeople is folded in, while on 28 and later
        // legacyPeople is walked separately near the end.
        ArrayList combinedPeople = this.people;
        // Before API 28 the persons are merged into the people list
        if (apiLevel < 28) {
            if (this.legacyPeople == null) {
                legacyPeoplePrepared = null;
            } else {
                legacyPeoplePrepared = new ArrayList(this.legacyPeople.size());
                Iterator iteratorPeople = this.legacyPeople.iterator();
                if (iteratorPeople.hasNext()) {
                    throw IteratorCasts.castFailure(iteratorPeople);
                }
            }
            if (legacyPeoplePrepared != null) {
                if (combinedPeople == null) {
                    combinedPeople = legacyPeoplePrepared;
                } else {
                    // The capacity is the sum of both sizes, and legacy entries are added before
                    // people. The result becomes a new list, so the people field itself is never
                    // modified.
                    CompactSet mergerSet = new CompactSet(combinedPeople.size() + legacyPeoplePrepared.size());
                    mergerSet.addAll(legacyPeoplePrepared);
                    mergerSet.addAll(combinedPeople);
                    combinedPeople = new ArrayList(mergerSet);
                }
            }
        }
        // Each entry is cast to String before addPerson, so a non-String element throws
        // ClassCastException here.
        if (combinedPeople != null && !combinedPeople.isEmpty()) {
            Iterator iteratorPeriodic = combinedPeople.iterator();
            while (iteratorPeriodic.hasNext()) {
                String nextPerson = (String) iteratorPeriodic.next();
                BuilderApi21.addPerson(builder, nextPerson);
            }
        }
        // Reuses or creates the car extensions bundle inside extras and stores an
        // invisible_actions bundle in it and in a copy. It then writes the bundle back, so
        // this.extras is created if it was null and gains the entry.
        if (this.wearableActions.size() > 0) {
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            Bundle carExtrasBundle = this.extras.getBundle("android.car.EXTENSIONS");
            if (carExtrasBundle == null) {
                carExtrasBundle = new Bundle();
            }
            Bundle carExtrasCopy = new Bundle(carExtrasBundle);
            Bundle allCarActions = new Bundle();
            if (this.wearableActions.size() > 0) {
                Integer.toString(0);
                if (this.wearableActions.get(0) == null) {
                    new Bundle();
                    throw null;
                }
                throw new ClassCastException();
            }
            carExtrasBundle.putBundle("invisible_actions", allCarActions);
            carExtrasCopy.putBundle("invisible_actions", allCarActions);
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            this.extras.putBundle("android.car.EXTENSIONS", carExtrasBundle);
            wearExtrasCopy.putBundle("android.car.EXTENSIONS", carExtrasCopy);
        }
        int sdk = Build.VERSION.SDK_INT;
        // Must come after the car-extension block so that the updated extras reach the builder.
        builder.setExtras(this.extras);
        BuilderApi24.setRemoteInputHistory(builder, null);
        BuilderApi26.setBadgeIconType(builder, 0);
        BuilderApi26.setSettingsText(builder, null);
        BuilderApi26.setShortcutId(builder, null);
        BuilderApi26.setTimeoutAfter(builder, 0L);
        BuilderApi26.setGroupAlertBehavior(builder, 0);
        // With a channel, sound, defaults, lights and vibration are cleared, because on API 26 and
        // later the channel supplies them.
        if (!TextUtils.isEmpty(this.channelId)) {
            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
        }
        if (sdk >= 28) {
            Iterator iteratorComp = this.legacyPeople.iterator();
            if (iteratorComp.hasNext()) {
                throw IteratorCasts.castFailure(iteratorComp);
            }
        }
        // Passes localOnly, which the constructor sets to true, and clears the bubble metadata.
        if (sdk >= 29) {
            BuilderApi29.setAllowSystemGeneratedContextualActions(builder, this.localOnly);
            BuilderApi29.setBubbleMetadata(builder, null);
        }
        return builder.build();
    }
}
