/*
 * Declares the callbacks for delete, rename, select, share and done events; each takes a string
 * except select-all, which receives a raw Collection.
 */
package com.dalmelin;

import java.util.Collection;

public interface BroadcastListener
{

    public abstract void onDelete(String s);

    public abstract void onDone();

    public abstract void onRename(String s);

    public abstract void onSelect(String s);

    public abstract void onSelectAll(Collection collection);

    public abstract void onShare(String s);
}
