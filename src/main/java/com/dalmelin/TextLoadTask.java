/*
 * AsyncTask that looks up a contact's subject line off the main thread, then sets it as the row's
 * subtitle only if that subtitle is still tagged with the same raw JID.
 */
package com.dalmelin;

import android.os.AsyncTask;

class TextLoadTask extends AsyncTask
{
    final ParticipantAdapter owner;
    final ContactRecord item;
    final RowViewHolder viewHolder;
    
    TextLoadTask(final ParticipantAdapter owner, final ContactRecord item, final RowViewHolder viewHolder) {
        super();
        this.owner = owner;
        this.item = item;
        this.viewHolder = viewHolder;
    }
    
    protected String resolveTitle(final Void[] array) {
        return JidUtils.getSubjectLine(this.item.rawJid);
    }
    
    protected void applyTitle(final String s) {
        // Rows are reused, so this tag check drops a result meant for a row that now shows another
        // contact; a null tag would throw NullPointerException here.
        if (this.viewHolder.subtitle.getTag().equals(this.item.rawJid)) {
            this.viewHolder.subtitle.setText((CharSequence)s);
        }
    }
    
    protected Object doInBackground(final Object[] array) {
        return this.resolveTitle((Void[])array);
    }
    
    protected void onPostExecute(final Object o) {
        this.applyTitle((String)o);
    }
}
