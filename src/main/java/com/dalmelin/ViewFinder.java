/*
 * Interface for anything that can look up a View by its integer id.
 */
package com.dalmelin;

import android.view.View;

public interface ViewFinder
{
    View getViewById(int id);
}
