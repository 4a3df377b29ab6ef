/*
 * Keeps the editable list of services for one session and tracks which ones were removed. Every
 * edit copies the current list value, changes the copy and hands an immutable List.copyOf of it to
 * setValue, so list values already handed out are never altered by index operations. Services are matched
 * by id when added, removed or looked up, and by template id when built from templates, where
 * repeats are merged rather than duplicated. Removed services that have a time of insertion are
 * collected in servicesDelete for the caller to fetch later.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.lists.session.ServiceDurationFunction;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModels;

public class ViewModelSaveListServices extends ViewModelListModels<Service> {

    /**
     * Holds only removed services whose getTimeInsert is not empty; a service removed before it
     * has one leaves no trace here.
     */
    private final Set<Service> servicesDelete = new HashSet<>();

    @Override
    public Service createModel(){
        // The new service gets the deliverer's model id as its session id, tying it to the session
        // being edited; with no deliverer that id stays as the superclass left it.
        Service model= super.createModel();
        if(getDeliverer()!=null) {
            model.setIdSession(getDeliverer().getIdModel());
        }
        return model;
    }

    public ViewModelSaveListServices() {
        super(Service.class);
    }

    /**
     * Returns the index of the first service whose id equals idService, or -1 when none matches,
     * when the id is null or blank, or when the list is null.
     */
    private int searchIndexByIdService(String idService, List<Service> services) {
        if (idService != null && !idService.trim().isEmpty() && services != null) {
            for (int i = 0; i < services.size(); i++) {
                Service service = services.get(i);
                if (idService.equals(service.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int searchServiceByIdServiceTemplates(String idServiceTemplate, List<Service> services) {
        if (idServiceTemplate != null && !idServiceTemplate.trim().isEmpty() && services != null && !services.isEmpty()) {
            for (int i = 0; i < services.size(); i++) {
                Service service = services.get(i);
                if (idServiceTemplate.equals(service.getIdServiceTemplate())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void addService(Service service) {
        if (service != null) {
            List<Service> list = new ArrayList<>(getListModelsMutableLiveData().getValue());
            // A service with a null or blank id never matches, so it is always appended, even when
            // an equal one is already listed.
            int position = searchIndexByIdService(service.getId(), list);
            if (position > -1) {
                list.set(position, service);
            } else {
                list.add(service);
            }
            ((MutableLiveData<List<Service>>) getListModelsMutableLiveData()).setValue(List.copyOf(list));
        }
    }

    public void arrayIdServiceTemplatesToListService(String[] idServiceTemplates) {
        Db db = getDb();
        if (idServiceTemplates != null && idServiceTemplates.length > 0) {
            List<Service> list = new ArrayList<>(getListModelsMutableLiveData().getValue());
            for (String idServiceTemplate : idServiceTemplates) {
                ServiceTemplate serviceTemplate = db.getRepositoryServiceTemplates().getById(idServiceTemplate);
                // Ids with no matching template are skipped without any error.
                if (serviceTemplate != null) {
                    Service service = new Service(serviceTemplate);
                    service.setIdSession(getDeliverer().getIdModel());
                    // The lookup runs on the list being built, so the same id given twice in the
                    // array, or a template already in the list, merges into one entry.
                    int position = searchServiceByIdServiceTemplates(service.getIdServiceTemplate(), list);
                    if (position == -1) {
                        list.add(service);
                    } else {
                        // Example: an entry with price 100 and duration 30 meets the same template
                        // again with price 100 and duration 30 and becomes price 200 and duration
                        // 60; the existing object is changed in place rather than replaced.
                        Service serviceOld = list.get(position);
                        serviceOld.setPrice(serviceOld.getPrice() + service.getPrice());
                        serviceOld.setDuration(serviceOld.getDuration() + service.getDuration());
                    }
                }
            }
            ((MutableLiveData<List<Service>>) getListModelsMutableLiveData()).setValue(List.copyOf(list));
        }
    }

    public int getDuration() {
        // Sums the values ServiceDurationFunction gives for each service in the current list; an
        // empty list gives 0.
        return getListModelsMutableLiveData().getValue().stream().mapToInt(new ServiceDurationFunction()).sum();
    }

    @Override
    public List<Service> getListModels() {
        // The services come from the deliverer, not the database, so getDeliverer must return a
        // deliverer before this runs.
        List<Service> list = getDeliverer().getListModels(Service.class);
        Log.d("debag", "services " + list.size());
        return list;
    }

    public Service getServiceById(String idService) {
        List<Service> list = getListModelsMutableLiveData().getValue();
        int position = searchIndexByIdService(idService, list);
        return position == -1 ? null : list.get(position);
    }

    public Set<Service> getServicesDelete() {
        // Returns a copy, so callers cannot change the set of removed services.
        return Set.copyOf(servicesDelete);
    }

    public void removeService(String idService) {
        if (idService != null && !idService.trim().isEmpty()) {
            List<Service> list = new ArrayList<>(getListModelsMutableLiveData().getValue());
            // An unknown id leaves the list untouched and nothing is handed to setValue.
            int position = searchIndexByIdService(idService, list);
            if (position > -1) {
                Service service = list.remove(position);
                if (!TextUtils.isEmpty(service.getTimeInsert())) {
                    servicesDelete.add(service);
                }
                ((MutableLiveData<List<Service>>) getListModelsMutableLiveData()).setValue(List.copyOf(list));
            }
        }
    }
}
