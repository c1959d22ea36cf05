/*
 * Sorts ContactRecord objects into five lists and builds arrays or string lists from chosen
 * subsets of them. toArrayAll and collectLabels read firstList, secondList and thirdList.
 * toArrayPending and collectPendingLabels read firstList and pendingList. namedList is read only
 * by collectNamedDisplayNames and hasNoEntries. The getters return the live lists, so changes a
 * caller makes to them show up in later collections, and no method here removes or deduplicates
 * entries.
 */
package com.dalmelin.contact;

import android.text.TextUtils;

import com.dalmelin.ContactRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class ContactLists {
    private final List firstList;
    private final List secondList;
    private final List namedList;
    private final List thirdList;
    private final List pendingList;

    ContactLists() {
        firstList = new ArrayList();
        secondList = new ArrayList();
        namedList = new ArrayList();
        thirdList = new ArrayList();
        pendingList = new ArrayList();
    }

    /**
     * The tag argument is ignored; this builds the same five empty lists as the no-argument
     * constructor.
     */
    ContactLists(ConstructorTag tag) {
        this();
    }

    /**
     * Appends to destList, in source order, each record that has inPhonebook set and a rawJid that
     * TextUtils.isEmpty rejects as neither null nor "". Any element that is not a ContactRecord
     * throws ClassCastException at the cast.
     */
    private void addIfNamed(Collection destList, Collection sourceList) {
        int guard = ContactSyncer.jumpGuard;
        for (Object obj : sourceList) {
            ContactRecord contact = (ContactRecord) obj;
            if (contact.inPhonebook && !TextUtils.isEmpty(contact.rawJid)) {
                destList.add(contact);
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Appends the address string value, not the record itself. Records with a null address or an
     * empty value are skipped, and repeated values are kept.
     */
    private void addIfLabelled(Collection destList, Collection sourceList) {
        int guard = ContactSyncer.jumpGuard;
        for (Object obj : sourceList) {
            ContactRecord contact = (ContactRecord) obj;
            if (contact.address != null && !TextUtils.isEmpty(contact.address.getValue())) {
                destList.add(contact.address.getValue());
            }
            if (guard != 0) {
                break;
            }
        }
    }

    public List getNamedList() {
        return this.namedList;
    }

    public void addPending(ContactRecord contact) {
        this.pendingList.add(contact);
    }

    /**
     * Labels are gathered in the order first, second, third, so a value held by records in two
     * lists appears twice.
     */
    public ArrayList collectLabels() {
        ArrayList list = new ArrayList();
        addIfLabelled(list, firstList);
        addIfLabelled(list, secondList);
        addIfLabelled(list, thirdList);
        return list;
    }

    public void addNamed(ContactRecord contact) {
        this.namedList.add(contact);
    }

    public void addSecond(ContactRecord contact) {
        this.secondList.add(contact);
    }

    /**
     * namedList and pendingList are left out. Passing an array presized to list.size() lets
     * toArray fill and return that exact array.
     */
    public ContactRecord[] toArrayAll() {
        ArrayList list = new ArrayList();
        addIfNamed(list, firstList);
        addIfNamed(list, secondList);
        addIfNamed(list, thirdList);
        return (ContactRecord[]) list.toArray(new ContactRecord[list.size()]);
    }

    public void addFirst(ContactRecord contact) {
        this.firstList.add(contact);
    }

    /**
     * A record added through both addFirst and addPending appears twice in the result.
     */
    public ContactRecord[] toArrayPending() {
        ArrayList list = new ArrayList();
        addIfNamed(list, firstList);
        addIfNamed(list, pendingList);
        return (ContactRecord[]) list.toArray(new ContactRecord[list.size()]);
    }

    public List getSecondList() {
        return this.secondList;
    }

    public void addThird(ContactRecord contact) {
        this.thirdList.add(contact);
    }

    public List getFirstList() {
        return this.firstList;
    }

    /**
     * thirdList and pendingList are not checked, so an instance that received only addThird calls
     * still reports true.
     */
    public boolean hasNoEntries() {
        return this.firstList.isEmpty() && this.secondList.isEmpty() && this.namedList.isEmpty();
    }

    public List getThirdList() {
        return this.thirdList;
    }

    /**
     * Unlike addIfNamed, this does not check inPhonebook; only an empty rawJid excludes a record,
     * and the rawJid strings are returned rather than the records.
     */
    public ArrayList collectNamedDisplayNames() {
        int guard = ContactSyncer.jumpGuard;
        ArrayList list = new ArrayList();
        for (Object obj : namedList) {
            ContactRecord contact = (ContactRecord) obj;
            if (!TextUtils.isEmpty(contact.rawJid)) {
                list.add(contact.rawJid);
            }
            if (guard != 0) {
                break;
            }
        }
        return list;
    }

    public List getPendingList() {
        return this.pendingList;
    }

    public ArrayList collectPendingLabels() {
        ArrayList list = new ArrayList();
        addIfLabelled(list, firstList);
        addIfLabelled(list, pendingList);
        return list;
    }
}
