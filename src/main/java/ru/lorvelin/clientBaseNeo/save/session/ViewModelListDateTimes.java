/*
 * Holds a sorted list of date-times with at most one entry per calendar date, exposed read-only as
 * LiveData. setDateTime replaces the entry already sharing the new value's date, or adds the value
 * and re-sorts, then hands the new list to the LiveData.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ViewModelListDateTimes extends ViewModel {

    /**
     * Starts as an empty immutable list, which is why setDateTime always copies before editing.
     */
    private final MutableLiveData<List<LocalDateTime>> listDateTimeMutableLiveData = new MutableLiveData<>(Collections.emptyList());

    /**
     * Returns the first index whose date equals the given one, or -1 when there is none or an
     * input is null or empty.
     */
    private int searchIndex(List<LocalDateTime> list, LocalDate localDate) {

        int index = -1;

        if (localDate != null && list != null && !list.isEmpty()) {

            for (int i = 0; i < list.size(); i++) {

                if (localDate.equals(list.get(i).toLocalDate())) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    public LiveData<List<LocalDateTime>> getListDateTimeMutableLiveData() {
        return listDateTimeMutableLiveData;
    }

    public void setDateTime(LocalDateTime dateTime) {

        // Null input is ignored and the list is left unchanged.
        if (dateTime != null) {

            List<LocalDateTime> list = new ArrayList<>(listDateTimeMutableLiveData.getValue());

            int index = searchIndex(list, dateTime.toLocalDate());

            if (index == -1) {

                list.add(dateTime);
                // Sorting is needed only on insert: a replacement keeps its slot, and because only
                // one entry per date exists, date order still holds.
                list.sort(Comparator.naturalOrder());

            } else {

                list.set(index, dateTime);
            }
            listDateTimeMutableLiveData.setValue(list);
        }
    }
}
