/*
 * Describes a service attached to a session: the ServiceTemplate fields such as name, price and
 * duration, plus the ids of the session and of the template it came from. A service is built
 * either from a template, copying its values, or by copy from another service for a new session.
 * Both ways leave the id null, so the result is a new record.
 */
package ru.lorvelin.clientBaseNeo.models;

import android.content.ContentValues;

import java.util.Objects;

public class Service extends ServiceTemplate
{
    private static final String EXCEPTION_ID_RECORD ="id record не может быть пустым";
    private String idServiceTemplate, idSession;

    public Service()
    {
        super(null, "services");
    }

    public Service(ServiceTemplate serviceTemplate)
    {
        super(null, "services");
        // Only the template's id is kept as a link. Name, price and duration are copied as values,
        // so changing the template later does not change this service.
        this.idServiceTemplate = serviceTemplate.getId();
        setDuration(serviceTemplate.getDuration());
        setPrice(serviceTemplate.getPrice());
        setName(serviceTemplate.getName());
    }

    public Service(String id)
    {
        super(id, "services");
    }

    public Service copy(String idSession)
    {
        // The copy gets no id and the given session id, and setIdSession throws if that id is
        // blank.
        Service tmp = new Service();
        tmp.setIdSession(idSession);
        tmp.setDuration(getDuration());
        tmp.setPrice(getPrice());
        tmp.setIdServiceTemplate(getIdServiceTemplate());
        tmp.setName(getName());
        return tmp;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Service service = (Service) o;
        return Objects.equals(idSession, service.idSession) && Objects.equals(idServiceTemplate, service.idServiceTemplate);
    }

    public String getIdServiceTemplate()
    {
        return idServiceTemplate;
    }

    public String getIdSession()
    {
        return idSession;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(super.hashCode(), idSession, idServiceTemplate);
    }

    @Override
    public void setContentValues(ContentValues cv)
    {
        // The base columns are written first, then the two link columns.
        super.setContentValues(cv);
        cv.put("session_id", idSession);
        cv.put("service_template_id", idServiceTemplate);
    }

    public void setIdServiceTemplate(String idServiceTemplate)
    {
        this.idServiceTemplate = idServiceTemplate;
    }

    public void setIdSession(String idSession)
    {
        if(idSession == null || idSession.trim().isEmpty()) throw new IllegalArgumentException(EXCEPTION_ID_RECORD);
        this.idSession = idSession;
    }

}
