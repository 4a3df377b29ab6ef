/*
 * One Parcelable.Creator serves fifteen types. The kind passed to the constructor chooses both the
 * object createFromParcel rebuilds and the typed array newArray allocates, so the two switches
 * must keep the same numbering. Each branch reads values in the exact order and format the
 * matching writer used, because a Parcel carries no field names and one read out of order shifts
 * every later value. Some kinds let a constructor read first and then read further fields after
 * it.
 */
package R;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.b_2;
import androidx.fragment.app.c_2;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.j0_2;
import androidx.fragment.app.n0_2;
import androidx.versionedparcelable.ParcelImpl;

import com.google.android.material.datepicker.d_2;
import com.google.android.material.datepicker.o_2;

import java.util.ArrayList;
import java.util.Locale;

import badge.BadgeSettings;
import checks.NullChecks;
import widget.ParcelableBoolean;

public final class ParcelableCreator implements Parcelable.Creator {

    public final int kind;


    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {

        switch (kind) {
            case 0:

                // The constructor consumes its part of the parcel first, so the int that follows
                // must come after it.
                ParcelableState state = new ParcelableState(parcel);
                state.value = parcel.readInt();

                return state;

            case 1:
                // Kinds 1, 2, 5 and 12 leave all reading to the type's own parcel constructor.
                return new b_2(parcel);

            case 2:
                return new c_2(parcel);

            case 3:

                d0_2 launchedInfo = new d0_2();
                // Reads one string and then one int; swapping these two reads would misread both.
                launchedInfo.a = parcel.readString();
                launchedInfo.g = parcel.readInt();

                return launchedInfo;

            case 4:
                final j0_2 managerState = new j0_2();
                managerState.j = null;
                managerState.k = new ArrayList<>();
                managerState.l = new ArrayList<>();
                // Eight values are read in fixed order: two string lists, a typed array, an int, a
                // string, another string list, then two typed lists, each built with the CREATOR
                // of its element type.
                managerState.a = parcel.createStringArrayList();
                managerState.g = parcel.createStringArrayList();
                managerState.h = parcel.createTypedArray(b_2.CREATOR);
                managerState.i = parcel.readInt();
                managerState.j = parcel.readString();
                managerState.k = parcel.createStringArrayList();
                managerState.l = parcel.createTypedArrayList(c_2.CREATOR);
                managerState.m = parcel.createTypedArrayList(d0_2.CREATOR);
                return managerState;

            case 5:
                return new n0_2(parcel);

            case 6:
                NullChecks.checkParameter("parcel", parcel);
                int resultCode = parcel.readInt();
                // An int flag comes before the Intent: 0 means no Intent was written and data
                // stays null, and any other value means an Intent follows.
                Intent data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);

                return new launch.LaunchRequest(data, resultCode);

            case 7:
                NullChecks.checkParameter("inParcel", parcel);
                // The IntentSender is read with its own class loader and passed to
                // NullChecks.checkNotNull before the cast. The fill-in Intent may be null, because
                // readParcelable returns null for an entry written as null.
                Parcelable parcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                NullChecks.checkNotNull(parcelable);
                IntentSender sender = (IntentSender) parcelable;
                Intent fillInIntent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
                int flagsMask = parcel.readInt();
                int flagsValues = parcel.readInt();
                return new launch.SenderRequest(sender, fillInIntent, flagsMask, flagsValues);

            case 8:

                // The read order is three o_2 values, a d_2, then an int, but the constructor
                // takes the d_2 before the third o_2, so both orders must be kept when editing.
                o_2 startMonth = (o_2) parcel.readParcelable(o_2.class.getClassLoader());
                o_2 endMonth = (o_2) parcel.readParcelable(o_2.class.getClassLoader());
                o_2 openMonth = (o_2) parcel.readParcelable(o_2.class.getClassLoader());
                d_2 validator = (d_2) parcel.readParcelable(d_2.class.getClassLoader());
                int firstDayOfWeek = parcel.readInt();
                return new com.google.android.material.datepicker.b_2(startMonth, endMonth, validator, openMonth, firstDayOfWeek);

            case 9:

                long timeMillis = parcel.readLong();
                return new d_2(timeMillis);

            case 10:
                // Java evaluates arguments left to right, so the first int read becomes the first
                // argument to o_2.a.
                return o_2.a(parcel.readInt(), parcel.readInt());

            case 11:
                ParcelableBoolean savedState = new ParcelableBoolean(parcel);
                boolean flag;
                // The flag is stored as a single byte, and any non-zero value reads as true.
                if (parcel.readByte() != 0) {
                    flag = true;
                } else {
                    flag = false;
                }

                savedState.flag = flag;

                return savedState;

            case 12:

                return new ParcelImpl(parcel);

            case 13:
                BadgeSettings settings = new BadgeSettings(0);
                settings.numberOfLines = 255;
                settings.maxCharacterCount = -2;
                settings.maxNumber = -2;
                settings.alpha = -2;
                settings.visible = Boolean.TRUE;
                // Twenty-nine values follow in a fixed order, mixing ints, strings and serialized
                // values, so adding or moving one needs the same change on the writing side.
                // readSerializable returns null for a value written as null, so the boxed Integer,
                // Boolean and Locale fields may end up null. A value of another type throws
                // ClassCastException at the cast.
                settings.resId = parcel.readInt();
                settings.backgroundColor = (Integer) parcel.readSerializable();
                settings.badgeTextColor = (Integer) parcel.readSerializable();
                settings.backgroundColorAttrDefaultResId = (Integer) parcel.readSerializable();
                settings.backgroundColorAttrResId = (Integer) parcel.readSerializable();
                settings.textColorAttrDefaultResId = (Integer) parcel.readSerializable();
                settings.textColorAttrResId = (Integer) parcel.readSerializable();
                settings.badgeRadius = (Integer) parcel.readSerializable();
                settings.numberOfLines = parcel.readInt();
                settings.text = parcel.readString();
                settings.maxCharacterCount = parcel.readInt();
                settings.maxNumber = parcel.readInt();
                settings.alpha = parcel.readInt();
                settings.contentDescriptionNumberless = parcel.readString();
                settings.contentDescriptionText = parcel.readString();
                settings.contentDescriptionQuantityStrings = parcel.readInt();
                settings.horizontalPositionFactor = (Integer) parcel.readSerializable();
                settings.horizontalPositionFactor2Digits = (Integer) parcel.readSerializable();
                settings.horizontalPositionFactor3Digits = (Integer) parcel.readSerializable();
                settings.verticalPositionFactor = (Integer) parcel.readSerializable();
                settings.verticalPositionFactor2DigitsNonShifted = (Integer) parcel.readSerializable();
                settings.verticalPositionFactor2andOverDigitsShifted = (Integer) parcel.readSerializable();
                settings.horizontalShiftPerDigit = (Integer) parcel.readSerializable();
                settings.autoHideBadge = (Integer) parcel.readSerializable();
                settings.visibleIfZero = (Integer) parcel.readSerializable();
                settings.showIfZero = (Integer) parcel.readSerializable();
                settings.visible = (Boolean) parcel.readSerializable();
                settings.locale = (Locale) parcel.readSerializable();
                settings.horizontalShiftSetSpacing = (Boolean) parcel.readSerializable();

                return settings;

            default:

                // Any kind outside 0 to 13 lands here. After the constructor reads its part,
                // readValue yields a tagged value that is cast to Integer, so a null entry gives
                // null and a non-Integer entry throws ClassCastException.
                saved.SavedValueState valueState = new saved.SavedValueState(parcel);
                valueState.value = (Integer) parcel.readValue(saved.SavedValueState.class.getClassLoader());

                return valueState;

        }
    }

    /**
     * Allocates an array of size null slots, typed for the same kind as createFromParcel; the
     * casts to Object[] change nothing at run time.
     */
    @Override
    public final Object[] newArray(int size) {
        Object[] result;
        switch (kind) {
            case 0:
                result = ((Object[]) (new ParcelableState[size]));
                return result;
            case 1:

                result = ((Object[]) (new b_2[size]));

                return result;
            case 2:

                result = ((Object[]) (new c_2[size]));

                return result;
            case 3:

                result = ((Object[]) (new d0_2[size]));
                return result;

            case 4:

                result = ((Object[]) (new j0_2[size]));

                return result;

            case 5:

                result = ((Object[]) (new n0_2[size]));

                return result;

            case 6:

                result = ((Object[]) (new launch.LaunchRequest[size]));

                return result;

            case 7:

                result = ((Object[]) (new launch.SenderRequest[size]));

                return result;

            case 8:

                result = ((Object[]) (new com.google.android.material.datepicker.b_2[size]));

                return result;

            case 9:

                result = ((Object[]) (new d_2[size]));

                return result;

            case 10:

                result = ((Object[]) (new o_2[size]));

                return result;

            case 11:

                result = ((Object[]) (new ParcelableBoolean[size]));

                return result;

            case 12:

                result = ((Object[]) (new ParcelImpl[size]));

                return result;

            case 13:

                result = ((Object[]) (new BadgeSettings[size]));

                return result;

            default:

                result = ((Object[]) (new saved.SavedValueState[size]));

                return result;
        }
    }

}
