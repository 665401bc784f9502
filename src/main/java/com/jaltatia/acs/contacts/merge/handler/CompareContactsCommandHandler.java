/*
 * Validates a client's update of a contact against the stored version and throws a CEException at
 * the first rule the request breaks. executeCommand first checks that the two identifier
 * attributes are unchanged. It then runs checkProvenance over every single-valued attribute in
 * ContactMergeUtils.FIELDS. Last, checkEntries runs over phones, email addresses, IM addresses and
 * end points, in that order, so the order decides which error is reported. The class keeps no
 * state, and its private constructor leaves the one shared instance for all callers.
 */
package com.jaltatia.acs.contacts.merge.handler;

import com.jaltatia.acs.contacts.merge.utils.ContactMergeUtils;
import com.jaltatia.acs.enums.Error_CE;
import com.jaltatia.acs.exceptions.CEException;
import com.jaltatia.acs.messages.Contact;
import com.jaltatia.acs.messages.ContactAttribute;
import com.jaltatia.acs.messages.ContactPhoneData;
import com.jaltatia.acs.messages.ContactPrimaryHandle;
import com.jaltatia.acs.messages.EndPointData;
import com.jaltatia.acs.messages.Provenance;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Checks an update request for a contact against the stored contact: the identifiers that tie the
 * contact to its sources must stay as they are, values that came from other sources than the user
 * (not editable) may be neither removed nor changed, and nobody may rewrite where a value came
 * from.
 */
public final class CompareContactsCommandHandler {

    private static final CompareContactsCommandHandler INSTANCE = new CompareContactsCommandHandler();

    private CompareContactsCommandHandler() {
    }

    public static CompareContactsCommandHandler getInstance() {
        return INSTANCE;
    }

    /**
     * @throws CEException
     *             with the error of the first rule the request breaks
     */
    public void executeCommand(Contact contactInDB, Contact contactInRequest) throws CEException {
        // An identifier absent on either side passes, so a request may omit it; only two present
        // values that differ fail.
        checkUnchanged(contactInDB.getContactIdentifier(), contactInRequest.getContactIdentifier(), "contactIdentifier");
        checkUnchanged(contactInDB.getCsContactId(), contactInRequest.getCsContactId(), "csContactId");
        // Both identifiers are also in FIELDS, so this loop checks their provenance as well.
        for (ContactMergeUtils.Field field : ContactMergeUtils.FIELDS) {
            checkProvenance(field.name(), field.contactGetter().apply(contactInDB), field.contactGetter().apply(contactInRequest));
        }
        checkEntries(contactInDB.getPhoneNumberList(), contactInRequest.getPhoneNumberList(), ContactPhoneData::isEditable,
                ContactPhoneData::getProvenance, Error_CE.ERROR_CE_400000026, Error_CE.ERROR_CE_400000034);
        checkEntries(contactInDB.getEmailAddresses(), contactInRequest.getEmailAddresses(), ContactPrimaryHandle::isEditable,
                ContactPrimaryHandle::getProvenance, Error_CE.ERROR_CE_400000027, Error_CE.ERROR_CE_400000028);
        checkEntries(contactInDB.getIMAddresses(), contactInRequest.getIMAddresses(), ContactPrimaryHandle::isEditable,
                ContactPrimaryHandle::getProvenance, Error_CE.ERROR_CE_400000029, Error_CE.ERROR_CE_400000030);
        checkEntries(contactInDB.getEndPointDataList(), contactInRequest.getEndPointDataList(), EndPointData::isEditable,
                EndPointData::getProvenance, Error_CE.ERROR_CE_400000031, Error_CE.ERROR_CE_400000032);
    }

    private static void checkUnchanged(ContactAttribute stored, ContactAttribute requested, String name) throws CEException {
        String storedValue = stored == null ? null : stored.getValue();
        String requestedValue = requested == null ? null : requested.getValue();
        // The comparison is exact and case-sensitive, so "abc" against "ABC" fails.
        if (storedValue != null && requestedValue != null && !storedValue.equals(requestedValue)) {
            throw new CEException(Error_CE.ERROR_CE_400000033, name + " may not be changed");
        }
    }

    /**
     * A requested value that names its sources must name those of the stored value.
     */
    private static void checkProvenance(String name, ContactAttribute stored, ContactAttribute requested)
            throws CEException {
        // A requested value with no provenance is accepted whatever its value. A value that
        // carries provenance must carry a list equal to the stored one; List equality compares
        // element by element, so the order counts too.
        if (requested == null || requested.getProvenance().isEmpty()) {
            return;
        }
        // With no stored value, any non-empty requested provenance differs from the empty list and
        // fails.
        List<Provenance> storedProvenance = stored == null ? Collections.<Provenance>emptyList() : stored.getProvenance();
        if (!Objects.equals(storedProvenance, requested.getProvenance())) {
            throw new CEException(Error_CE.ERROR_CE_400000034, "Provenance of " + name + " may not be changed");
        }
    }

    private static <T> void checkEntries(List<T> stored, List<T> requested, Predicate<T> editable,
            Function<T, List<Provenance>> provenanceOf, Error_CE notEditableError, Error_CE provenanceError)
            throws CEException {
        // A missing requested list counts as empty, so every non-editable stored entry then fails
        // the first loop.
        List<T> requestedEntries = requested == null ? Collections.<T>emptyList() : requested;
        if (stored != null) {
            for (T entry : stored) {
                // Matching uses the entry type's equals: an editable stored entry may be dropped,
                // but a non-editable one must reappear.
                if (entry != null && !editable.test(entry) && !requestedEntries.contains(entry)) {
                    throw new CEException(notEditableError, String.valueOf(entry));
                }
            }
        }
        for (T entry : requestedEntries) {
            // An entry without provenance is not checked further. One with provenance must match a
            // stored entry with an equal provenance list, so a new entry claiming [Aura] fails
            // because its stored side is empty.
            if (entry == null || provenanceOf.apply(entry).isEmpty()) {
                continue;
            }
            int index = stored == null ? -1 : stored.indexOf(entry);
            List<Provenance> storedProvenance = index < 0 ? Collections.<Provenance>emptyList()
                    : provenanceOf.apply(stored.get(index));
            if (!Objects.equals(storedProvenance, provenanceOf.apply(entry))) {
                throw new CEException(provenanceError, String.valueOf(entry));
            }
        }
    }
}
