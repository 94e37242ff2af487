package profile;

import android.content.Context;

import com.garlevio.dsapi.v1.type.DsApiIUserDetails;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A labelled profile field with one or more values: a detail a profile or the directory shows
 * (built from the API's user details, with the members a "Reports to" / "Direct Reports" detail
 * names), and the base of the profile edit form's fields.
 */
public class ProfileField {
    /** Builds the display field of a profile detail. */
    public static final Factory factory = new Factory();

    private final String label;
    private final List<String> values;
    private final List<String> names = new ArrayList<>();
    private final List<Long> userIds = new ArrayList<>();
    private long id;

    public ProfileField(String label, String... values) {
        this.label = label;
        this.values = new ArrayList<>(Arrays.asList(values));
    }

    /** The display field of a detail, or null when there is none. */
    public static ProfileField from(Context context, DsApiIUserDetails detail) {
        return factory.create(context, detail);
    }

    /** The field's id: a string resource id for the fixed fields, the server's id for targets and questions. */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setValues(List<String> values) {
        this.values.clear();
        this.values.addAll(values);
    }

    public String getLabel() {
        return label;
    }

    public List<String> getValues() {
        return values;
    }

    public String getValue() {
        return values.isEmpty() ? null : values.get(0);
    }

    public void setValue(String value) {
        if (values.isEmpty()) values.add(value); else values.set(0, value);
    }

    public void addValue(String value) {
        values.add(value);
    }

    /** The values joined with ", ", or null when there are none. */
    public String getDisplayText() {
        return values.isEmpty() ? null : String.join(", ", values);
    }

    public String getDisplayValue() {
        return getDisplayText();
    }

    public String formatValue() {
        return getDisplayText();
    }

    /** The names of the members the detail links to, in the order of getUserIds(). */
    public List<String> getNames() {
        return names;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public static class Factory {
        /** The field of a detail: its label (else its type) and value; the linked members' names make the value when it has none. */
        public ProfileField create(Context context, DsApiIUserDetails detail) {
            if (detail == null) return null;
            String label = detail.label != null ? detail.label : detail.type != null ? detail.type.name() : "";
            ProfileField field = detail.value != null ? new ProfileField(label, detail.value) : new ProfileField(label);
            if (detail.users != null) {
                for (DsApiUserOverview user : detail.users) {
                    field.names.add(user.displayName);
                    field.userIds.add(user.userId);
                }
                if (detail.value == null && !field.names.isEmpty()) field.values.add(String.join(", ", field.names));
            }
            return field;
        }
    }
}
